/*
 * Holds one module's inclusive ifIndex range together with its board and module index, and writes
 * it as colon-separated text for the mapping strings built in IntfInfoHandler. equals and hashCode
 * cover all four fields, which lets IntfInfoHandler compare against DEFAULT_PORT_MAPPING by value.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import java.util.List;

class PortMapping {
    int boardIndex;
    int moduleIndex;
    int firstPortNo;
    int lastPortNo;

    public PortMapping(int boardIndex, int moduleIndex, int firstPortNo, int lastPortNo) {
        this.boardIndex = boardIndex;
        this.moduleIndex = moduleIndex;
        this.firstPortNo = firstPortNo;
        this.lastPortNo = lastPortNo;
    }

    /**
     * Leaves all four fields at 0; callers set them afterwards.
     */
    public PortMapping() {
    }
    /**
     * Sentinel with every field at -1, meaning no module has been seen yet; module indexes parsed
     * from names are never negative.
     */
    public static PortMapping DEFAULT_PORT_MAPPING = new PortMapping(-1, -1, -1, -1);

    @Override
    public String toString() {
        return "PortMapping{" + "boardIndex=" + boardIndex + ", moduleIndex=" + moduleIndex + ", firstPortNo=" + firstPortNo + ", lastPortNo=" + lastPortNo + '}';
    }

    /**
     * Example: module 4 on ifIndex 25 to 35 gives "4:25:35:m", the form MODULE_PORT_INFO_SCHEMA
     * parses.
     */
    public String toModuleInfoStr() {
        return "" + moduleIndex + ":" + firstPortNo + ":" + lastPortNo + ":m";
    }

    public String toBoardModuleInfoStr() {
        return "" + boardIndex + ":" + moduleIndex + ":" + firstPortNo + ":" + lastPortNo + ":m";
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 17 * hash + this.boardIndex;
        hash = 17 * hash + this.moduleIndex;
        hash = 17 * hash + this.firstPortNo;
        hash = 17 * hash + this.lastPortNo;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PortMapping other = (PortMapping) obj;
        if (this.boardIndex != other.boardIndex) {
            return false;
        }
        if (this.moduleIndex != other.moduleIndex) {
            return false;
        }
        if (this.firstPortNo != other.firstPortNo) {
            return false;
        }
        if (this.lastPortNo != other.lastPortNo) {
            return false;
        }
        return true;
    }

    /**
     * Joins entries with commas and cuts the final one; an empty list gives "".
     */
    public static String toModuleIfIndexMapping(List<PortMapping> portMapping) {
        StringBuilder sb = new StringBuilder();
        for (PortMapping mi : portMapping) {
            sb.append(mi.toModuleInfoStr()).append(",");
        }
        if (sb.length() == 0) {
            return "";
        }

        return sb.substring(0, sb.length() - 1);
    }

}
