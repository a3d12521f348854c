// Stand-in for the host's SNMP table row: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

import java.util.List;

/**
 * One row of a table: one value a requested column.
 */
public class MibVariableList {
    private final List<String> values;

    public MibVariableList(List<String> values) {
        this.values = values;
    }

    public String getValue(int column) {
        return values.get(column);
    }

    public int getIntValue(int column) {
        return Integer.parseInt(getValue(column));
    }
}
