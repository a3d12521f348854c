/*
 * Tests the static helpers that turn lists of ifIndexes or interface names into mapping strings of
 * the form "module:first:last:m" or "board:module:first:last:m", and that read such strings back.
 * Each test stands alone, and only the first one touches shared state, by swapping System.out.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class IntfInfoHandlerTest {

    @Test
    public void mainPrintsItsMappingCheck() {
        // Keep the real stream so the finally block can restore it even when main throws;
        // otherwise later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush on, so everything main printed is in the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            IntfInfoHandler.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the three substrings below are checked; any other output of main is free to change.
        String text = printed.toString();
        assertTrue(text, text.contains(">> 0:1:7:m,1:14:15:m,2:18:19:m,4:25:35:m,5:36:39:m\n"));
        assertTrue(text, text.contains(">>>>>> 0:0:1:16:m,0:1:18:24:m,1:0:30:36:m,1:1:38:48:m,2:0:50:60:m,2:1:70:82:m,2:2:90:98:m,\n"));
        assertTrue(text, text.contains(" 2 [0, 1, 2]\n"));
    }

    @Test
    public void everyModuleHoldsUpToMaxPortsPerModule() {
        List<Integer> ifIndexes = new ArrayList<>();
        for (int i = 1; i <= 104; i++) {
            ifIndexes.add(i);
        }
        // 104 consecutive ifIndexes with at most 52 per module give exactly two modules, 1..52 and
        // 53..104. Neither has just one port, so the filter keeps both.
        assertEquals("0:1:52:m,1:53:104:m", PortMapping.toModuleIfIndexMapping(
                IntfInfoHandler.filterOutModuleInfoWithOnePort(IntfInfoHandler.getModuleInfoFromIfIndex(ifIndexes, 52))));
    }

    @Test
    public void getPortIndexesMatchesUnmappedAndMalformed() {
        // 105 lies in the entry "1:2:100:123:m", giving board 1, module 2 and port 105 - 100 + 1 =
        // 6.
        assertArrayEquals(new int[]{1, 2, 6}, PsmHandler.getPortIndexes(105, "0:0:1:4:m,1:2:100:123:m,"));
        // 50 lies in neither 1..4 nor 100..123. assertSame requires the shared NO_PORT_MAPPING
        // instance, not just an equal array.
        assertSame(PsmHandler.NO_PORT_MAPPING, PsmHandler.getPortIndexes(50, "0:0:1:4:m,1:2:100:123:m,"));
        // a malformed entry ends the lookup before a later match
        assertSame(PsmHandler.NO_PORT_MAPPING, PsmHandler.getPortIndexes(105, "0:x:1:4:m,1:2:100:123:m"));
        // An empty entry between two commas ends the lookup the same way.
        assertSame(PsmHandler.NO_PORT_MAPPING, PsmHandler.getPortIndexes(105, "0:0:1:4:m,,1:2:100:123:m"));
    }

    @Test
    public void getModulesFromModuleIfIndexMappingSkipsABadEntry() {
        // The module is the first field of each entry; "bad" is dropped, not reported.
        assertArrayEquals(new String[]{"0", "3"}, IntfInfoHandler.getModulesFromModuleIfIndexMapping("0:1:4:m,bad,3:9:12:m"));
    }

    @Test
    public void boardModuleAndInterfaceInfoGivesModulesPerBoard() {
        // Each pair is {ifIndex, name}. Names of the GE form group into board/module runs, while
        // "vlan1" goes to interfaceInfo under its ifIndex.
        GlobalIntfInfo info = IntfInfoHandler.getBoardModuleAndInterfaceInfo(List.of(new String[]{"1", "GE0/0/1"},
                new String[]{"2", "GE0/0/2"}, new String[]{"3", "GE0/1/1"}, new String[]{"5", "GE1/0/1"},
                new String[]{"100", "vlan1"}));
        // GE0/0/1 and GE0/0/2 (ifIndex 1, 2) form board 0 module 0, 1..2. Unlike the module
        // mapping above, every entry here ends with a comma.
        assertEquals("0:0:1:2:m,0:1:3:3:m,1:0:5:5:m,", IntfInfoHandler.getBoardModuleIfIndexMapping(info));
        assertEquals(Map.of(100, "vlan1"), info.interfaceInfo);
        // Boards map to their module numbers in order; board 1 has only module 0.
        assertEquals(Map.of(0, List.of(0, 1), 1, List.of(0)), IntfInfoHandler.getModulesPerBoardsMapping(info));
    }
}
