// Stand-in for the host's build data: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleabstract;

import cmf.psm.v1.moduleif.dto.ModelContainer;

/**
 * What a handler learns of a device while it builds the device's model.
 */
public class BuildDeviceBaseData {
    public long agentId;
    public ModelContainer device;
    public String chassisName;
    public String productName;
    public int maxPortNumber;
    /**
     * "module:first:last:m,..."; "" when the device has no modules.
     */
    public String moduleIfIndexMapping = "";
}
