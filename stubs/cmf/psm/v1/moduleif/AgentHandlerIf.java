// Stand-in for the host's SNMP agent interface: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;

/**
 * Reads a device's SNMP objects.
 */
public interface AgentHandlerIf {

    /**
     * The value of one object instance; "" where the device has none.
     */
    MibVariable getSnmpVal(long agentId, String name, String instance);

    /**
     * One row for each instance of the first column, holding each column's value at that instance.
     */
    MibTable getSnmpTable(long agentId, String[] columns);

    /**
     * The identifier that traps carry for the named object.
     */
    String resolveMibName(long agentId, String name);
}
