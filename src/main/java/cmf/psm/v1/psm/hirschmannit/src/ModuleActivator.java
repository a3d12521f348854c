/*
 * Supplies the abstract module activator with this module's handler: createPsmHandler returns a
 * new PsmHandler built on the given client module context.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.moduleabstract.AbstractModuleActivator;
import cmf.psm.v1.moduleif.PsmHandlerIf;

public class ModuleActivator extends AbstractModuleActivator {

    @Override
    protected PsmHandlerIf createPsmHandler(IClientModuleContext clientModuleContext) {
        return new PsmHandler(clientModuleContext);
    }

}
