// Stand-in for the host's client context: written from the project's callers, not the host's own code.
package cmf.client;

import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;

/**
 * What the host hands a plug-in: the device (agent) and the model it builds.
 */
public interface IClientModuleContext {

    AgentHandlerIf getAgentHandler();

    DeviceHandlerIf getDeviceHandler();
}
