// Stand-in for the host's property handler base: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Adds its properties to a built device and gives their values.
 */
public abstract class AbstractPropertyHandler {

    protected final AgentHandlerIf agentHandler;
    protected final DeviceHandlerIf deviceHandler;
    private String description;

    protected AbstractPropertyHandler(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        this.agentHandler = agentHandler;
        this.deviceHandler = deviceHandler;
    }

    protected static String declarePropertyType(String name) {
        return name;
    }

    protected static MibVariableDeclaration declareMibVariable(String name) {
        return new MibVariableDeclaration(name);
    }

    /**
     * Loads a MIB file from the plug-in's class path; a missing file is an error.
     */
    protected static void addMib(String file) {
        try (InputStream in = AbstractPropertyHandler.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                throw new IllegalStateException("MIB not found on the class path: " + file);
            }
            in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The build step the handler needs, e.g. "PortsGenerated". The stand-in runs every handler's
     * build after the ports are made, so any step is met.
     */
    protected void setStep(String step) {
    }

    /**
     * Adds the handler's properties to the device; gives the container it made, if any.
     */
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl, PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        return null;
    }

    /**
     * The value of a property; "" for a type the handler does not answer.
     */
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap, List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        return "";
    }
}
