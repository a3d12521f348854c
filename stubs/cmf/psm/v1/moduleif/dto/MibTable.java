// Stand-in for the host's SNMP table: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

import java.util.List;

public class MibTable {
    private final List<MibVariableList> rows;

    public MibTable(List<MibVariableList> rows) {
        this.rows = rows;
    }

    public List<MibVariableList> getMibVarLists() {
        return rows;
    }
}
