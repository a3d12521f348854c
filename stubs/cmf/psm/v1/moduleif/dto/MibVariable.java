// Stand-in for the host's SNMP variable: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

public class MibVariable {
    private final String value;

    public MibVariable(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
