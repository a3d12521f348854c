/*
 * Collects the result of one interface scan: the per-module ifIndex ranges in the order they were
 * found, and the remaining interfaces' names keyed by ifIndex, with two text renderings for
 * logging.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GlobalIntfInfo {
    final List<PortMapping> portMapping = new ArrayList<>();
    Map<Integer, String> interfaceInfo = new HashMap<>();

    @Override
    public String toString() {
        return "GlobalIntfInfo{" + "portMapping=" + Arrays.deepToString(portMapping.toArray(new PortMapping[portMapping.size()])) + ", interfaceInfo=" + Arrays.toString(interfaceInfo.entrySet().toArray()) + '}';
    }

    public String toFormatedString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GlobalIntfInfo \n").append("    ").append("portMapping: \n");
        for (PortMapping pm : portMapping) {
            // Each mapping goes on its own indented line through PortMapping.toString.
            sb.append("        ").append(pm).append("\n");
        }
        // Entry order follows HashMap iteration, not ifIndex order.
        sb.append("    ").append("interfaceInfo: ").append(Arrays.toString(interfaceInfo.entrySet().toArray()));
        return sb.toString();
    }

}
