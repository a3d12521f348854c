/*
 * Turns a device's interface list (ifIndex and name pairs) into per-module ifIndex ranges plus a
 * map of the other interfaces, and converts those ranges to and from comma-separated mapping
 * strings. The two name-based scanners fill a GlobalIntfInfo that getBoardModuleIfIndexMapping and
 * getModulesPerBoardsMapping then read. getModuleInfoFromIfIndex instead splits a bare ifIndex
 * list at gaps and size limits. All methods are static and share no mutable state; main only
 * prints sample runs.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntfInfoHandler {
    /**
     * Matches the whole name: letters, one module digit, a slash and a port, so "Port2/5" gives
     * module 2 and "Port22/0/22" does not match.
     */
    public static final String MODULE_PORT_MAPPING_PATTERN = "(\\p{Alpha}+)(\\d{1})/(\\d+?)";
    /**
     * Board, module and port numbers follow the letters; "Port22/0/22" gives board 22 and module
     * 0.
     */
    public static final String BOARD_MODULE_PORT_MAPPING_PATTERN = "\\p{Alpha}+(\\d+?)/(\\d+?)/(\\d+?)";
    // 1: module index, 2: first portIfIndex, 3: last portIfIndex, 4: the module type
    public static final String MODULE_PORT_INFO_SCHEMA = "(\\d+):(\\d+):(\\d+):(\\p{Alpha}+)";
    private static final Logger LOGGER = Logger.getLogger(IntfInfoHandler.class.getName());

    /**
     * Splits the list of ifIndex values into modules; a new module starts when
     * the ifIndex is not sequential or after maxPortsPerModule ports.
     */
    static List<PortMapping> getModuleInfoFromIfIndex(List<Integer> ifIndex, int maxPortsPerModule) {
        // board relative, the boards are identified based on the difference between the no of ports per module/board
        int moduleNumber = 0;

        List<PortMapping> moduleInfos = new ArrayList<>();
        // The seed's lastPortNo of 0 lets ifIndex 1 continue it; an empty list returns just this
        // (0,0,1,0) entry.
        PortMapping moduleInfo = new PortMapping(0, moduleNumber, 1, 0);

        int portsPerModule = 0;
        for (int next : ifIndex) {
            portsPerModule = portsPerModule + 1;
            // With getMappingData and 11, gaps split after 7, 15, 19 and 23, and 36 opens a sixth
            // module because 25 to 35 already hold 11 ports: 0:1:7, 1:14:15, 2:18:19, 3:23:23,
            // 4:25:35, 5:36:39.
            if (portsPerModule > maxPortsPerModule || (next - moduleInfo.lastPortNo > 1)) {
                moduleInfos.add(moduleInfo);
                // initilize for the next entity in the list
                moduleNumber++;
                moduleInfo = new PortMapping(0, moduleNumber, next, next);
                // next already belongs to the new module, so every module, the first included,
                // holds up to maxPortsPerModule values (25-35 is 11).
                portsPerModule = 1;
            }
            moduleInfo.lastPortNo = next;
        }
        // add the last module
        moduleInfos.add(moduleInfo);

        return moduleInfos;
    }

    /**
     * Drops single-ifIndex ranges in order without renumbering, so 3:23:23 vanishes and the
     * indexes read 0,1,2,4,5.
     */
    static List<PortMapping> filterOutModuleInfoWithOnePort(List<PortMapping> input) {
        List<PortMapping> result = new ArrayList<>();

        for (PortMapping info : input) {
            if (info.firstPortNo != info.lastPortNo) {
                result.add(info);
            }

        }

        return result;
    }

    /**
     * Each entry in the <code>data</code> has 2 elements:
     * data[0] is the interface index; it's the unique identifier of an interface. For normal devices, it has a value form 1 up to the last interface. For modular device the information is like :
     * 1
     * 2
     * 3
     * 4
     * 5
     * 6
     * 7
     * 8
     * 9768
     * 9770
     * ...
     * 268832
     * 268833
     * data[1] is the interface name; it has information similar with "vlan5", "e8" or like this: "Port22/0/22"
     *
     * @return the information about the interfaces in the format: <list of <module info>, interface map>
     */
    static GlobalIntfInfo getModuleAndInterfaceInfo(List<String[]> data) {
        GlobalIntfInfo result = new GlobalIntfInfo();
        // -1 for blade/non-module, >= 0 for modules
        PortMapping moduleInfo = PortMapping.DEFAULT_PORT_MAPPING;

        // Ports of one module must be listed together: a mapping closes whenever the module index
        // changes, so a module seen again later gets a second entry.
        for (String[] intfInfo : data) {
            int portIndex = Integer.parseInt(intfInfo[0]);
            String ifName = intfInfo[1];

            // detect for modules
            Pattern ifPatern = Pattern.compile(MODULE_PORT_MAPPING_PATTERN);
            Matcher ifMatcher = ifPatern.matcher(ifName);
            if (ifMatcher.matches()) {
                int crtModuleIndex = Integer.parseInt(ifMatcher.group(2));

                // The first match always differs from the -1 sentinel, so the shared
                // DEFAULT_PORT_MAPPING is replaced before any field is written.
                if (crtModuleIndex != moduleInfo.moduleIndex) {
                    if (!moduleInfo.equals(PortMapping.DEFAULT_PORT_MAPPING)) {
                        result.portMapping.add(moduleInfo);
                    }
                    // boardIndex stays 0 for every module found here.
                    moduleInfo = new PortMapping();
                    moduleInfo.moduleIndex = crtModuleIndex;
                    moduleInfo.firstPortNo = portIndex;
                }
                moduleInfo.lastPortNo = portIndex;
            } else {
                // Names such as "vlan5" are kept by ifIndex; a repeated ifIndex keeps the later
                // name.
                result.interfaceInfo.put(portIndex, ifName);
            }

        }
        // Closes the last module, or adds the sentinel itself when no name matched. Example: 1
        // vlan1, 9768 Port1/1, 9769 Port1/2, 9770 Port2/1 gives {1=vlan1} and ranges 0:1:9768:9769
        // and 0:2:9770:9770.
        result.portMapping.add(moduleInfo);

        return result;
    }

    /**
     * Same scan for board/module/port names; a new mapping starts when either the board or the
     * module index changes.
     */
    static GlobalIntfInfo getBoardModuleAndInterfaceInfo(List<String[]> data) {
        GlobalIntfInfo result = new GlobalIntfInfo();
        // -1 for blade/non-module, >= 0 for modules
        PortMapping moduleInfo = PortMapping.DEFAULT_PORT_MAPPING;

        for (String[] intfInfo : data) {
            int portIndex = Integer.parseInt(intfInfo[0]);
            String ifName = intfInfo[1];

            // detect for modules
            Pattern ifPatern = Pattern.compile(BOARD_MODULE_PORT_MAPPING_PATTERN);
            Matcher ifMatcher = ifPatern.matcher(ifName);
            if (ifMatcher.matches()) {
                int crtBoardIndex = Integer.parseInt(ifMatcher.group(1));
                int crtModuleIndex = Integer.parseInt(ifMatcher.group(2));

                if ((crtBoardIndex != moduleInfo.boardIndex) || (crtModuleIndex != moduleInfo.moduleIndex)) {
                    if (!moduleInfo.equals(PortMapping.DEFAULT_PORT_MAPPING)) {
                        result.portMapping.add(moduleInfo);
                    }
                    moduleInfo = new PortMapping();
                    moduleInfo.boardIndex = crtBoardIndex;
                    moduleInfo.moduleIndex = crtModuleIndex;
                    moduleInfo.firstPortNo = portIndex;
                }
                moduleInfo.lastPortNo = portIndex;
            } else {
                result.interfaceInfo.put(portIndex, ifName);
            }

        }
        result.portMapping.add(moduleInfo);

        return result;
    }

    /**
     * Returns all module index from the module-ifIndex mapping
     */
    public static String[] getModulesFromModuleIfIndexMapping(String moduleIfIndexMapping) {
        List<String> result = new ArrayList<>();
        // Example: "0:1:7:m,4:25:35:m" yields {"0","4"}; split drops a trailing empty part, but an
        // empty input yields one empty part, which is logged.
        String[] modulesInfo = moduleIfIndexMapping.split(",");
        for (String moduleInfo : modulesInfo) {
            Pattern modulePattern = Pattern.compile(MODULE_PORT_INFO_SCHEMA);
            Matcher moduleMatcher = modulePattern.matcher(moduleInfo);
            // Five-field board strings and negative indexes do not fit the schema and are only
            // logged.
            if (moduleMatcher.matches()) {
                result.add(moduleMatcher.group(1));
            } else {
                LOGGER.log(Level.SEVERE, "Invalid pattern for a module schema: {0}", moduleInfo);
            }

        }
        return result.toArray(new String[result.size()]);
    }
    
    /**
     * Every entry, the last included, is followed by a comma; getGlobalIntfInfo gives
     * "0:0:1:16:m,0:1:18:24:m,...,2:2:90:98:m,".
     */
    static String getBoardModuleIfIndexMapping(GlobalIntfInfo globalIntfInfo) {
        if (globalIntfInfo == null || globalIntfInfo.portMapping.isEmpty()) {
            // it can be the case where there are no interfaces on the device
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < globalIntfInfo.portMapping.size(); i++) {
            PortMapping modulePortMapping = globalIntfInfo.portMapping.get(i);
            sb.append(modulePortMapping.toBoardModuleInfoStr()).append(",");
        }
        return sb.toString();
    }

    /**
     * The TreeMap orders boards ascending while modules keep list order, duplicates included;
     * getGlobalIntfInfo gives {0=[0, 1], 1=[0, 1], 2=[0, 1, 2]}.
     */
    static Map<Integer, List<Integer>> getModulesPerBoardsMapping(GlobalIntfInfo globalIntfInfo) {
        Map<Integer, List<Integer>> result = new TreeMap<>();

        for (PortMapping modulePortMapping : globalIntfInfo.portMapping) {
            if (result.containsKey(modulePortMapping.boardIndex)) {
                List<Integer> modulesNo = result.get(modulePortMapping.boardIndex);
                modulesNo.add(modulePortMapping.moduleIndex);
            } else {
                List<Integer> modulesNo = new ArrayList<>();
                modulesNo.add(modulePortMapping.moduleIndex);

                result.put(modulePortMapping.boardIndex, modulesNo);
            }
        }
        return result;
    }

    public static void main(String[] args) {
        testGetModuleInfoFromIfIndex();
        testHandlingGlobalIntfInfo();
    }

    static void testGetModuleInfoFromIfIndex() {
        // Prints 0:1:7:m,1:14:15:m,2:18:19:m,4:25:35:m,5:36:39:m.
        System.out.println(">> " + PortMapping.toModuleIfIndexMapping(filterOutModuleInfoWithOnePort(getModuleInfoFromIfIndex(getMappingData(), 11))));
    }

    static void testHandlingGlobalIntfInfo() {
        GlobalIntfInfo info = getGlobalIntfInfo();
        System.out.println("<> " + info.toFormatedString());

        String modules = getBoardModuleIfIndexMapping(info);
        System.out.println(">>>>>> " + modules);

        Map<Integer, List<Integer>> modulesperBoards = getModulesPerBoardsMapping(info);
        for (Integer key : modulesperBoards.keySet()) {
            String value = Arrays.deepToString(modulesperBoards.get(key).toArray(new Integer[]{}));
            System.out.println(" " + key + " " + value);
        }
    }

    /**
     * Three boards with two, two and three modules, and four plain interfaces at ifIndex 1 to 4.
     */
    static GlobalIntfInfo getGlobalIntfInfo() {
        GlobalIntfInfo result = new GlobalIntfInfo();
        List<PortMapping> mapping = new ArrayList<>();
        PortMapping pm = new PortMapping(0, 0, 1, 16);
        mapping.add(pm);
        pm = new PortMapping(0, 1, 18, 24);
        mapping.add(pm);
        pm = new PortMapping(1, 0, 30, 36);
        mapping.add(pm);
        pm = new PortMapping(1, 1, 38, 48);
        mapping.add(pm);
        pm = new PortMapping(2, 0, 50, 60);
        mapping.add(pm);
        pm = new PortMapping(2, 1, 70, 82);
        mapping.add(pm);
        pm = new PortMapping(2, 2, 90, 98);
        mapping.add(pm);
        result.portMapping.addAll(mapping);
        Map<Integer, String> intefaces = new HashMap<>();
        intefaces.put(1, "vlan1");
        intefaces.put(2, "vlan2");
        intefaces.put(3, "null0");
        intefaces.put(4, "serial1");
        result.interfaceInfo = intefaces;
        return result;
    }

    /**
     * Gaps follow 7, 15, 19 and 23, and 25 to 39 runs unbroken.
     */
    static List<Integer> getMappingData() {
        int[] ints = new int[]{1, 2, 3, 4, 5, 6, 7, 14, 15, 18, 19, 23, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39};

        List<Integer> intList = new ArrayList<>(ints.length);

        for (int i : ints) {
            intList.add(i);
        }

        return intList;
    }
}
