// Stand-in for the network management host, and the program's start: loads the plug-in, builds
// the model of a simulated device, prints it and hands the plug-in the traps named on the command line.
package cmf.host;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.moduleabstract.BuildDeviceBaseData;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.PsmHandlerIf;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.Trap;
import cmf.psm.v1.psm.hirschmannit.src.ModuleActivator;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Usage: HostExample DEVICE_FILE [TRAP_NAME...]
 */
public class HostExample implements IClientModuleContext {
    public static final long AGENT_ID = 1;

    public final SimulatedAgent agent;
    public final ModelHandler model = new ModelHandler();
    public final PsmHandlerIf handler;
    public final BuildDeviceBaseData data;

    public HostExample(String deviceFile) throws IOException {
        agent = new SimulatedAgent(Paths.get(deviceFile));
        handler = new ModuleActivator().start(this);
        data = handler.build(AGENT_ID);
        model.addDevice(data.device);
    }

    @Override
    public AgentHandlerIf getAgentHandler() {
        return agent;
    }

    @Override
    public DeviceHandlerIf getDeviceHandler() {
        return model;
    }

    public long deviceId() {
        return data.device.getModelContainerContents().getModelContainerId();
    }

    /**
     * The value the host shows: the stored one, else the plug-in's.
     */
    public String valueOf(ModelContainer property) {
        String value = property.getValue();
        return value != null ? value : handler.getValue(AGENT_ID, property.getModelContainerContents().getModelContainerId(),
                property.getName(), null, new ArrayList<>());
    }

    public Trap trap(String name) {
        return handler.handleTrap(AGENT_ID, deviceId(), deviceId(), new Trap(name));
    }

    private void print(ModelContainer node, String indent) {
        String instance = node.getModelContainerContents().getInstance();
        System.out.println(indent + node.getName() + (node.isProperty() ? " = " + valueOf(node) : instance.isEmpty() ? "" : " " + instance));
        for (ModelContainer child : node.getChildren()) {
            print(child, indent + "  ");
        }
    }

    public static void main(String[] args) throws IOException {
        HostExample host = new HostExample(args[0]);
        System.out.println("chassis: " + host.data.chassisName + ", product: " + host.data.productName);
        for (AbstractPropertyHandler propertyHandler : host.handler.getPropertyHandlers()) {
            System.out.println("property handler: " + propertyHandler.getDescription());
        }
        String icon = host.handler.getDeviceIconName(host.data.chassisName, host.data.productName, host.deviceId());
        System.out.println("icon: " + (icon == null ? "none of the plug-in's, the host's base icon"
                : icon + (HostExample.class.getClassLoader().getResource(icon) != null ? "" : " (missing)")));
        host.print(host.data.device, "");
        for (int i = 1; i < args.length; i++) {
            Trap trap = host.trap(args[i]);
            if (trap == null) {
                System.out.println("trap " + args[i] + ": not handled");
            } else {
                System.out.println("trap " + args[i] + ": " + trap.getMessage() + ", component "
                        + host.model.find(trap.getComponentId()).getName() + ", reload " + trap.getReloadMcs());
            }
        }
    }
}
