// Stand-in for the host's model store: answers the plug-in from the models it built.
package cmf.host;

import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the built device models and finds their nodes by id.
 */
public class ModelHandler implements DeviceHandlerIf {
    private final List<ModelContainer> devices = new ArrayList<>();

    public void addDevice(ModelContainer device) {
        devices.add(device);
    }

    /**
     * The node with that id, or null.
     */
    public ModelContainer find(long modelContainerId) {
        List<ModelContainer> pending = new ArrayList<>(devices);
        while (!pending.isEmpty()) {
            ModelContainer node = pending.remove(pending.size() - 1);
            if (node.getModelContainerContents().getModelContainerId() == modelContainerId) {
                return node;
            }
            pending.addAll(node.getChildren());
        }
        return null;
    }

    @Override
    public ModelContainerContents searchModelContainerContents(long modelContainerId, String path) {
        ModelContainer node = find(modelContainerId);
        while (path.startsWith("../")) {
            node = node.getParent();
            path = path.substring(3);
        }
        ModelContainer found = node.getProperty(path);
        return found == null ? null : found.getModelContainerContents();
    }

    @Override
    public long searchModelContainerId(long modelContainerId, String name) {
        return searchModelContainer(modelContainerId, name).getModelContainer().getModelContainerId();
    }

    @Override
    public ModelContainer searchModelContainer(long modelContainerId, String name) {
        List<ModelContainer> found = find(modelContainerId).getContainerList(name);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<ModelContainerContents> getPropertyList(long modelContainerId, String name) {
        List<ModelContainerContents> list = new ArrayList<>();
        for (ModelContainer node : find(modelContainerId).getContainerList(name)) {
            list.add(node.getModelContainerContents());
        }
        return list;
    }
}
