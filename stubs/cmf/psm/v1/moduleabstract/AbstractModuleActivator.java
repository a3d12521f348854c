// Stand-in for the host's plug-in activator base: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleabstract;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.moduleif.PsmHandlerIf;

public abstract class AbstractModuleActivator {

    /**
     * The host's call: gives the plug-in's handler for the context.
     */
    public PsmHandlerIf start(IClientModuleContext clientModuleContext) {
        return createPsmHandler(clientModuleContext);
    }

    protected abstract PsmHandlerIf createPsmHandler(IClientModuleContext clientModuleContext);
}
