// Stand-in for the host's trap record: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A received trap and what a handler makes of it: a message, the component it concerns and the
 * model nodes to read again.
 */
public class Trap {
    private final String trapOid;
    private String message;
    private long componentId;
    private final List<Long> reloadMcs = new ArrayList<>();

    public Trap(String trapOid) {
        this.trapOid = trapOid;
    }

    public boolean matchesTrapOid(String oid) {
        return trapOid.equals(oid);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public long getComponentId() {
        return componentId;
    }

    public void addReloadMc(long modelContainerId) {
        reloadMcs.add(modelContainerId);
    }

    public List<Long> getReloadMcs() {
        return reloadMcs;
    }
}
