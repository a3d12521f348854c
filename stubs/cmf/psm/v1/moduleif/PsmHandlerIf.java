// Stand-in for the host's plug-in handler interface: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleabstract.BuildDeviceBaseData;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

/**
 * What the host asks of a plug-in's handler.
 */
public interface PsmHandlerIf {

    /**
     * Builds the model of the device behind the agent.
     */
    BuildDeviceBaseData build(long agentId);

    List<AbstractPropertyHandler> getPropertyHandlers();

    String getValue(long agentId, long modelContainerID, String propertyType, Trap trap, List<ModelContainerContents> addValueList);

    /**
     * The handled trap, or null when the plug-in does not handle it.
     */
    Trap handleTrap(long agentId, long deviceId, long deviceModelContainerId, Trap trap);

    String getDeviceIconName(String chassisName, String productName, long deviceMcId);
}
