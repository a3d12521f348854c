// Stand-in for a managed device's SNMP agent: answers from a text file instead of the network.
package cmf.host;

import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A simulated device read from a text file of "name.instance = value" lines ('#' starts a
 * comment). Objects are named by their MIB names, so a name is its own identifier.
 */
public class SimulatedAgent implements AgentHandlerIf {
    // object name -> instance -> value, instances in file order
    private final Map<String, Map<String, String>> objects = new HashMap<>();

    public SimulatedAgent(Path deviceFile) throws IOException {
        for (String line : Files.readAllLines(deviceFile)) {
            int equals = line.indexOf('=');
            if (line.trim().startsWith("#") || equals < 0) {
                continue;
            }
            String key = line.substring(0, equals).trim();
            int dot = key.indexOf('.');
            objects.computeIfAbsent(key.substring(0, dot), name -> new LinkedHashMap<>())
                    .put(key.substring(dot + 1), line.substring(equals + 1).trim());
        }
    }

    private String value(String name, String instance) {
        return objects.getOrDefault(name, Map.of()).getOrDefault(instance, "");
    }

    @Override
    public MibVariable getSnmpVal(long agentId, String name, String instance) {
        return new MibVariable(value(name, instance));
    }

    @Override
    public MibTable getSnmpTable(long agentId, String[] columns) {
        List<MibVariableList> rows = new ArrayList<>();
        for (String instance : objects.getOrDefault(columns[0], Map.of()).keySet()) {
            List<String> row = new ArrayList<>();
            for (String column : columns) {
                row.add(value(column, instance));
            }
            rows.add(new MibVariableList(row));
        }
        return new MibTable(rows);
    }

    @Override
    public String resolveMibName(long agentId, String name) {
        return name;
    }
}
