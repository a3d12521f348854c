/*
 * Security status property handler for this device type that takes its shared behaviour from
 * AbstractPropertyHandlerSecurityStatus, names a set of security properties as suppressed, and
 * answers each protocol and rule evaluation with the fixed string "unsecurable". None of the
 * evaluate methods reads agentId or contacts the agent, so their results do not depend on the
 * device's configuration.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import cmf.psm.v1.moduleif.AbstractPropertyHandlerSecurityStatus;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;

public class PropertyHandlerSecurityStatus extends AbstractPropertyHandlerSecurityStatus {

    /**
     * Passes the agent and device handlers to the base constructor before any settings are
     * applied.
     */
    public PropertyHandlerSecurityStatus(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
        // The description is set first; the fifteen setSuppressedSecurityProperties calls that
        // follow each pass one property in a one-element array.
        setDescription("Security Status of Hirschmann IT device");
        // Unsupported security properties
        setSuppressedSecurityProperties(
                new String[]{PortAccessControlStatus_802_1X});
        setSuppressedSecurityProperties(
                new String[]{EthernetIPSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{HiDiscovery_SecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{InboundRuleSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{OutboundRuleSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{TelnetSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{SSHv1_SecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{TftpSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{ProfinetIOSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{Restricted_Management_Security_Status});
        setSuppressedSecurityProperties(
                new String[]{Iec61850SecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{HTTPSecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{SnmpV1_V2_SecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{SNTP_SecurityStatus});
        setSuppressedSecurityProperties(
                new String[]{UnusedActivePortsStatus});

    }

    /**
     * Returns "unsecurable" for HTTP regardless of agentId; the ten methods below follow the same
     * pattern for their protocol or rule.
     */
    protected String evaluateProtocolStatusHttp(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusTelnet(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusSnmpV1V2(long agentId) {
        return "unsecurable";
    }

    /**
     * Same constant result; the parameter is not used.
     */
    protected String evaluateHiDiscoveryStatus(long ageintId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusTftp(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusIEC61850(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusProfinet(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusEthernetIP(long agentId) {
        return "unsecurable";
    }

    /**
     * Inbound and outbound rule checks return the same constant as the protocol checks.
     */
    protected String evaluateInboundRulesStatus(long agentId) {
        return "unsecurable";
    }

    protected String evaluateOutboundRulesStatus(long agentId) {
        return "unsecurable";
    }

    protected String evaluateProtocolStatusSshV1(long agentId) {
        return "unsecurable";
    }
}
