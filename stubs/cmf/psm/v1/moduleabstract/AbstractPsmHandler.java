// Stand-in for the host's device handler base: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleabstract;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.PsmHandlerIf;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Builds a device's model in fixed steps; a plug-in fills in the device-specific ones.
 */
public abstract class AbstractPsmHandler<T extends BuildDeviceBaseData> implements PsmHandlerIf {

    protected static final Logger LOGGER = Logger.getLogger(AbstractPsmHandler.class.getName());

    protected final AgentHandlerIf agentHandler;
    protected final DeviceHandlerIf deviceHandler;
    private final List<AbstractPropertyHandler> propertyHandlers = new ArrayList<>();

    protected AbstractPsmHandler(IClientModuleContext clientModuleContext) {
        agentHandler = clientModuleContext.getAgentHandler();
        deviceHandler = clientModuleContext.getDeviceHandler();
    }

    protected abstract T createDeviceData();

    protected abstract void initDeviceData(T deviceData);

    protected abstract void buildDevice(T deviceData);

    protected void addPropertyHandler(AbstractPropertyHandler propertyHandler) {
        propertyHandlers.add(propertyHandler);
    }

    @Override
    public List<AbstractPropertyHandler> getPropertyHandlers() {
        return propertyHandlers;
    }

    @Override
    public T build(long agentId) {
        T deviceData = createDeviceData();
        deviceData.agentId = agentId;
        deviceData.device = new ModelContainer("device", "");
        initDeviceData(deviceData);
        buildDevice(deviceData);
        ModelContainer cpu = deviceData.device.addContainer("CPU");
        cpu.addProperty("CPUUtilization");
        cpu.addProperty("CPUTemperature");
        deviceData.device.addContainer("Memory").addProperty("MemoryUtilization");
        deviceData.device.addContainer("Cache").addProperty("CacheUtilization");
        deviceData.device.addProperty("Temperature");
        buildModules(deviceData);
        buildPorts(deviceData);
        for (AbstractPropertyHandler propertyHandler : propertyHandlers) {
            propertyHandler.build(agentId, deviceData.device, null, null, null, null);
        }
        return deviceData;
    }

    /**
     * The host names the vendor from its own records; the stand-in has none.
     */
    protected void initVendorName(T deviceData) {
    }

    protected void buildModules(T deviceData) {
    }

    /**
     * One Port a row of the ifIndex table: under its Module when the device has a module mapping,
     * else under the device for ifIndex 1..maxPortNumber.
     */
    protected void buildPorts(T deviceData) {
        String mapping = deviceData.moduleIfIndexMapping;
        for (MibVariableList row : agentHandler.getSnmpTable(deviceData.agentId, new String[]{"ifIndex"}).getMibVarLists()) {
            int ifIndex = row.getIntValue(0);
            ModelContainer port = null;
            int portNumber = ifIndex;
            if (mapping.isEmpty()) {
                if (ifIndex >= 1 && ifIndex <= deviceData.maxPortNumber) {
                    port = deviceData.device.addContainerWithInstance("Port", Integer.toString(ifIndex));
                }
            } else {
                for (String entry : mapping.split(",")) {
                    String[] fields = entry.split(":");
                    int first = Integer.parseInt(fields[1]);
                    ModelContainer module = deviceData.device.getContainerWithInstance("Module", fields[0]);
                    if (module != null && ifIndex >= first && ifIndex <= Integer.parseInt(fields[2])) {
                        portNumber = ifIndex - first + 1;
                        port = module.addContainerWithInstance("Port", fields[0] + "." + portNumber);
                        break;
                    }
                }
            }
            if (port != null) {
                port.addPropertyWithValue("PortNumber", Integer.toString(portNumber));
                port.addPropertyWithValue("PortIfIndex", Integer.toString(ifIndex));
                postProcessPort(port, deviceData);
            }
        }
    }

    protected void postProcessPort(ModelContainer port, T deviceData) {
    }

    /**
     * The highest last ifIndex of a "module:first:last:m,..." mapping; 0 for "".
     */
    protected int getMaxPortNumber(String moduleIfIndexMapping) {
        int max = 0;
        for (String entry : moduleIfIndexMapping.split(",")) {
            if (!entry.isEmpty()) {
                max = Math.max(max, Integer.parseInt(entry.split(":")[2]));
            }
        }
        return max;
    }

    /**
     * Asks each property handler in turn; the first non-empty answer wins.
     */
    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap, List<ModelContainerContents> addValueList) {
        for (AbstractPropertyHandler propertyHandler : propertyHandlers) {
            String value = propertyHandler.getValue(agentId, modelContainerID, propertyType, trap, addValueList, null);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    @Override
    public Trap handleTrap(long agentId, long deviceId, long deviceModelContainerId, Trap trap) {
        return null;
    }

    @Override
    public String getDeviceIconName(String chassisName, String productName, long deviceMcId) {
        return null;
    }
}
