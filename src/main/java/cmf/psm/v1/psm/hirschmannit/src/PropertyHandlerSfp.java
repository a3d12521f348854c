/*
 * Adds SFP transceiver properties to the device's ports and serves the temperature value over
 * SNMP. The static block declares the three property types and the DDMI temperature variable and
 * registers their MIB file. build attaches the properties to each Port whose PortIfIndex appears
 * in the DDMI table. getValue later resolves a port's ifIndex from its model container and reads
 * the temperature for it.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.MibVariableDeclaration;
import cmf.psm.v1.moduleif.PropertyTypeBrowser;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyHandlerSfp extends AbstractPropertyHandler {

    private static final Logger LOGGER = Logger.getLogger(PropertyHandlerSfp.class.getName());

    // Property Declaration 

    private static final String PortSfpTemperature;
    private static final String PortSfpSerialNumber;
    private static final String PortSfpVendor;

    private static final MibVariableDeclaration portDDMITmperature;

    // Property Declaration
    static {

        // The returned names are kept in constants so getValue can compare the requested
        // propertyType against them.
        PortSfpTemperature = declarePropertyType("PortSfpTemperature");
        PortSfpSerialNumber = declarePropertyType("PortSfpSerialNumber");
        PortSfpVendor = declarePropertyType("PortSfpVendor");
        portDDMITmperature = declareMibVariable("portDDMITmperature");

        addMib("HMIT-SW-PORTMGR-DDMI-MIB.mib");
    }

    public PropertyHandlerSfp(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
        setDescription("Port Transceiver (SFP) temperature");
        setStep("PortsGenerated");
    }

    /**
     * Adds the SFP properties to the ports listed in the DDMI table
     */
    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl, PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        // Properties are added to the ports inside device itself, so null is always returned.
        super.build(agentId, device, impl, type, typeBrowser, params);

        // Fetches the DDMI table once per build and scans all its rows for every port, so the cost
        // grows with ports times rows.
        MibTable portDDMITable = agentHandler.getSnmpTable(agentId, new String[]{"portDDMIIFindex"});
        for (ModelContainer port : device.getContainerLists("Port")) {
            ModelContainer portIfIndex = port.getProperty("PortIfIndex");
            for (MibVariableList portEntry : portDDMITable.getMibVarLists()) {
                // Column 0 of each row holds the ifIndex requested as portDDMIIFindex.
                int portIndex = portEntry.getIntValue(0);
                // Ports without a PortIfIndex property are skipped.
                if (portIfIndex != null && portIfIndex.getIntValue() == portIndex) {
                    port.addProperty(PortSfpTemperature);
                    port.addProperty(PortSfpSerialNumber);
                    port.addProperty(PortSfpVendor);
                }
            }
        }
        return null;
    }

    /**
     * Returns the value for the PortSfpTemperature property
     */
    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap, List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        String result = "";

        // Only the temperature has a lookup here; PortSfpSerialNumber, PortSfpVendor and any other
        // type return the empty string.
        if (propertyType.equals(PortSfpTemperature)) {
            // The ifIndex is resolved with the relative path "../PortIfIndex" from the given
            // container and used as the SNMP instance for the temperature variable.
            String ifIndex = deviceHandler.searchModelContainerContents(modelContainerID, "../PortIfIndex").getValue();

            MibVariable var = agentHandler.getSnmpVal(agentId, portDDMITmperature.name, ifIndex);
            String value = var.getValue();
            try {
                // The parse only checks that the text is numeric; its result is discarded and the
                // string itself is trimmed.
                Double.parseDouble(value);
                // the temperature may be returned with decimals, e.g. 35.0
                int indexOfDecimal = value.indexOf(".");
                if (indexOfDecimal != -1) {
                    // Keeps everything before the point, so "35.0" becomes "35" and "-2.5" becomes
                    // "-2", truncating rather than rounding.
                    result = value.substring(0, indexOfDecimal);
                } else {
                    result = value;
                }
            } catch (NumberFormatException e) {
                // A non-numeric reading is logged and the empty result is returned.
                LOGGER.log(Level.SEVERE, "Invalid value retrieved: ''{0}''", value);
            }
        }

        return result;
    }

}
