/*
 * Builds the device model for one family of SNMP-managed switches and answers property and trap
 * queries for it. initDeviceData reads the hardware model and the mpuIndex table, then fills
 * BuildDeviceData with one of three layouts. If the mpuIndex values span two or more boards, it
 * stores board/module/ifIndex mappings taken from interface names. For some model digit prefixes
 * it stores a max port number per board, and otherwise a module/ifIndex mapping built from the
 * ifIndex values. The build methods read those fields and look up Board and Module containers, so
 * boards must exist before power supplies, fans, processing units and modules are attached under
 * them. getValue reads model and version strings using the SNMP index stored on each container,
 * and handleTrap maps alarm traps to the property to reload.
 */
package cmf.psm.v1.psm.hirschmannit.src;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.moduleabstract.AbstractPsmHandler;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Handles Hirschmann IT devices over SNMP. </b>
 *
 **/
public class PsmHandler extends AbstractPsmHandler<BuildDeviceData> {

	/**
	 * Letters, then digits, then anything. Group 1 becomes the product name and group 2 the digit
	 * index, e.g. "MTS2600X" gives "MTS" and "2600". A name whose letters are not followed
	 * directly by a digit does not match.
	 */
	public static final String CHASSIS_PATTERN = "(\\p{Alpha}+)(\\d+).*+";
	/**
	 * Display counters start here so that their first increment yields instance 0.
	 */
	public static final int NOT_INDEXED = -1;
	/**
	 * Returned by getPortIndexes for an unmapped ifIndex; callers compare against it by content
	 * with Arrays.equals.
	 */
	public static final int[] NO_PORT_MAPPING = new int[] { NOT_INDEXED, NOT_INDEXED, NOT_INDEXED };

	/**
	 * On multi-board devices table indexes carry board * 65536 plus a local index, so integer
	 * division gives the board, e.g. 65541 / 65536 = 1.
	 */
	public static final int STACKABLE_MIN_INDEX = 65536;
	/**
	 * Two or more distinct boards mark a device as stackable, both in initDeviceData and in
	 * isStackableDevice.
	 */
	public static final int STACKABLE_BOARD_LIMIT = 2;

	/**
	 * Registers the security-status and SFP property handlers, passing them the agent and device
	 * handlers set up by the base constructor.
	 */
	public PsmHandler(IClientModuleContext clientModuleContext) {
		super(clientModuleContext);
		addPropertyHandler(new PropertyHandlerSecurityStatus(agentHandler, deviceHandler));
		addPropertyHandler(new PropertyHandlerSfp(agentHandler, deviceHandler));
	}

	@Override
	protected BuildDeviceData createDeviceData() {
		return new BuildDeviceData();
	}

	@Override
	protected void initDeviceData(BuildDeviceData deviceData) {
		// create vendor
		initVendorName(deviceData);

		// get chassis name, product name and number of modules
		MibVariable model = agentHandler.getSnmpVal(deviceData.agentId, "hmITDevHwModel", "0");

		// The model is uppercased and cut at the first "(", so a trailing space may remain, e.g.
		// "mts2600 (x)" gives "MTS2600 ". The pattern's trailing ".*+" still accepts that space.
		deviceData.chassisName = getContentBeforeParantheses(model.getValue().toUpperCase());
		// Stays empty when the pattern fails, so no prefix test below can succeed and a
		// non-stackable device takes the last branch.
		String digitIndex = "";
		Pattern patern = Pattern.compile(CHASSIS_PATTERN);
		Matcher matcher = patern.matcher(deviceData.chassisName);
		if (matcher.matches()) {
			deviceData.productName = matcher.group(1);
			digitIndex = matcher.group(2);
		} else {
			deviceData.productName = deviceData.chassisName;
		}

		// Distinct board numbers from the mpuIndex values, e.g. 5 and 65541 give {0, 1}, which
		// makes the device stackable.
		Set<Integer> boards = new HashSet<>();

		MibTable mpuTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "mpuIndex" });

		for (MibVariableList mpuEntry : mpuTable.getMibVarLists()) {
			boards.add(mpuEntry.getIntValue(0) / STACKABLE_MIN_INDEX);
		}
		if (boards.size() >= STACKABLE_BOARD_LIMIT) {
			// Stackable layout: each ifIndex is paired with its interface name, and
			// IntfInfoHandler derives the board/module ranges and the modules per board from these
			// pairs.
			MibTable hmItIfTable = agentHandler.getSnmpTable(deviceData.agentId,
					new String[] { "hmITSysIfIndex", "hmITSysIfName" });
			List<String[]> ifData = new ArrayList<>();
			for (MibVariableList ifEntry : hmItIfTable.getMibVarLists()) {
				ifData.add(new String[] { ifEntry.getValue(0), ifEntry.getValue(1) });
			}
			GlobalIntfInfo mappingInfo = IntfInfoHandler.getBoardModuleAndInterfaceInfo(ifData);
			deviceData.boardModuleIfIndexMapping = IntfInfoHandler.getBoardModuleIfIndexMapping(mappingInfo);
			deviceData.modulesPerBoards = IntfInfoHandler.getModulesPerBoardsMapping(mappingInfo);
		} else if (digitIndex.startsWith("26") || digitIndex.startsWith("27") || digitIndex.startsWith("28")
				|| digitIndex.startsWith("29")) { // these models report the max port number per board directly
			MibVariable maxPortNoPerBoardMibVar = agentHandler.getSnmpVal(deviceData.agentId, "hmITMaxPortNumOfBoard",
					"0");
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, and nothing
			// here catches it.
			deviceData.maxPortNumber = Integer.parseInt(maxPortNoPerBoardMibVar.getValue());
		} else {
			// Fallback layout: only ifIndex values are read. They are grouped into modules,
			// modules with a single port are dropped, and the result becomes the mapping string
			// that buildModules and maxPortNumber use.
			MibTable hmItIfTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "hmITSysIfIndex" });
			List<Integer> ifIndexData = new ArrayList<>();
			for (MibVariableList ifEntry : hmItIfTable.getMibVarLists()) {
				ifIndexData.add(Integer.parseInt(ifEntry.getValue(0)));
			}
			deviceData.moduleIfIndexMapping = PortMapping.toModuleIfIndexMapping(
					IntfInfoHandler.filterOutModuleInfoWithOnePort(
							IntfInfoHandler.getModuleInfoFromIfIndex(ifIndexData, 52)));
			deviceData.maxPortNumber = getMaxPortNumber(deviceData.moduleIfIndexMapping);
		}
	}

	@Override
	protected void buildDevice(BuildDeviceData deviceData) {
		// Reuses an Agent container that may already exist, so a second one is not added.
		ModelContainer agent = deviceData.device.getProperty("Agent");
		if (agent == null) {
			agent = deviceData.device.addContainer("Agent");
		}
		agent.addProperty("FirmwareVersion");
		agent.addProperty("FirmwareVersionNumber");

		// Boards must be built first, because the power supply, fan and processing-unit builders
		// look them up by board index.
		buildBoards(deviceData);
		buildPowerSupplies(deviceData);
		buildCardsAndFans(deviceData);
		buildProcessingModules(deviceData);
	}

	/**
	 * Boards get instances 0..n-1 from a counter, while later lookups use board numbers taken from
	 * table indexes. These match only when the boards are numbered from 0 without gaps.
	 */
	private void buildBoards(BuildDeviceData deviceData) {
		if (isStackableDevice(deviceData)) {
			for (int i = 0; i < deviceData.modulesPerBoards.size(); i++) {
				ModelContainer board = deviceData.device.addContainerWithInstance("Board", Integer.toString(i));
				board.addPropertyWithValue("BoardNumber", Integer.toString(i));
			}
		}
	}

	private void buildPowerSupplies(BuildDeviceData deviceData) {
		boolean isStackable = isStackableDevice(deviceData);
		MibTable psTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "powerIndex" });

		// Per-board numbering assumes rows arrive grouped by board. For example, psIndex 1, 2 and
		// 65537 give instances "0.0", "0.1" and "1.0". No reset happens on board 0 because
		// crtBoardIndex starts at 0.
		int powerSupplyDisplayIndex = NOT_INDEXED;
		int crtBoardIndex = 0;

		for (MibVariableList psEntry : psTable.getMibVarLists()) {
			powerSupplyDisplayIndex++;
			int psIndex = psEntry.getIntValue(0);

			ModelContainer parent;
			String psInstance;
			if (isStackable) {
				int boardIndex = getBoardIndex(psIndex);

				// reset index per power supply number on this board
				if (crtBoardIndex != boardIndex) {
					powerSupplyDisplayIndex = 0;
					crtBoardIndex = boardIndex;
				}

				parent = deviceData.device.getContainerWithInstance("Board", Integer.toString(boardIndex));
				psInstance = buildContainerInstanceUnderBoard(boardIndex, powerSupplyDisplayIndex);
			} else {
				parent = deviceData.device;
				psInstance = Integer.toString(powerSupplyDisplayIndex);
			}

			ModelContainer ps = parent.addContainerWithInstance("Powersupply", psInstance);
			// Stores the raw SNMP index; getValue reads it back through "../PowersupplyNumber" to
			// fetch powerName for PowersupplyModel.
			ps.addPropertyWithValue("PowersupplyNumber", Integer.toString(psIndex));

			ps.addProperty("PowersupplyStatus");
			ps.addProperty("PowersupplySerialNumber");
			ps.addProperty("PowersupplyModel");
		}
	}

	private void buildCardsAndFans(BuildDeviceData deviceData) {
		boolean isStackable = isStackableDevice(deviceData);
		MibTable fanCardsTable = agentHandler.getSnmpTable(deviceData.agentId,
				new String[] { "fanCardIndex", "fanCardSerialNumber", "fanCardName" });

		int fanCardDisplayIndex = NOT_INDEXED;
		int crtBoardIndex = 0;

		// create FanCards
		for (MibVariableList fanCardEntry : fanCardsTable.getMibVarLists()) {
			String cardSerialNumber = fanCardEntry.getValue(1);

			// Skipped rows do not advance the display index, so the instances of the remaining
			// cards have no gaps.
			if (!cardSerialNumber.isEmpty()) { // skip entries without serial number
				fanCardDisplayIndex++;
				int fanCardIndex = fanCardEntry.getIntValue(0);

				ModelContainer parent;
				String fcInstance;
				if (isStackable) {
					int boardIndex = getBoardIndex(fanCardIndex);

					// reset index per fan card on this board
					if (crtBoardIndex != boardIndex) {
						fanCardDisplayIndex = 0;
						crtBoardIndex = boardIndex;
					}

					parent = deviceData.device.getContainerWithInstance("Board", Integer.toString(boardIndex));
					fcInstance = buildContainerInstanceUnderBoard(boardIndex, fanCardDisplayIndex);
				} else {
					parent = deviceData.device;
					fcInstance = Integer.toString(fanCardDisplayIndex);
				}

				// FanCardIndex holds the raw table index; the fan loop below and getValue for
				// FanCardModel both rely on it.
				ModelContainer fanCard = parent.addContainerWithInstance("FanCard", fcInstance);

				fanCard.addPropertyWithValue("FanCardIndex", Integer.toString(fanCardIndex));
				fanCard.addProperty("FanCardModel");
				fanCard.addProperty("FanCardSerialNumber");
			}
		}

		// get Fans data
		MibTable fanTable = agentHandler.getSnmpTable(deviceData.agentId,
				new String[] { "fanInfoIndex", "fanIndex" });

		// Fan cards from the list above are matched to fans through the stored FanCardIndex
		// property.
		List<ModelContainer> fanCards = deviceData.device.getContainerList("FanCard");
		int fanDisplayIndex = NOT_INDEXED;
		crtBoardIndex = 0;

		for (MibVariableList fanEntry : fanTable.getMibVarLists()) {
			int fanInfoIndex = fanEntry.getIntValue(0);
			int fanIndex = fanEntry.getIntValue(1);
			boolean added = false;

			// try to add the fan to its fan card
			for (ModelContainer fanCard : fanCards) {
				// The fan instance is the card instance plus the zero-based fan index, e.g. card
				// "0" with fanIndex 1 gives "0.0". The loop does not break, so every card with a
				// matching index receives the fan.
				if (fanInfoIndex == Integer.parseInt(fanCard.getProperty("FanCardIndex").getValue())) {
					String cardNo = fanCard.getModelContainerContents().getInstance();
					ModelContainer fan = fanCard.addContainerWithInstance("Fan", cardNo + "." + (fanIndex - 1));
					fan.addPropertyWithValue("FanInfoIndex", fanInfoIndex + "");
					fan.addPropertyWithValue("FanIndex", fanIndex + "");
					fan.addProperty("FanStatus");
					added = true;
				}
			}
			// Fans that match no card are placed on their board or on the device, with their own
			// per-board counter.
			if (!added) {
				// only standalone fans are counted, so their instances have no gaps
				fanDisplayIndex++;
				ModelContainer parent;
				String fanInstance;
				if (isStackable) {
					int boardIndex = getBoardIndex(fanInfoIndex);

					// reset index per fan on this board
					if (crtBoardIndex != boardIndex) {
						fanDisplayIndex = 0;
						crtBoardIndex = boardIndex;
					}

					parent = deviceData.device.getContainerWithInstance("Board", Integer.toString(boardIndex));
					fanInstance = buildContainerInstanceUnderBoard(boardIndex, fanDisplayIndex);
				} else {
					parent = deviceData.device;
					fanInstance = Integer.toString(fanDisplayIndex);
				}

				// if not, just create the fan
				ModelContainer fan = parent.addContainerWithInstance("Fan", fanInstance);
				fan.addPropertyWithValue("FanInfoIndex", fanInfoIndex + "");
				fan.addPropertyWithValue("FanIndex", fanIndex + "");
				fan.addProperty("FanStatus");
			}
		}
	}

	/**
	 * Builds the Processing Module containers.<br>
	 * 
	 * This method takes all objects from mpuTable as the base for creating the
	 * containers. During the building of the containers, the cpuTable and the
	 * memTable is evaluated to make the corresponding values available in the
	 * Processing Module properties.
	 * 
	 * @param deviceData The data that was read from the device in advance.
	 */
	private void buildProcessingModules(BuildDeviceData deviceData) {
		boolean isStackable = isStackableDevice(deviceData);
		// loop all Processing Modules (Media & Engine Modules)

		MibTable mpuTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "mpuIndex" });
		MibTable cpuTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "cpuIndex", "cpuCoreId" });
		MibTable memTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "memIndex" });

		int mpuDisplayIndex = NOT_INDEXED;
		int mediaDisplayIndex = NOT_INDEXED;
		int mainEngineModuleIndex = NOT_INDEXED;
		int crtBoardIndex = 0;

		// With exactly one mpu row, that module is treated as an engine whatever its index.
		boolean singleModuleOnly = mpuTable.getMibVarLists().size() == 1;
		for (MibVariableList mpuEntry : mpuTable.getMibVarLists()) {
			int mpuIndex = mpuEntry.getIntValue(0);

			ModelContainer parent;
			String boardSufix;

			if (isStackable) {
				int boardIndex = getBoardIndex(mpuIndex);

				// reset index per module number on this board
				if (crtBoardIndex != boardIndex) {
					// Reset to -1 rather than 0 because the counters are incremented after this
					// point, unlike the power supply and fan loops.
					mpuDisplayIndex = NOT_INDEXED;
					mediaDisplayIndex = NOT_INDEXED;
					crtBoardIndex = boardIndex;
				}

				parent = deviceData.device.getContainerWithInstance("Board", Integer.toString(boardIndex));

				// Adds the board prefix to the instance, e.g. board 1 gives "${PSM_ENGINE} 1.0".
				boardSufix = "" + boardIndex + ".";
			} else {
				parent = deviceData.device;
				boardSufix = "";
			}

			// if we have more than one modules, the module with the id < 33 will
			// automatically be a media module
			ModelContainer module;
			// A single module is always an engine. With several modules, only an index of 33 or
			// more within its board marks an engine: on a stackable device the mpuIndex carries
			// board * 65536, e.g. board 1, module 5 gives 65541.
			if (singleModuleOnly || mpuIndex % STACKABLE_MIN_INDEX >= 33) { // Engine
				// Engines and media modules keep separate counters, so each kind is numbered from
				// 0 within its board.
				mpuDisplayIndex++;
				module = parent.addContainerWithInstance("ProcessUnit",
						"${PSM_ENGINE} " + boardSufix + mpuDisplayIndex);
				module.addProperty("MpuModel");
				module.addProperty("WorkingMode");

				// set main engine module for Temperature retrieval only at first engine
				// module detected
				if (mainEngineModuleIndex == NOT_INDEXED) {
					// The device-level TemperatureIndex is set only once, from the first engine
					// found in table order.
					mainEngineModuleIndex = mpuIndex;
					deviceData.device.addPropertyWithValue("TemperatureIndex", mainEngineModuleIndex + "");
				}
			} else { // Media
				mediaDisplayIndex++;
				module = parent.addContainerWithInstance("ProcessUnit",
						"${PSM_MEDIA} " + boardSufix + mediaDisplayIndex);
			}
			// getValue reads this back through "../mpuIndex" for MpuModel and
			// ModuleSoftwareVersion.
			module.addPropertyWithValue("mpuIndex", mpuIndex + "");
			// Property CPUUtilization and CPUTemperature
			for (MibVariableList cpuEntry : cpuTable.getMibVarLists()) {
				int cpuIndex = cpuEntry.getIntValue(0);

				// CPU and memory rows belong to a module when their index equals its mpuIndex.
				// Each matching row adds its own set of properties.
				if (cpuIndex == mpuIndex) {
					int cpuCoreId = cpuEntry.getIntValue(1);
					module.addPropertyWithValue("cpuIndex", cpuIndex + "");
					module.addPropertyWithValue("cpuCoreId", cpuCoreId + "");

					module.addProperty("CPUUtilization");
					module.addProperty("CPUTemperature");
				}
			}

			// Property MemoryUtilization and CacheUtilization
			for (MibVariableList memEntry : memTable.getMibVarLists()) {
				int memIndex = memEntry.getIntValue(0);

				if (memIndex == mpuIndex) {
					module.addPropertyWithValue("memIndex", Integer.toString(memIndex));
					module.addProperty("MemoryUtilization");
					module.addProperty("CacheUtilization");
				}
			}

			module.addProperty("ModuleSerialNumber");
			module.addProperty("ModuleHardwareVersion");

			// property module software version
			module.addProperty("ModuleSoftwareVersion");
		}
	}

	/**
	 * Stackable ports are placed from boardModuleIfIndexMapping. If the mapping is empty, no ports
	 * are created for a stackable device.
	 */
	@Override
	protected void buildPorts(BuildDeviceData deviceData) {
		if (isStackableDevice(deviceData)) {

			List<ModelContainer> boards = null;
			MibTable ifTable = agentHandler.getSnmpTable(deviceData.agentId, new String[] { "ifIndex" });
			for (MibVariableList ifTableEntry : ifTable.getMibVarLists()) {
				int ifIndex = ifTableEntry.getIntValue(0);
				ModelContainer port = null;

				if (!deviceData.boardModuleIfIndexMapping.isEmpty()) {
					int[] indexes = getPortIndexes(ifIndex, deviceData.boardModuleIfIndexMapping);

					// ports with ifIndex not mapped to specific module are not created/updated
					if (Arrays.equals(NO_PORT_MAPPING, indexes)) {
						continue;
					}

					int boardNumber = indexes[0];
					int moduleNumber = indexes[1];
					int portNumber = indexes[2];

					// Every board is searched for module "board.module". A port is added under
					// each match, and the last one found receives the properties.
					boards = deviceData.device.getContainerList("Board");

					for (ModelContainer board : boards) {
						ModelContainer m = board.getContainerWithInstance("Module",
								"" + boardNumber + "." + moduleNumber);
						if (m != null) {
							port = m.addContainerWithInstance("Port",
									"" + boardNumber + "." + moduleNumber + "." + portNumber);
						}
					}
					// create port and add properties
					if (port != null) {
						port.addPropertyWithValue("PortNumber", "" + portNumber);
						port.addPropertyWithValue("PortIfIndex", "" + ifIndex);
						// The base class post-processes each created port, as it would for ports
						// it builds itself.
						postProcessPort(port, deviceData);
					}
				}
			}
		} else {
			super.buildPorts(deviceData);
		}
	}

	@Override
	protected void buildModules(BuildDeviceData deviceData) {
		if (isStackableDevice(deviceData)) {
			// Module instances combine board and local module, e.g. "1.3", which is the name
			// buildPorts looks for. ModuleNumber keeps only the local number.
			for (Integer boardIndex : deviceData.modulesPerBoards.keySet()) {
				ModelContainer parent = deviceData.device.getContainerWithInstance("Board",
						Integer.toString(boardIndex));
				for (int moduleIndex : deviceData.modulesPerBoards.get(boardIndex)) {
					ModelContainer mod = parent.addContainerWithInstance("Module",
							buildContainerInstanceUnderBoard(boardIndex, moduleIndex));
					mod.addPropertyWithValue("ModuleNumber", "" + moduleIndex);
				}
			}
		} else {
			// An empty mapping means no Module containers are created on a non-stackable device.
			if (deviceData.moduleIfIndexMapping.isEmpty()) {
				return;
			}

			// create modules based on input module ifIndex mapping moduleIfIndexMapping
			for (String moduleIndex : IntfInfoHandler.getModulesFromModuleIfIndexMapping(deviceData.moduleIfIndexMapping)) {
				ModelContainer mod = deviceData.device.addContainerWithInstance("Module", moduleIndex);
				mod.addPropertyWithValue("ModuleNumber", "" + moduleIndex);
			}
		}
	}

	/**
	 * @param ifIndex                   the ifIndex of the interface for which the
	 *                                  indexes are to be retrieved.
	 * 
	 * @param boardModuleIfIndexMapping list of ifIndex -> boardNumber ->
	 *                                  moduleNumber -> ifIndex range as following
	 *                                  (boardNumber-moduleNumber-rangeStart-rangeEnd):
	 *                                  'boardNumber:moduleNumber:rangeStart:rangeEnd,boardNumber:moduleNumber:rangeStart:rangeEnd,...'
	 * 
	 * @return int[] containing boardNumber and moduleNumber, port index, or
	 *         NO_PORT_MAPPING if the ifIndex is not mapped <br>
	 *         The string format is of this order: <br>
	 *         'boardNumber:moduleNumber:rangeStart:rangeEnd,boardNumber:moduleNumber:rangeStart:rangeEnd,...'
	 */
	public static int[] getPortIndexes(int ifIndex, String boardModuleIfIndexMapping) {

		// Ranges are checked in order and the first one containing ifIndex wins. For example, with
		// "1:2:10:17", ifIndex 12 gives {1, 2, 3}, because ports are numbered from 1 within the
		// range.
		for (String ifEntry : boardModuleIfIndexMapping.split(",")) {
			try {
				// ports with ifIndex not mapped to specific module are not created/updated
				if (ifEntry.isEmpty()) {
					// An empty mapping string splits into one empty entry, so it lands here. An
					// empty entry ends the search even if later entries exist.
					return NO_PORT_MAPPING;
				}

				String[] moduleEntry = ifEntry.split(":");
				int boardNo = Integer.parseInt(moduleEntry[0]);
				int moduleNo = Integer.parseInt(moduleEntry[1]);
				int firstIfIndex = Integer.parseInt(moduleEntry[2]);
				int lastIfIndex = Integer.parseInt(moduleEntry[3]);
				// stop on first match
				if (ifIndex >= firstIfIndex && ifIndex <= lastIfIndex) {
					return new int[] { boardNo, moduleNo, ifIndex - firstIfIndex + 1 };
				}
			} catch (NumberFormatException e) {
				// Any unparsable number makes the whole lookup return NO_PORT_MAPPING, not only
				// the faulty entry.
				LOGGER.log(Level.SEVERE, "NumberFormatException in moduleIfIndexMapping: {0}", boardModuleIfIndexMapping);
				return NO_PORT_MAPPING;
			}
		}

		return NO_PORT_MAPPING;
	}

	@Override
	public String getDeviceIconName(String chassisName, String productName, long deviceMcId) {
		if (chassisName != null) {
			// Prefixes are checked case-insensitively and in order; any other name, or a null
			// chassis name, falls back to the base icon.
			String baseName = chassisName.toLowerCase();

			if (baseName.startsWith("mts26")) {
				return "MTS2600.png";
			}
			if (baseName.startsWith("mts27")) {
				return "MTS2700.png";
			}
			if (baseName.startsWith("mts28")) {
				return "MTS2800.png";
			}
			if (baseName.startsWith("mts29")) {
				return "MTS2900.png";
			}
			if (baseName.startsWith("mts80")) {
				return "MTS8000.png";
			}
			if (baseName.startsWith("mtr36")) {
				return "MTR3600.png";
			}
		}
		return super.getDeviceIconName(chassisName, productName, deviceMcId);
	}

	@Override
	public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
			List<ModelContainerContents> addValueList) {
		switch (propertyType) {
		case "FirmwareVersion":
			// Uses the first module row with a non-empty software version, cut before "("; if
			// there is none, the base class answers.
			MibTable mpuTable = agentHandler.getSnmpTable(agentId, new String[] { "mpuSoftwareVersion" });
			for (MibVariableList mpuEntry : mpuTable.getMibVarLists()) {
				if (!mpuEntry.getValue(0).isEmpty()) {
					return getContentBeforeParantheses(mpuEntry.getValue(0));
				}
			}
			break;
		case "MpuModel": {
			// The mpuIndex is a sibling property on the same ProcessUnit container, stored there
			// by buildProcessingModules.
			String mpuIndex = deviceHandler
					.searchModelContainerContents(modelContainerID, "../mpuIndex").getValue();
			return getContentBeforeParantheses(agentHandler.getSnmpVal(agentId, "mpuModel", mpuIndex).getValue());
		}
		case "PowersupplyModel": {
			String psIndex = deviceHandler
					.searchModelContainerContents(modelContainerID, "../PowersupplyNumber")
					.getValue();
			return getContentBeforeParantheses(agentHandler.getSnmpVal(agentId, "powerName", psIndex).getValue());
		}
		case "FanCardModel": {
			String fanCardIndex = deviceHandler
					.searchModelContainerContents(modelContainerID, "../FanCardIndex").getValue();
			return getContentBeforeParantheses(agentHandler.getSnmpVal(agentId, "fanCardName", fanCardIndex).getValue());
		}
		case "ModuleSoftwareVersion": {
			String moduleIndex = deviceHandler
					.searchModelContainerContents(modelContainerID, "../mpuIndex").getValue();
			return getContentBeforeParantheses(agentHandler.getSnmpVal(agentId, "mpuSoftwareVersion", moduleIndex).getValue());
		}
		default:
			break;
		}
		return super.getValue(agentId, modelContainerID, propertyType, trap, addValueList);
	}

	@Override
	public Trap handleTrap(long agentId, long deviceId, long deviceModelContainerId, Trap trap) {
		// The base class gets the first chance to handle the trap; only traps it does not handle
		// are matched here.
		Trap ret = super.handleTrap(agentId, deviceId, deviceModelContainerId, trap);

		if (ret != null) {
			return ret;
		}

		// Defaults the component to the device container; matched alarms below replace it with the
		// more specific property.
		trap.setComponentId(deviceModelContainerId);

		if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysMemUtilizationAlarm"))) {
			trap.setMessage("${PSM_TRAP_MEMORY_UTILIZATION_ALARM}");
			// Takes the first Memory property entry and its MemoryUtilization child; the list must
			// not be empty, or get(0) throws.
			ModelContainerContents memory = deviceHandler
					.getPropertyList(deviceModelContainerId, "Memory").get(0);
			long memUtilizationId = deviceHandler.searchModelContainerId(memory.getModelContainerId(),
					"MemoryUtilization");
			trap.addReloadMc(memUtilizationId);
			trap.setComponentId(memUtilizationId);
		} else if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysCpuUtilizationAlarm"))) {
			trap.setMessage("${PSM_TRAP_CPU_UTILIZATION_ALARM}");
			ModelContainerContents cpu = deviceHandler.getPropertyList(deviceModelContainerId, "CPU").get(0);
			long cpuUtilizationId = deviceHandler.searchModelContainerId(cpu.getModelContainerId(),
					"CPUUtilization");
			trap.addReloadMc(cpuUtilizationId);
			trap.setComponentId(cpuUtilizationId);
		} else if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysCacheUtilizationAlarm"))) {
			trap.setMessage("${PSM_TRAP_CACHE_UTILIZATION_ALARM}");
			ModelContainerContents cache = deviceHandler
					.getPropertyList(deviceModelContainerId, "Cache").get(0);
			long cacheUtilizationId = deviceHandler.searchModelContainerId(cache.getModelContainerId(),
					"CacheUtilization");
			trap.addReloadMc(cacheUtilizationId);
			trap.setComponentId(cacheUtilizationId);
		} else if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysMpuCoreNormalAlarm"))) {
			trap.setMessage("${PSM_TRAP_CPU_TEMPERATURE_OK}");
			ModelContainerContents cpu = deviceHandler.getPropertyList(deviceModelContainerId, "CPU")
					.get(0);
			long cpuTemperatureId = deviceHandler.searchModelContainerId(cpu.getModelContainerId(),
					"CPUTemperature");
			trap.addReloadMc(cpuTemperatureId);
			trap.setComponentId(cpuTemperatureId);
		} else if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysMpuBoardWarnAlarm"))) {
			trap.setMessage("${PSM_TRAP_HM_TEMPERATURE_NOK}");
			// Temperature alarms reload and point to the Temperature container found under the
			// device container.
			ModelContainer temp = deviceHandler.searchModelContainer(deviceModelContainerId, "Temperature");
			trap.addReloadMc(temp.getModelContainer().getModelContainerId());
			trap.setComponentId(temp.getModelContainer().getModelContainerId());
		} else if (trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "hmITSysMpuBoardNormalAlarm"))) {
			trap.setMessage("${PSM_TRAP_HM_TEMPERATURE_OK}");
			ModelContainer temp = deviceHandler.searchModelContainer(deviceModelContainerId, "Temperature");
			trap.addReloadMc(temp.getModelContainer().getModelContainerId());
			trap.setComponentId(temp.getModelContainer().getModelContainerId());
		} else {
			// Null tells the caller that this trap is not handled here.
			return null;
		}
		return trap;
	}

	/**
	 * Returns the substring from the beginning until the first opening
	 * parenthesis.
	 * 
	 * For example, if string equals "MPU Type (525e)" then "MPU Type " is
	 * returned.
	 * 
	 * @param input Input the string.
	 * @return The part that is before the first parenthesis, or the whole input if
	 *         there are no parentheses.
	 */
	private static String getContentBeforeParantheses(final String input) {
		// Input without "(" is returned whole, and input starting with "(" yields an empty string.
		return input.split("\\(")[0];
	}

	private static int getBoardIndex(int tableIndex) {
		// Recovers the board from a table index, e.g. 131074 / 65536 = 2.
		return tableIndex / STACKABLE_MIN_INDEX;
	}

	private static boolean isStackableDevice(BuildDeviceData deviceData) {
		// Null when modulesPerBoards was never set, so the device counts as non-stackable.
		if (deviceData.modulesPerBoards == null) {
			return false;
		}
		return deviceData.modulesPerBoards.size() >= STACKABLE_BOARD_LIMIT;
	}

	private static String buildContainerInstanceUnderBoard(int boardIndex, int containerInstance) {
		// Joins board and local index with a dot, e.g. (1, 0) gives "1.0", the form used for
		// modules and board-level containers.
		return Integer.toString(boardIndex) + "." + Integer.toString(containerInstance);
	}
}
