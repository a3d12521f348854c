/*
 * Loads each simulated device file through HostExample, which reads it into a SimulatedAgent,
 * starts ModuleActivator and builds the device model. The tests then check the model tree, the
 * values the handlers give, the traps and the icon names. Each test builds its own host, so no
 * state carries over between tests. The helpers below look up containers by name and instance
 * anywhere beneath a node.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import cmf.host.HostExample;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.Trap;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each device of stubs/devices, loaded through ModuleActivator as the example loads it.
 */
public class PsmHandlerTest {

    /**
     * The path is relative, so it resolves against the working directory; the tests must run from
     * the project root, where stubs/devices lies.
     */
    private static HostExample load(String device) throws IOException {
        return new HostExample("stubs/devices/" + device + ".txt");
    }

    /**
     * Instances come in the order getContainerList gives them. The list assertions below depend on
     * that order, and the lookup reaches nested nodes too, such as a Port under a Module.
     */
    private static List<String> instances(ModelContainer below, String name) {
        return below.getContainerList(name).stream()
                .map(node -> node.getModelContainerContents().getInstance()).collect(Collectors.toList());
    }

    /**
     * Optional.get throws NoSuchElementException when no node matches, so a missing node fails the
     * test with that exception rather than an assertion message.
     */
    private static ModelContainer find(ModelContainer below, String name, String instance) {
        return below.getContainerList(name).stream()
                .filter(node -> node.getModelContainerContents().getInstance().equals(instance)).findFirst().get();
    }

    /**
     * These are the properties every process unit must carry, whether engine or media.
     */
    private static void assertHasCpuAndMem(ModelContainer processUnit) {
        for (String property : new String[]{"mpuIndex", "cpuIndex", "CPUUtilization", "CPUTemperature", "memIndex",
                "MemoryUtilization", "CacheUtilization", "ModuleSoftwareVersion"}) {
            // The property name is the failure message, so a failure says which property is
            // missing.
            assertNotNull(property, processUnit.getProperty(property));
        }
    }

    @Test
    public void activatorHandsBackPsmHandlerWithBothPropertyHandlers() throws IOException {
        HostExample host = load("mts27");
        assertTrue(host.handler instanceof PsmHandler);
        // Order matters: getValue asks the handlers in this order, and the first non-empty answer
        // wins.
        assertEquals(List.of(PropertyHandlerSecurityStatus.class, PropertyHandlerSfp.class),
                host.handler.getPropertyHandlers().stream().map(Object::getClass).collect(Collectors.toList()));
    }

    @Test
    public void modularDeviceModel() throws IOException {
        ModelContainer device = load("modular").data.device;
        assertNotNull(device.getProperty("Agent").getProperty("FirmwareVersion"));
        // Only the stack device has Board containers; here everything hangs off the device.
        assertEquals(List.of(), instances(device, "Board"));
        assertEquals(List.of("0", "1"), instances(device, "Powersupply"));
        // the fan card without a serial number is skipped
        assertEquals(List.of("0"), instances(device, "FanCard"));
        // A fan's instance is "fanCard.fan".
        assertEquals(List.of("0.0", "0.1"), instances(find(device, "FanCard", "0"), "Fan"));
        assertEquals(List.of("${PSM_MEDIA} 0", "${PSM_MEDIA} 1", "${PSM_ENGINE} 0"), instances(device, "ProcessUnit"));
        ModelContainer engine = find(device, "ProcessUnit", "${PSM_ENGINE} 0");
        assertHasCpuAndMem(engine);
        assertNotNull(engine.getProperty("MpuModel"));
        ModelContainer media = find(device, "ProcessUnit", "${PSM_MEDIA} 0");
        assertHasCpuAndMem(media);
        // Only the engine carries MpuModel; media units lack it.
        assertNull(media.getProperty("MpuModel"));
        // modules from the gaps in hmITSysIfIndex; the one-port module (ifIndex 20) is dropped
        assertEquals(List.of("0", "1"), instances(device, "Module"));
        assertEquals(List.of("1.1", "1.2", "1.3", "1.4"), instances(find(device, "Module", "1"), "Port"));
        // PortNumber is ifIndex - first + 1, so port 1.2 at ifIndex 10 means module 1 starts at
        // ifIndex 9 (10 - 9 + 1 = 2).
        assertEquals("10", find(device, "Port", "1.2").getProperty("PortIfIndex").getValue());
        // Counts ports beneath both modules. With a module mapping, ports are made only inside
        // modules, so module 0 holds the other four.
        assertEquals(8, device.getContainerList("Port").size());
    }

    @Test
    public void mts27DeviceModelTakesPortsFromMaxPortNumber() throws IOException {
        // mts27 has no module mapping, so its ports hang directly under the device, with the
        // ifIndex as the instance.
        ModelContainer device = load("mts27").data.device;
        assertEquals(List.of("0"), instances(device, "Powersupply"));
        assertEquals(List.of("0"), instances(device, "Fan"));
        assertEquals(List.of("${PSM_ENGINE} 0"), instances(device, "ProcessUnit"));
        assertHasCpuAndMem(find(device, "ProcessUnit", "${PSM_ENGINE} 0"));
        // No modules here means the mapping is empty, which selects the maxPortNumber branch of
        // buildPorts.
        assertEquals(List.of(), instances(device, "Module"));
        // ifIndex 100 lies beyond hmITMaxPortNumOfBoard
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8"), instances(device, "Port"));
    }

    @Test
    public void stackableDeviceModelPerBoard() throws IOException {
        // On the stack device every instance is prefixed by its board number: "board.n" for units
        // and "board.module.port" for ports.
        ModelContainer device = load("stack").data.device;
        assertEquals(List.of("0", "1"), instances(device, "Board"));
        ModelContainer board0 = find(device, "Board", "0");
        ModelContainer board1 = find(device, "Board", "1");
        assertEquals(List.of("0.0"), instances(board0, "Powersupply"));
        assertEquals(List.of("1.0"), instances(board1, "Powersupply"));
        assertEquals(List.of("1.0"), instances(board1, "FanCard"));
        assertEquals(List.of("1.0.0"), instances(find(board1, "FanCard", "1.0"), "Fan"));
        assertHasCpuAndMem(find(board0, "ProcessUnit", "${PSM_ENGINE} 0.0"));
        assertEquals(List.of("0.0", "0.1"), instances(board0, "Module"));
        assertEquals(List.of("1.0"), instances(board1, "Module"));
        assertEquals(List.of("0.1.1", "0.1.2"), instances(find(board0, "Module", "0.1"), "Port"));
        // Board 1's ports are found through its module 1.0, since the lookup is nested.
        assertEquals(List.of("1.0.1", "1.0.2"), instances(board1, "Port"));
        // 6 - first + 1 = 2, so board 1 module 0 starts at ifIndex 5 in this file.
        assertEquals("6", find(board1, "Port", "1.0.2").getProperty("PortIfIndex").getValue());
    }

    @Test
    public void stackableMediaModuleOnALaterBoardStaysMedia() throws IOException {
        ModelContainer board1 = find(load("stack").data.device, "Board", "1");
        // The media unit keeps its media label and board prefix even though it sits on a later
        // board, listed after the engine.
        assertEquals(List.of("${PSM_ENGINE} 1.0", "${PSM_MEDIA} 1.0"), instances(board1, "ProcessUnit"));
        assertNull(find(board1, "ProcessUnit", "${PSM_MEDIA} 1.0").getProperty("MpuModel"));
    }

    @Test
    public void stackablePortGetsItsPropertiesOnce() throws IOException {
        // A port whose properties were added twice would hold two of each, so exactly one of each
        // is required.
        for (ModelContainer port : load("stack").data.device.getContainerList("Port")) {
            assertEquals(1, port.getContainerList("PortNumber").size());
            assertEquals(1, port.getContainerList("PortIfIndex").size());
        }
    }

    @Test
    public void standaloneFansAreNumberedWithoutGaps() throws IOException {
        // Fan-card fans come first; a standalone fan is then numbered from 0 within its board.
        assertEquals(List.of("0.0", "0.1", "0"), instances(load("modular").data.device, "Fan"));
        ModelContainer stack = load("stack").data.device;
        assertEquals(List.of("0.0.0", "0.0"), instances(find(stack, "Board", "0"), "Fan"));
        // Board 1's standalone fans are 1.0 and 1.1: consecutive numbers, no gaps.
        assertEquals(List.of("1.0.0", "1.0", "1.1"), instances(find(stack, "Board", "1"), "Fan"));
    }

    /**
     * Values pass through HostExample.valueOf: the stored value if any, else the handlers' answer.
     */
    @Test
    public void valuesTakeTheTextBeforeTheFirstParenthesis() throws IOException {
        HostExample host = load("modular");
        ModelContainer device = host.data.device;
        // the first non-empty software version in table order
        assertEquals("V3.2.1 ", host.valueOf(device.getContainerList("FirmwareVersion").get(0)));
        ModelContainer engine = find(device, "ProcessUnit", "${PSM_ENGINE} 0");
        assertEquals("MPU-E2 ", host.valueOf(engine.getProperty("MpuModel")));
        assertEquals("V3.1.0 ", host.valueOf(engine.getProperty("ModuleSoftwareVersion")));
        // Each process unit reports its own software version, so media 1 differs from the engine.
        assertEquals("V3.2.1 ", host.valueOf(find(device, "ProcessUnit", "${PSM_MEDIA} 1").getProperty("ModuleSoftwareVersion")));
        assertEquals("PS-AC 600W ", host.valueOf(find(device, "Powersupply", "0").getProperty("PowersupplyModel")));
        // No trailing space here, unlike the other models.
        assertEquals("PS-DC 300W", host.valueOf(find(device, "Powersupply", "1").getProperty("PowersupplyModel")));
        assertEquals("FAN-TRAY ", host.valueOf(find(device, "FanCard", "0").getProperty("FanCardModel")));
    }

    @Test
    public void sfpPropertiesOnlyOnDdmiPortsAndTemperatureCut() throws IOException {
        HostExample host = load("modular");
        ModelContainer device = host.data.device;
        // Each temperature property's parent is its port, so this lists exactly the ports that got
        // SFP properties.
        List<ModelContainer> sfpPorts = device.getContainerList("PortSfpTemperature").stream()
                .map(ModelContainer::getParent).collect(Collectors.toList());
        assertEquals(List.of("0.2", "1.2"), sfpPorts.stream()
                .map(port -> port.getModelContainerContents().getInstance()).collect(Collectors.toList()));
        for (ModelContainer port : sfpPorts) {
            assertNotNull(port.getProperty("PortSfpSerialNumber"));
            assertNotNull(port.getProperty("PortSfpVendor"));
        }
        // Only those two ports carry SFP properties of any kind.
        assertEquals(2, device.getContainerList("PortSfpVendor").size());
        // "35.7" is cut to "35"; "n/a" is no number
        assertEquals("35", host.valueOf(sfpPorts.get(0).getProperty("PortSfpTemperature")));
        assertEquals("", host.valueOf(sfpPorts.get(1).getProperty("PortSfpTemperature")));
    }

    @Test
    public void securityStatusSuppressesPropertiesAndProtocolsAreUnsecurable() throws IOException {
        HostExample host = load("mts27");
        for (String suppressed : new String[]{"PortAccessControlStatus_802_1X", "EthernetIPSecurityStatus",
                "HiDiscovery_SecurityStatus", "InboundRuleSecurityStatus", "OutboundRuleSecurityStatus",
                "TelnetSecurityStatus", "SSHv1_SecurityStatus", "TftpSecurityStatus", "ProfinetIOSecurityStatus",
                "Restricted_Management_Security_Status", "Iec61850SecurityStatus", "HTTPSecurityStatus",
                "SnmpV1_V2_SecurityStatus", "SNTP_SecurityStatus", "UnusedActivePortsStatus"}) {
            // Suppressed statuses must not appear anywhere in the model.
            assertEquals(suppressed, List.of(), host.data.device.getContainerList(suppressed));
        }
        // 11 of the 15 suppressed names; the other four are not checked for a value.
        for (String protocol : new String[]{"HTTPSecurityStatus", "TelnetSecurityStatus", "SnmpV1_V2_SecurityStatus",
                "HiDiscovery_SecurityStatus", "TftpSecurityStatus", "Iec61850SecurityStatus", "ProfinetIOSecurityStatus",
                "EthernetIPSecurityStatus", "InboundRuleSecurityStatus", "OutboundRuleSecurityStatus", "SSHv1_SecurityStatus"}) {
            // Asked against the device's own container id, the handler still answers these names
            // with "unsecurable".
            assertEquals(protocol, "unsecurable",
                    host.handler.getValue(HostExample.AGENT_ID, host.deviceId(), protocol, null, new ArrayList<>()));
        }
    }

    @Test
    public void trapsGiveMessageComponentAndReload() throws IOException {
        HostExample host = load("modular");
        // Each row: trap name, expected message, expected parent container name, expected
        // component name.
        String[][] cases = {
                {"hmITSysMemUtilizationAlarm", "${PSM_TRAP_MEMORY_UTILIZATION_ALARM}", "Memory", "MemoryUtilization"},
                {"hmITSysCpuUtilizationAlarm", "${PSM_TRAP_CPU_UTILIZATION_ALARM}", "CPU", "CPUUtilization"},
                {"hmITSysCacheUtilizationAlarm", "${PSM_TRAP_CACHE_UTILIZATION_ALARM}", "Cache", "CacheUtilization"},
                {"hmITSysMpuCoreNormalAlarm", "${PSM_TRAP_CPU_TEMPERATURE_OK}", "CPU", "CPUTemperature"},
                {"hmITSysMpuBoardWarnAlarm", "${PSM_TRAP_HM_TEMPERATURE_NOK}", "device", "Temperature"},
                {"hmITSysMpuBoardNormalAlarm", "${PSM_TRAP_HM_TEMPERATURE_OK}", "device", "Temperature"}};
        for (String[] c : cases) {
            Trap trap = host.trap(c[0]);
            assertEquals(c[1], trap.getMessage());
            // ModelHandler.find gives null for an unknown id, so a wrong component id fails at
            // getName with a NullPointerException.
            ModelContainer component = host.model.find(trap.getComponentId());
            assertEquals(c[3], component.getName());
            assertEquals(c[2], component.getParent().getName());
            // The reload list holds just the component the trap points at.
            assertEquals(List.of(trap.getComponentId()), trap.getReloadMcs());
        }
        // A trap the handler does not know gives null.
        assertNull(host.trap("coldStart"));
    }

    @Test
    public void iconPerChassisPrefixFallsToTheBase() throws IOException {
        HostExample host = load("mts27");
        // Each chassis name maps to the icon of its series. A lower-case name and names with a
        // trailing space map too.
        String[][] cases = {{"MTS2612", "MTS2600.png"}, {"mts2708", "MTS2700.png"}, {"MTS2816", "MTS2800.png"},
                {"MTS2924", "MTS2900.png"}, {"MTS8010 ", "MTS8000.png"}, {"MTR3624 ", "MTR3600.png"}};
        for (String[] c : cases) {
            assertEquals(c[1], host.handler.getDeviceIconName(c[0], "MTS", host.deviceId()));
            // The icon file must also exist on the test class path.
            assertNotNull(c[1], getClass().getClassLoader().getResource(c[1]));
        }
        // An unknown series gives null, which leaves the icon choice to the host.
        assertNull(host.handler.getDeviceIconName("MTS3100", "MTS", host.deviceId()));
    }
}
