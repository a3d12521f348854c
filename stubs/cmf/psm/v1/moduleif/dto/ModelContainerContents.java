// Stand-in for the host's model node contents: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

/**
 * Id, instance and value of one model node.
 */
public class ModelContainerContents {
    private final long modelContainerId;
    private final String instance;
    private final String value;

    ModelContainerContents(long modelContainerId, String instance, String value) {
        this.modelContainerId = modelContainerId;
        this.instance = instance;
        this.value = value;
    }

    public long getModelContainerId() {
        return modelContainerId;
    }

    public String getInstance() {
        return instance;
    }

    /**
     * The stored value; null for a property whose value the handler gives.
     */
    public String getValue() {
        return value;
    }
}
