package cmf.psm.v1.psm.hirschmannit.src;

import cmf.psm.v1.moduleabstract.BuildDeviceBaseData;

import java.util.List;
import java.util.Map;

public class BuildDeviceData extends BuildDeviceBaseData {
    // Key: board/parent entity
    // value: the module indexes on that board
    Map<Integer, List<Integer>> modulesPerBoards;

    /**
     * Starts as an empty string, so it is not null unless reassigned.
     */
    public String boardModuleIfIndexMapping = "";
}
