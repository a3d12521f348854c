// Stand-in for the host's model interface: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;

import java.util.List;

/**
 * Answers from the built model, by node id.
 */
public interface DeviceHandlerIf {

    /**
     * "../X" is the node X beside the node; null when there is none.
     */
    ModelContainerContents searchModelContainerContents(long modelContainerId, String path);

    /**
     * The id of the first node named X below the node.
     */
    long searchModelContainerId(long modelContainerId, String name);

    ModelContainer searchModelContainer(long modelContainerId, String name);

    /**
     * Every node named X below the node.
     */
    List<ModelContainerContents> getPropertyList(long modelContainerId, String name);
}
