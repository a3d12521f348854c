// Stand-in for the host's model node: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif.dto;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A node of a device's model: a container or a property, with a unique id, a name, an instance, a
 * value and children.
 */
public class ModelContainer {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final String name;
    private final boolean property;
    private final ModelContainer parent;
    private final ModelContainerContents contents;
    private final List<ModelContainer> children = new ArrayList<>();

    public ModelContainer(String name, String instance) {
        this(null, name, instance, null, false);
    }

    private ModelContainer(ModelContainer parent, String name, String instance, String value, boolean property) {
        this.parent = parent;
        this.name = name;
        this.property = property;
        this.contents = new ModelContainerContents(NEXT_ID.getAndIncrement(), instance, value);
    }

    private ModelContainer add(String name, String instance, String value, boolean property) {
        ModelContainer child = new ModelContainer(this, name, instance, value, property);
        children.add(child);
        return child;
    }

    public ModelContainer addContainer(String name) {
        return add(name, "", null, false);
    }

    public ModelContainer addContainerWithInstance(String name, String instance) {
        return add(name, instance, null, false);
    }

    public ModelContainer addProperty(String name) {
        return add(name, "", null, true);
    }

    public ModelContainer addPropertyWithValue(String name, String value) {
        return add(name, "", value, true);
    }

    /**
     * The first direct child of that name, or null.
     */
    public ModelContainer getProperty(String name) {
        for (ModelContainer child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public ModelContainer getContainerWithInstance(String name, String instance) {
        for (ModelContainer child : children) {
            if (child.name.equals(name) && child.contents.getInstance().equals(instance)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Every node of that name below this one, in the order made.
     */
    public List<ModelContainer> getContainerList(String name) {
        List<ModelContainer> found = new ArrayList<>();
        collect(name, found);
        found.sort(Comparator.comparingLong(node -> node.contents.getModelContainerId()));
        return found;
    }

    public List<ModelContainer> getContainerLists(String name) {
        return getContainerList(name);
    }

    private void collect(String wanted, List<ModelContainer> found) {
        for (ModelContainer child : children) {
            if (child.name.equals(wanted)) {
                found.add(child);
            }
            child.collect(wanted, found);
        }
    }

    public String getValue() {
        return contents.getValue();
    }

    public int getIntValue() {
        return Integer.parseInt(getValue());
    }

    public ModelContainerContents getModelContainerContents() {
        return contents;
    }

    public ModelContainerContents getModelContainer() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public boolean isProperty() {
        return property;
    }

    public ModelContainer getParent() {
        return parent;
    }

    public List<ModelContainer> getChildren() {
        return children;
    }
}
