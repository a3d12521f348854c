// Stand-in for the host's security status handler base: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds the security properties that a device supports and answers the protocol ones through the
 * evaluate methods.
 */
public abstract class AbstractPropertyHandlerSecurityStatus extends AbstractPropertyHandler {

    protected static final String PortAccessControlStatus_802_1X = declarePropertyType("PortAccessControlStatus_802_1X");
    protected static final String EthernetIPSecurityStatus = declarePropertyType("EthernetIPSecurityStatus");
    protected static final String HiDiscovery_SecurityStatus = declarePropertyType("HiDiscovery_SecurityStatus");
    protected static final String InboundRuleSecurityStatus = declarePropertyType("InboundRuleSecurityStatus");
    protected static final String OutboundRuleSecurityStatus = declarePropertyType("OutboundRuleSecurityStatus");
    protected static final String TelnetSecurityStatus = declarePropertyType("TelnetSecurityStatus");
    protected static final String SSHv1_SecurityStatus = declarePropertyType("SSHv1_SecurityStatus");
    protected static final String TftpSecurityStatus = declarePropertyType("TftpSecurityStatus");
    protected static final String ProfinetIOSecurityStatus = declarePropertyType("ProfinetIOSecurityStatus");
    protected static final String Restricted_Management_Security_Status = declarePropertyType("Restricted_Management_Security_Status");
    protected static final String Iec61850SecurityStatus = declarePropertyType("Iec61850SecurityStatus");
    protected static final String HTTPSecurityStatus = declarePropertyType("HTTPSecurityStatus");
    protected static final String SnmpV1_V2_SecurityStatus = declarePropertyType("SnmpV1_V2_SecurityStatus");
    protected static final String SNTP_SecurityStatus = declarePropertyType("SNTP_SecurityStatus");
    protected static final String UnusedActivePortsStatus = declarePropertyType("UnusedActivePortsStatus");

    private static final List<String> SECURITY_PROPERTIES = Arrays.asList(PortAccessControlStatus_802_1X,
            EthernetIPSecurityStatus, HiDiscovery_SecurityStatus, InboundRuleSecurityStatus, OutboundRuleSecurityStatus,
            TelnetSecurityStatus, SSHv1_SecurityStatus, TftpSecurityStatus, ProfinetIOSecurityStatus,
            Restricted_Management_Security_Status, Iec61850SecurityStatus, HTTPSecurityStatus, SnmpV1_V2_SecurityStatus,
            SNTP_SecurityStatus, UnusedActivePortsStatus);

    private final Set<String> suppressed = new HashSet<>();

    protected AbstractPropertyHandlerSecurityStatus(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
    }

    protected void setSuppressedSecurityProperties(String[] properties) {
        suppressed.addAll(Arrays.asList(properties));
    }

    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl, PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        for (String property : SECURITY_PROPERTIES) {
            if (!suppressed.contains(property)) {
                device.addProperty(property);
            }
        }
        return null;
    }

    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap, List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        switch (propertyType) {
            case "HTTPSecurityStatus":
                return evaluateProtocolStatusHttp(agentId);
            case "TelnetSecurityStatus":
                return evaluateProtocolStatusTelnet(agentId);
            case "SnmpV1_V2_SecurityStatus":
                return evaluateProtocolStatusSnmpV1V2(agentId);
            case "HiDiscovery_SecurityStatus":
                return evaluateHiDiscoveryStatus(agentId);
            case "TftpSecurityStatus":
                return evaluateProtocolStatusTftp(agentId);
            case "Iec61850SecurityStatus":
                return evaluateProtocolStatusIEC61850(agentId);
            case "ProfinetIOSecurityStatus":
                return evaluateProtocolStatusProfinet(agentId);
            case "EthernetIPSecurityStatus":
                return evaluateProtocolStatusEthernetIP(agentId);
            case "InboundRuleSecurityStatus":
                return evaluateInboundRulesStatus(agentId);
            case "OutboundRuleSecurityStatus":
                return evaluateOutboundRulesStatus(agentId);
            case "SSHv1_SecurityStatus":
                return evaluateProtocolStatusSshV1(agentId);
            default:
                return super.getValue(agentId, modelContainerID, propertyType, trap, addValueList, impl);
        }
    }

    protected abstract String evaluateProtocolStatusHttp(long agentId);

    protected abstract String evaluateProtocolStatusTelnet(long agentId);

    protected abstract String evaluateProtocolStatusSnmpV1V2(long agentId);

    protected abstract String evaluateHiDiscoveryStatus(long agentId);

    protected abstract String evaluateProtocolStatusTftp(long agentId);

    protected abstract String evaluateProtocolStatusIEC61850(long agentId);

    protected abstract String evaluateProtocolStatusProfinet(long agentId);

    protected abstract String evaluateProtocolStatusEthernetIP(long agentId);

    protected abstract String evaluateInboundRulesStatus(long agentId);

    protected abstract String evaluateOutboundRulesStatus(long agentId);

    protected abstract String evaluateProtocolStatusSshV1(long agentId);
}
