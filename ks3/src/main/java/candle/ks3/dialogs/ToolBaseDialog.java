/*
 * Builds and sends storage-toolkit requests from a tabbed Swing dialog, and rebuilds such a dialog
 * from a saved request. setDialogParms picks the back-end queries and adds the Options, General,
 * Scheduler, JCL and Command panels; toolkit v2 panels and queries are used only when the back-end
 * version is at least MIN_VER_FOR_TOOLKIT2. loadFieldDef and setupPanels create and fill the
 * fields. On OK or Test the command text is regenerated from the options, unless the user edited
 * it, which switches the dialog to ad hoc mode. export then wraps metadata, properties, saved GUI
 * state, run options, JCL and substitution values in a STORAGE-TOOLKIT element and appends the
 * command or a resubmit line. Subject variables held by the base dialog, the adhoc and
 * useStaticData flags, and a static job-card cache are shared by these steps.
 */
package candle.ks3.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.UserManager;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.EGG1;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComboBoxCellEditor;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GSubjectBean;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ToolBaseDialog extends GDialog implements KfwIds, Ks3Ids, 
        GIExporter, FW_Properties {

    /**
     * Trace unit passed to unit.entry by the traced methods below; the resulting Function objects
     * print trace lines and wrap return values.
     */
    static Unit unit = new Unit("ToolDSBaseDialog", 
			"candle.ks3.dialogs",
			"$Revision: 2.0 $");
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";
    
    /**
     * Placeholder name for the single subject variable added by setToolCommand. When expansion is
     * on, getSubjectString puts this name into the command and the real values travel in the
     * EXPAND section.
     */
    protected static final String
    	SUB_PARM_NAME						= "%SUB01%";
    protected static final String
    	COMMAND_VAR							= "COMMAND";
    protected static final String
    	NODE_VAR							= "NODE";
    /**
     * Query used for output before toolkit v2; the second name below is used by v2 for output,
     * followup, job-card and resource queries.
     */
    protected static final String
		COMMAND_QUERY_NAME					= "KS3_TK_MODIFY";
    protected static final String
		COMMAND_QUERY_NAME2					= "KS3_TK_MODIFY2";
    /**
     * Separator used both to join subject values in buildSubjectString and to split
     * handler-supplied values in addSubject.
     */
    protected static final String
    	COL_SEP								= ",";
    /**
     * Button set passed unchanged to the GDialog constructor.
     */
    protected static final int
		buttons								= 11;
    /**
     * Back-end versions at or above this value count as toolkit v2 (isToolkitV2); for example
     * version 6 enables the JCL and Command panels, while version 5 gets the plain command query
     * only.
     */
    protected static final int
    	MIN_VER_FOR_TOOLKIT2				= 6;
    /**
     * Column indexes in toolkit query results: column 1 holds return data strings, column 0 an
     * Integer return code; both are read only when a result has more than two columns.
     */
    public static final int
    	RTNDATA_COL_NUM						= 1;
    public static final int
    	RTNCODE_COL_NUM						= 0;
    protected static final int
    	PREFER_VARIABLE_COLUMN_WIDTH		= 150;
    protected static final int
    	MIN_VARIABLE_COLUMN_WIDTH			= 80;
    protected static final int
    	PREFER_ATTRIBUTE_COLUMN_WIDTH		= 220;
    protected static final int
    	MIN_ATTRIBUTE_COLUMN_WIDTH			= 100;
    /**
     * Preferred viewport size, in pixels, of the command variables table set in setupCommandPanel.
     */
    protected static final int
    	PREFER_TABLE_WIDTH					= 350;
    protected static final int
    	PREFER_TABLE_HEIGHT					= 150;
    
    /**
     * Special attribute names a subject can use; getSubjectValuesFromTargets maps each one to a
     * column of the data rows (with fallbacks), or to row numbers or the current user id.
     */
    protected static final String SUBJECT_DSN           = "*DSN";
    protected static final String SUBJECT_VOL           = "*VOL";
    protected static final String SUBJECT_ROWNUMBER     = "*ROWNUMBER";
    protected static final String SUBJECT_USERID        = "*USERID";
    protected static final String SUBJECT_RMMDSN        = "*RMMDSN";
    protected static final String SUBJECT_RMMVOL        = "*RMMVOL";
    protected static final String SUBJECT_RMMOWN        = "*RMMOWN";
    protected static final String SUBJECT_RMMFILESEQ    = "*RMMFILESEQ";
    
    /**
     * User part of the job-card cache key used when setupPanels prefills the JCL panel.
     */
    protected static final String
		DEFAULT_USER						= "DEFAULT";
	/**
	 * Job-card text shared by every dialog instance, keyed "user:node" or "user:node:facility";
	 * getJobCard queries the back end only on a miss and stores only non-empty results.
	 */
	protected static final Hashtable
		htJobCards							= new Hashtable();
	/**
	 * Traits marking a resubmit of a saved request or of a saved result; export writes "TOOLKIT
	 * REQUEST" or "TOOLKIT RESULT" accordingly, and either one makes isPureResubmit true.
	 */
	public static final String
		TRAIT_REQ_RESUBMIT					= "__REQ_RESUBMIT";
	public static final String
		TRAIT_RES_RESUBMIT					= "__RES_RESUBMIT";
	/**
	 * Class name saved instead of this one once the command is ad hoc, so a restored dialog is
	 * built as the ad hoc command dialog.
	 */
	protected static final String
		ADHOC_DIALOG_CLASS					= 
        	"candle.ks3.dialogs.ToolAdhocCommandDialog";
    
    /**
     * Tab panels; each stays null when addPanel refuses it, so code that uses a panel checks for
     * null or calls isPanelAvailable first.
     */
    private GPanel
    	gpOptions					= null;
    private GPanel
    	gpGeneral					= null;
    private GPanel
    	gpScheduler					= null;
    private GPanel
    	gpJCL						= null;
    private GPanel
    	gpCommand					= null;
    
    /**
     * Facility id to list of action strings, built once from Ks3Const on first use and shared by
     * all instances; useUppercaseCommand reads it.
     */
    private static Hashtable
    	htFacilityAttrib						= null;
    /**
     * Substitute variable name to String[] of values fetched by queryStaticData; filled lazily by
     * getStaticData.
     */
    protected Hashtable
    	staticData								= null;
    /**
     * Comma-joined subject values; set by the constructor or by buildSubjectString.
     */
    protected String
    	subject;
    protected String
		subjectPattern						= null;
	protected String
    	optionPanelSer;
    protected String
    	facilityName						= null;
    protected String
    	commandName							= null;
    /**
     * When true, commands carry variable names as placeholders and export adds the EXPAND section
     * with the values.
     */
    protected boolean
    	useExpand							= true;
    /**
     * When true on a reconstructed, non-resubmitted dialog, getSubjectValues reads the values the
     * back end kept for the request instead of the current rows.
     */
    protected boolean
    	useStaticData						= false;
    /**
     * True once the user has edited the command panel; the command text area is then sent as typed
     * and the facility comes from the command-type combo.
     */
    protected boolean
    	adhoc								= false;
    /* Components in General panel */
    private GComponent
		gcTFActionName;
    private GComponent
    	gcTAActionDescription;
    /* Components in Scheduler panel */
    private GComponent
		gcCG_RunNow;
    private GComponent
		gcCG_DeleteOneRun;
    private GComponent
    	gcCG_UseDefault;
    private GComponent
		gcTFG_DeleteAfter;
    private GComponent
		gcTFG_MaxOutput;
	private GComponent
		gcRAt;
    private GComponent
		gcTFTime;
    private GComponent
		gcRStartAm;
    private GComponent
		gcRStartPm;
    private GComponent
		gcCBMonth;
    private GComponent
		gcCBDay;
    private GComponent
		gcCBYear;
	private GComponent
		gcRAt1;
    private GComponent
		gcTFTime1;
    private GComponent
		gcRStartAm1;
    private GComponent
		gcRStartPm1;
    private GComponent
		gcCEvery;
	private GComponent
		gcRIn;
    private GComponent
		gcTFInHour;
    private GComponent
		gcTFInMin;
    private GComponent
		gcTFInDay;
    /**
     * Index 0 is never set; indexes 1 to 7 hold Monday to Sunday, and getStringValue writes each
     * selected index as a day digit.
     */
    private GComponent[]
		gcCDays								= new GComponent[8];
    /**
     * Filled in month, day, year order, then loadFieldDef assigns them to gcCBMonth, gcCBDay and
     * gcCBYear in the order of the locale date pattern.
     */
    private GComponent[]
		gcCBDateParts						= new GComponent[3];
    /* Components in JCL panel */
    private GComponent
    	gcTAJT_Replacement;
    private GComponent
    	gcTAJT_Extra;
    private GComponent
    	gcTFJT_Prefix;
    private GComponent
    	gcCJT_CopyLog;
    /* Components in Command panel */
    private GComboBox
		gcbCBCT_CommandType					= null;
    private GComponent
		gcTACT_Command						= null;
    private GTable
		gtTCT_Variables						= null;
    private GComponent
    	gcBCT_ShowData;
    /**
     * Empty item used for the trailing blank row of the variables table and as the first choice of
     * the attribute editor.
     */
    private static final String
    	DEFAULT_ITEM							= "";
    private JTable
		jtbCT_Variables					= null;
    private DefaultTableModel
    	tableModel							= null;
    /**
     * Table name read from the first column of the data table; written to CMD_PROP as TABLE.
     */
    protected String
    	dataTableName						= null;
    /**
     * Model of the table the dialog was started from; used to convert between column captions and
     * column ids.
     */
    protected PBasedTable
		dataTableModel						= null;
    
    // The query to run tool command
    private static final String[][] commandQueryParms   = 
    				new String[][] { { COMMAND_VAR, "dialog", "S"}, 
                                 { NODE_VAR, "node", "S" }};
    // The followup validation query
    private static final String[][] followupQueryParms   = 
    				new String[][] { { COMMAND_VAR, "validateCmd", "D"}, 
                                 { NODE_VAR, "node", "S" }};
    // The query to get job card
    private static final String[][] jobCardQueryParms   = 
    				new String[][] { { COMMAND_VAR, "jobCardCmd", "D"}, 
                                 { NODE_VAR, "node", "S" }};
    // The query to get resources
    private static final String[][] resourceQueryParms   = 
    				new String[][] { { COMMAND_VAR, "getResourceCmd", "D"}, 
                                 { NODE_VAR, "node", "S" }};
    /**
     * Constructor with no arguments; fields keep their initial values.
     */
    public ToolBaseDialog() {
    }

    
    public ToolBaseDialog(Container frame, String originNode, String sub) {
        super(frame, buttons, true, originNode);
        // Null subject and node become empty strings so later length checks need no null tests.
        if (sub == null) {
        	sub = "";
        }
        if (originNode == null) {
        	originNode = "";
        }
        // Field initializers run only after the super constructor returns, so these three fields
        // are null here and always end up as empty strings.
        if (subjectPattern == null) {
        	subjectPattern = "";
        }
        if (facilityName == null) {
        	facilityName = "";
        }
        if (commandName == null) {
        	commandName = "";
        }
        subject = sub;
        // Stores the normalised node in the base dialog's originNode field.
        this.originNode = originNode;
    }
    
    /**
     * Constructor that has no Frame argument.
     */
    public ToolBaseDialog(int buttons, Hashtable context,
            Object[] theTargets) {
        // Unlike the other constructor, this one leaves subject, subject pattern, facility and
        // command name null.
        super(buttons, context, theTargets);
    }
    
    /**
     * Returns the comma-joined subject text. Only when exactly one subject variable exists and no
     * subject was given are that variable's values joined, e.g. values DSN1 and DSN2 give
     * "DSN1,DSN2"; with zero or several variables the existing subject is returned unchanged.
     */
    protected String buildSubjectString() {
        Function function = null;
        function = 
        	unit.entry(entryOf.Public, 
        			"buildSubjectString()");
		StringBuffer sSubjects = new StringBuffer();
        if (subject != null) {
        	sSubjects.append(this.subject);
    	}
        Collection col = getSubVarNames();
		if (col.size() == 1) {
			Iterator ite = col.iterator();
	        GSubjectBean gsb = getSubject((String) ite.next());
	    	// A subject passed by the caller wins; values are read only when it is empty.
	    	if (subject == null || subject.length() == 0) {
	    		ArrayList subjectValues = getSubjectValues(gsb);
	    		for (int i = 0; i < subjectValues.size(); i++) {
	   				if (i != 0) {
	    				sSubjects.append(COL_SEP);
	    			}
	        		String sub = (String) subjectValues.get(i);
	        		sSubjects.append(sub);
	    		}
	    	}
	    	// A variable without its own pattern inherits the dialog's pattern, if any, so
	    	// getSubjectString can fill it.
	    	if (gsb.getSubjectPattern() == null || 
	    			gsb.getSubjectPattern().length() == 0) {
	    		if (subjectPattern != null && subjectPattern.length() != 0) {
	    			gsb.setSubjectPattern(subjectPattern);
	    		}
	    	}
	        // Caches the joined text so later calls and getSubjectString see it.
	        subject = sSubjects.toString(); 
		}
    	return (String) function.exitFunction(sSubjects.toString());
    }
 
    /**
     * Sets the facility, the command and the subject pattern, and adds the subject variable for
     * the attribute: the names a handler passed are its values, else the rows' values are. A
     * dialog made again from saved options has its saved subjects instead.
     */
    protected void setToolCommand(String facility, String command, String pattern, String attribute) {
    	facilityName = facility;
    	commandName = command;
    	subjectPattern = pattern;
    	// On restore the subjects come from the saved DATAPARM elements (restoreOtherFromString),
    	// so no new subject is added here.
    	if (getDataForRestore() != null) {
    		return;
    	}
    	// An empty subject is passed as null so the values are read from the data rows later.
    	addSubject(SUB_PARM_NAME, attribute, pattern, subject != null && subject.length() != 0 ? subject : null);
    }

    /**
     * Adds a subject variable for the attribute: the values a handler passed, comma separated and
     * empty ones kept, else (null) the rows' values.
     */
    protected void addSubject(String subVar, String attribute, String pattern, String values) {
    	// The bean starts with no values; getSubjectValuesFromTargets fills them on demand unless
    	// values are set here.
    	GSubjectBean gsb = new GSubjectBean(attribute, pattern);
    	if (values != null) {
    		// The limit -1 keeps trailing empty fields, so "A,,B," gives A, "", B, "";
    		// hasEmptyValueInSubjects later flags the empty entries.
    		gsb.setSubjectValue(new ArrayList(Arrays.asList(values.split(COL_SEP, -1))));
    	}
    	addSubject(subVar, gsb);
    }

    protected void initDialog() {
    	// The subject string is built before the base class initialisation runs.
    	buildSubjectString();
    	super.initDialog();
    }

    
    /**
     * Dialog's parameters.
     */
    @Override
    protected void setDialogParms() {
        super.setDialogParms();
        // Dirty checking is off and validation runs once at the end instead.
        setCheckDirty(false);
        setValidateAtEnd(true);
        setPermissionPath("KFW/ACTION/*/MODIFY");
        setAppBundle(Ks3Bundle.getBundle());
        setMsgBundle(Ks3Bundle.getBundle());

        // Toolkit v2 sends through the second query and registers a followup query whose command
        // is set in prepareFollowupQuery; older back ends get only the output query.
        if (isToolkitV2()) {
        	setOutputQuery(COMMAND_QUERY_NAME2, commandQueryParms);
        	setFollowupQuery(COMMAND_QUERY_NAME2, followupQueryParms);
        } else {
        	setOutputQuery(COMMAND_QUERY_NAME, commandQueryParms);
        }
        setTabbedPanel();
        boolean added = false;
        // The Options tab exists only when a serialized panel name was set through
        // setOptionPanelSer.
        if (optionPanelSer != null) {
            gpOptions = new GPanel(optionPanelSer, 
            appBundle.getString("TOOL_OPTIONS_TAB_TITLE"),
            "ks3:TOOL_OPTIONS_TAB_ICON");
            gpOptions.setValidateWhenLostFocus(true);
            // A refused panel is set back to null, which the rest of the class treats as "panel
            // absent".
            added = addPanel(gpOptions);
            if (!added) {
                gpOptions = null;
            }
        }
        gpGeneral = new GPanel("TOOL_ACTION_PROPERTY_SER", 
        appBundle.getString("TOOL_GENERAL_TAB_TITLE"),
        "ks3:TOOL_GENERAL_TAB_ICON");
        gpGeneral.setValidateWhenLostFocus(true);
        added = addPanel(gpGeneral);
        if (!added) {
            gpGeneral = null;
        }
        gpScheduler = new GPanel("SCHEDULER_PANEL_SER", 
        appBundle.getString("TOOL_SCHEDULER_TAB_TITLE"),
        "ks3:TOOL_SCHEDULER_TAB_ICON");
        gpScheduler.setValidateWhenLostFocus(true);
        added = addPanel(gpScheduler);
        if (!added) {
            gpScheduler = null;
        }
        // JCL and Command tabs are added only for toolkit v2.
        if (isToolkitV2()) {
        	gpJCL = new GPanel("JCL_PANEL_SER",
        		appBundle.getString("TOOL_JCL_TAB_TITLE"),
        		"ks3:TOOL_JCL_TAB_ICON");
        	gpJCL.setValidateWhenLostFocus(true);
        	added = addPanel(gpJCL);
        	if (!added) {
        	   	gpJCL = null;
        	}
            gpCommand = new GPanel("COMMAND_PANEL_SER", 
		            appBundle.getString("TOOL_COMMAND_TAB_TITLE"),
		            "ks3:TOOL_COMMAND_TAB_ICON");
            gpCommand.setRefreshDataWhen(3);
            added = addPanel(gpCommand);
            if (!added) {
                gpCommand = null;
            }
        }
	}
    
    /**
     * Creates the Command tab fields; called from loadFieldDef only when that tab was added.
     */
    protected void loadCommandFieldDef() {
    	gcbCBCT_CommandType = newComboBox("CBCT_CommandType");
    	gcTACT_Command = newField("TACT_Command");
    	gcTACT_Command.setValidationRule("(I[\\s])L[1,0];");
    	gtTCT_Variables = newTable("TCT_Variables");
    	gtTCT_Variables.setValidationRule("c0:L[64];V[a-zA-Z0-9_.%-]#c1:L[255]");
    	gtTCT_Variables.setSelectedValue("r:%,%#c0:%%#c1:%%");
    	// The variables table is checked by variableTableValidator, which rejects a row that has a
    	// name but no attribute.
    	gtTCT_Variables.setGIExpression(variableTableValidator);
    	gcBCT_ShowData = newField("BCT_ShowData");
    	// Clicking Show Data reaches selectAction, which opens the data view.
    	gcBCT_ShowData.setSelectAction(true);
    }
    
    @SuppressWarnings("unused")
    @Override
	protected void loadFieldDef() {
        // Creates every field and sets its validation rule, initial state and the text it
        // contributes to exports.
        gcTFActionName = newField("TFActionName");
		gcTFActionName.setSelectedValue("<ACTIONNAME>%^B%</ACTIONNAME>");
		gcTFActionName.setValidationRule("L[64];");
        gcTAActionDescription = newField("TAActionDescription");
		gcTAActionDescription.setSelectedValue(
				"<DESCRIPTION>%^B%</DESCRIPTION>");
		gcTAActionDescription.setValidationRule("L[255];");
		gcRAt = newField("RS_At");
		gcRAt.setSelectAction(true);
		// The dialog is the exporter of this radio; its schedule text is built by getStringValue.
		gcRAt.setExporter(this);
		gcTFTime = newField("TFS_Time");
		gcTFTime.setValidationRule("P[HHMM12];");
		gcTFTime.setInitText("01:00");
		gcTFTime.setSelectedValue("");
		gcRStartAm = newField("RS_StartAm");
		gcRStartAm.setInitState("Selected");
		gcRStartPm = newField("RS_StartPm");
		gcCBDateParts[0] = newField("CBS_Month");
		gcCBDateParts[1] = newField("CBS_Day");
		gcCBDateParts[2] = newField("CBS_Year");
		int monPos = 0;
		int dayPos = 1;
		int yearPos = 2;
		// Orders the date combos like the default locale's medium date pattern. For "dd.MM.yyyy"
		// the indexes are month 3, day 0, year 6: month after day moves month to slot 1 and day to
		// slot 0, giving day, month, year. If the pattern lacks any of MM, dd or yy the default
		// month, day, year order stays.
		DateFormat dfDefault = SimpleDateFormat.getDateInstance(
				DateFormat.MEDIUM);
		if (dfDefault instanceof SimpleDateFormat) {
			String datePattern = ((SimpleDateFormat) dfDefault).toPattern();
			int monIndex = datePattern.indexOf("MM");
			int dayIndex = datePattern.indexOf("dd");
			int yearIndex = datePattern.indexOf("yy");
			if (monIndex != -1 && dayIndex != -1 && yearIndex != -1) {
				if (monIndex > dayIndex) {
					monPos++;
					dayPos--;
				}
				if (monIndex > yearIndex) {
					monPos++;
					yearPos--;
				}
				if (dayIndex > yearIndex) {
					dayPos++;
					yearPos--;
				}
			}
		}
		gcCBMonth = gcCBDateParts[monPos];
		gcCBDay = gcCBDateParts[dayPos];
		gcCBYear = gcCBDateParts[yearPos];
		
		// The date combos are left out of the panel export; their values reach the request only
		// through getStringValue for the At radio.
		gcCBMonth.setExport(false);
		gcCBDay.setExport(false);
		gcCBYear.setExport(false);
		gcCBDay.setValidationRule("R[1,31]");
		gcCBYear.setValidationRule("R[2006,2099]");
		gcRAt1 = newField("RS_At1");
		gcRAt1.setSelectAction(true);
		gcRAt1.setExporter(this);
		gcTFTime1 = newField("TFS_Time1");
		gcTFTime1.setValidationRule("P[HHMM12];");
		gcTFTime1.setInitText("01:00");
		gcTFTime1.setSelectedValue("");
		gcRStartAm1 = newField("RS_StartAm1");
		gcRStartAm1.setInitState("Selected");
		gcRStartPm1 = newField("RS_StartPm1");
		gcCEvery = newField("CS_Every");
		gcRIn = newField("RS_In");
		gcRIn.setSelectAction(true);
		gcRIn.setExporter(this);
		gcRIn.setInitState("Selected");
		gcTFInHour = newField("TFS_InHour");
		gcTFInHour.setValidationRule("R[23];");
		gcTFInHour.setInitText("0");
		gcTFInHour.setSelectedValue("");
		gcTFInMin = newField("TFS_InMin");
		gcTFInMin.setValidationRule("R[59];");
		gcTFInMin.setInitText("0");
		gcTFInMin.setSelectedValue("");
		gcTFInDay = newField("TFS_InDay");
		gcTFInDay.setValidationRule("R[999];");
		gcTFInDay.setInitText("0");
		gcTFInDay.setSelectedValue("");
		gcCDays[1] = newField("CS_Mon");
		gcCDays[2] = newField("CS_Tue");
		gcCDays[3] = newField("CS_Wed");
		gcCDays[4] = newField("CS_Thur");
		gcCDays[5] = newField("CS_Fri");
		gcCDays[6] = newField("CS_Sat");
		gcCDays[7] = newField("CS_Sun");
		// The JCL, command and run-option fields below are created only for toolkit v2; on older
		// back ends they stay null and setupPanels hides the run-option groups.
		if (isToolkitV2()) {
		gcTAJT_Replacement = newField("TAJT_Replacement");
		gcTAJT_Extra = newField("TAJT_Extra");
		gcTFJT_Prefix = newField("TFJT_Prefix");
		gcTFJT_Prefix.setValidationRule(
				"L[26];" +
				"V[A-Za-z0-9$@#.-];" +
				"(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;" +
				"(R[-1,0])I[.]<KS3V006E>;");
		gcCJT_CopyLog = newField("CJT_CopyLog");
		// Checkbox fields export one attribute text for each state; getRunOptionsString places
		// these texts inside the RUN_OPTIONS element.
		gcCJT_CopyLog.setSelectedValue(
				"COPY_JES_LOGS=\"true\"");
		gcCJT_CopyLog.setDeselectedValue(
		"COPY_JES_LOGS=\"false\"");
		// Command fields are created only if the Command tab was accepted.
		if (isPanelAvailable(gpCommand)) {
			loadCommandFieldDef();
		}
        gcCG_RunNow = newField("CG_RunNow");
		gcCG_RunNow.setInitState("Selected");
		gcCG_RunNow.setSelectedValue("RUN_NOW=\"true\"");
		gcCG_RunNow.setDeselectedValue("RUN_NOW=\"false\"");
		gcCG_DeleteOneRun = newField("CG_DeleteOneRun");
		gcCG_DeleteOneRun.setSelectedValue(
				"DELETE_REQUEST=\"true\"");
		gcCG_DeleteOneRun.setDeselectedValue(
		"DELETE_REQUEST=\"false\"");
		gcCG_DeleteOneRun.setSelectAction(true);
		gcCG_UseDefault = newField("CG_UseDefault");
		// Exported only when selected; in static-data mode getRunOptionsString writes this value
		// whatever the checkbox state.
		gcCG_UseDefault.setSelectedValue(
				"DATA_ROWS=\"default\"");
		gcCG_UseDefault.setSelectAction(true);
        gcTFG_DeleteAfter = newField("TFG_DeleteAfter");
		gcTFG_DeleteAfter.setValidationRule("R[0,999]");
		gcTFG_DeleteAfter.setSelectedValue(
		"DELETE_AFTER=\"%%\"");
        gcTFG_MaxOutput = newField("TFG_MaxOutput");
		gcTFG_MaxOutput.setValidationRule("N,R[0,4294967295]");
		gcTFG_MaxOutput.setSelectedValue(
		"MAX_OUTPUT_LINES=\"%%\"");
		}
	}
    
    /**
     * Fills the Command tab: the command-type combo, wrapping of the command area, and the
     * variables table with its attribute editor and rows.
     */
    protected void setupCommandPanel() throws Exception {
    	
    	int n = Ks3Const.getFacilityListLength();
    	String[][] allCommandTypes = new String[n][2];
    	for (int i = 0; i < n; i++) {
			// Each combo item pairs the translated facility caption with the facility id, so the
			// combo's export gives the id that getFacilityName returns in ad hoc mode.
			allCommandTypes[i][0] = 
	        		msgBundle.getString(
							Ks3Const.getFacilityListItem(i, 1));
			allCommandTypes[i][1] = 
				Ks3Const.getFacilityListItem(i, 0);
    	}
		gcbCBCT_CommandType.setListItems(allCommandTypes);
    	((JTextArea) gcTACT_Command.getComponent()).
    		setLineWrap(true);
    	((JTextArea) gcTACT_Command.getComponent()).
			setWrapStyleWord(true);
    	jtbCT_Variables = (JTable) gtTCT_Variables.
    		getComponent();
    	tableModel = (DefaultTableModel) 
    		jtbCT_Variables.getModel();
		String
			VARIABLE_COLUMN									= 
				appBundle.getString("CMD_VARIABLE_COL_NAME");
		String
			ATTRIBUTE_COLUMN								= 
				appBundle.getString("CMD_ATTRIBUTE_COL_NAME");
		String[] columnNames								= 
			{VARIABLE_COLUMN,
				ATTRIBUTE_COLUMN};
		gtTCT_Variables.setColumnNames(columnNames);
		gtTCT_Variables.setGrowable(true);
    	jtbCT_Variables.setPreferredScrollableViewportSize(
    			new Dimension(PREFER_TABLE_WIDTH, 
    					PREFER_TABLE_HEIGHT));
    	// Attribute choices are the empty item, the special names that fit the data rows, then the
    	// data table's column captions.
    	ArrayList attrList = getSpecialAttribList();
    	attrList.addAll(getDataColumnCaptionList());
		GComboBoxCellEditor gcbEditor = 
			new GComboBoxCellEditor(attrList);
		// The editor is editable, so a user can also type a quoted literal or a column caption not
		// listed.
		gcbEditor.setEditable(true);
    	gtTCT_Variables.setColumnCellEditor(1, 
    			gcbEditor);
    	populateVariablesTable();
    }
    
    /**
     * Finishes the panels after the base setup: schedule controls and date lists, the Command tab,
     * what is shown or locked for resubmits and restores, and the prefilled job card.
     */
    protected void setupPanels() {
    	Function function = null;
        function = 
        	unit.entry(entryOf.Public, 
        			"setupPanels()");
        super.setupPanels();
    	((JTextArea) gcTAActionDescription.getComponent()).
			setLineWrap(true);
		((JTextArea) gcTAActionDescription.getComponent()).
			setWrapStyleWord(true);
    	// One button group keeps the three schedule modes exclusive; the dialog starts in the "in"
    	// mode.
    	ButtonGroup atIn = new ButtonGroup();
    	atIn.add((JRadioButton)gcRAt.getComponent());
    	atIn.add((JRadioButton)gcRAt1.getComponent());
    	atIn.add((JRadioButton)gcRIn.getComponent());
	    selectAction(gcRIn);
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		int thisYear = cal.get(Calendar.YEAR);
		int thisMonth = cal.get(Calendar.MONTH);
		int thisDay = cal.get(Calendar.DAY_OF_MONTH);
		try {
			// Offers the twelve month names, days 1 to 31 and the current year plus the next five;
			// month and day start on today.
			String[] allMonths = new String[12];
			String[] allDays = new String[31];
			String[] allYears = new String[6];
			for (int i = 1; i <= 12; i++) {
				String monthName = "NAME_MONTH" + i;
				allMonths[i - 1] = appBundle.getString(monthName);
			}
			for (int i = 1; i <= 31; i++) {
				allDays[i - 1] = String.valueOf(i);
			}
			for (int i = 0; i < 6; i++) {
				allYears[i] = String.valueOf(i + thisYear);
			}
			((JComboBox)gcCBMonth.getComponent()).
				setModel(new DefaultComboBoxModel(allMonths));
			((JComboBox)gcCBMonth.getComponent()).setSelectedIndex(thisMonth);
			((JComboBox)gcCBDay.getComponent()).
				setModel(new DefaultComboBoxModel(allDays));
			((JComboBox)gcCBDay.getComponent()).setEditable(true);
			((JComboBox)gcCBDay.getComponent()).setSelectedIndex(thisDay - 1);
			((JComboBox)gcCBYear.getComponent()).
				setModel(new DefaultComboBoxModel(allYears));
			((JComboBox)gcCBYear.getComponent()).setEditable(true);
		} catch (Exception x) {
			// A missing bundle key or a failed cast is only traced, leaving the schedule combos
			// partly filled.
			function.print("ERROR: Setting up schedule panel, exception: " +
            		x);
		}
        if (isToolkitV2()) {
			// The data table model must be known before the Command tab is built, because its
			// captions feed the attribute editor.
			setDataTableInfo();
    		if (isPanelAvailable(gpCommand)) {
				try {
					setupCommandPanel();
				} catch (Exception ex) {
					function.print("ERROR: Setting up command panel, " +
	                		"exception: " +
	                		ex);
				}
    		}
    		// The "use default data" checkbox can only be used when the dialog was restored from
    		// saved data.
    		if (getDataForRestore() == null) {
    			gcCG_UseDefault.disable();
    		}
    		// A pure resubmit locks everything except Show Data and hides the run options;
    		// resubmitting a request also switches to the back end's stored values.
    		if (isPureResubmit()) {
    			GComponent gc = getGComponent("PG_RunOptions");
    			gc.hide();
    			gc.getComponent().setVisible(false);
    			if (gpOptions != null) {
    				gpOptions.disable();
    			}
                if (isPanelAvailable(gpCommand)) {
                    gpCommand.disable();
                    gcBCT_ShowData.enable();
                }
    			if (gpScheduler != null) {
    				gpScheduler.disable();
    			}
    			gcTFActionName.disable();
    			gcTAActionDescription.disable();
    			if (GDialogUtils.hasTrait(this, 
    					TRAIT_REQ_RESUBMIT)) {
    				setUseStaticData(true);
    			}
    		} else {
	    		// A restored, non-resubmit dialog hides the run-now and delete-after-run
	    		// checkboxes.
	    		if (getDataForRestore() != null) {
	    			gcCG_DeleteOneRun.hide();
	    			gcCG_RunNow.hide();
	    		}
        	}
    	} else {
    		// Before toolkit v2 the run-option and result groups do not apply, so they are hidden.
    		GComponent gc = getGComponent("PG_RunOptions");
			gc.hide();
			gc.getComponent().setVisible(false);
    		gc = getGComponent("PG_Results");
			gc.hide();
			gc.getComponent().setVisible(false);
			
    	}
    	// The JCL replacement text starts with the job card for the default user on the origin
    	// node, fetched once and cached.
    	if (gpJCL != null) {
	    	String jobCard = 
	    		getJobCard(DEFAULT_USER, getOriginNode(), null);
	    	gcTAJT_Replacement.setText(jobCard);
    	}
    }
    
    /**
     * True when either resubmit trait is set on the dialog.
     */
    protected boolean isPureResubmit() {
		return 
			GDialogUtils.hasTrait(this, 
					TRAIT_REQ_RESUBMIT) ||
			GDialogUtils.hasTrait(this, 
					TRAIT_RES_RESUBMIT);
    }
    
    /**
     * Returns the attribute choices for the variables table. The empty item, *ROWNUMBER and
     * *USERID are always present; others depend on the table query type and the first row's
     * columns. For example a ks3.TK_Dataset row with a VOLSER column gives "", *ROWNUMBER,
     * *USERID, *DSN, *VOL.
     */
    protected ArrayList getSpecialAttribList() {
		/*
		 * Add *DSN, *VOL substitute variable
		 */
		ArrayList attrList = new ArrayList();
		attrList.add(DEFAULT_ITEM);
		attrList.add(SUBJECT_ROWNUMBER);
		attrList.add(SUBJECT_USERID);
		Object[] dataTargets = getDataTargets();
		// Without data rows only the three fixed choices are returned.
		if (dataTargets == null) {
			return attrList;
		}
		// Only the first row is checked; all rows are taken to share its columns.
		PBasedTable.Row firstRow = (PBasedTable.Row) dataTargets[0];
		if (firstRow == null) {
			return attrList;
		}
		if (tableQueryType != null) {
			if (tableQueryType.equals("ks3.TK_Dataset")) {
	    		attrList.add(SUBJECT_DSN);
				if (Util.getColumnKeyFromTableRow(
								firstRow, "VOLSER") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "PRIVOLSER") != null) {
					attrList.add(SUBJECT_VOL);
				}
	    	}
			if (tableQueryType.equals("ks3.TK_Volume")) {
	    		attrList.add(SUBJECT_VOL);
	    	}
			if (tableQueryType.equals("ks3.TK_RMMDS")) {
	    		attrList.add(SUBJECT_RMMDSN);
				if (Util.getColumnKeyFromTableRow(
								firstRow, "VOLSER") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "NAME") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "CURRLOC") != null) {
					attrList.add(SUBJECT_RMMVOL);
				}
				if (Util.getColumnKeyFromTableRow(
								firstRow, "FILESEQ") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "DSNCOUNT") != null) {
					attrList.add(SUBJECT_RMMFILESEQ);
				}
				if (Util.getColumnKeyFromTableRow(
								firstRow, "USRNAME") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "OWNER") != null) {
					attrList.add(SUBJECT_RMMOWN);
				}
	    	}
			if (tableQueryType.equals("ks3.TK_RMMVol") ||
					tableQueryType.equals("ks3.TK_RMMVolAll")) {
	    		attrList.add(SUBJECT_RMMVOL);
				if (Util.getColumnKeyFromTableRow(
								firstRow, "USRNAME") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "OWNER") != null) {
					attrList.add(SUBJECT_RMMOWN);
				}
	    	}
			if (tableQueryType.equals("ks3.TK_RMMOwner")) {
	    		attrList.add(SUBJECT_RMMOWN);
	    	}
			if (tableQueryType.equals("ks3.TK_RMMVRS")) {
				if (Util.getColumnKeyFromTableRow(
								firstRow, "USRNAME") != null ||
					Util.getColumnKeyFromTableRow(
								firstRow, "OWNER") != null) {
					attrList.add(SUBJECT_RMMOWN);
				}
	    	}
		} else {
			if (Util.getColumnKeyFromTableRow(
							firstRow, "DSNAME") != null || 
				Util.getColumnKeyFromTableRow(
							firstRow, "ENTRYNAME") != null) {
	    		attrList.add(SUBJECT_DSN);
	    	}
			if (Util.getColumnKeyFromTableRow(
							firstRow, "VOLSER") != null || 
				Util.getColumnKeyFromTableRow(
							firstRow, "PRIVOLSER") != null) {
	    		attrList.add(SUBJECT_VOL);
	    	}
			if (Util.getColumnKeyFromTableRow(
							firstRow, "DSN") != null || 
				Util.getColumnKeyFromTableRow(
							firstRow, "NAME") != null) {
	    		attrList.add(SUBJECT_RMMDSN);
	    	}
			if (Util.getColumnKeyFromTableRow(
							firstRow, "VOLSER") != null ||
				Util.getColumnKeyFromTableRow(
							firstRow, "NAME") != null ||
				Util.getColumnKeyFromTableRow(
							firstRow, "CURRLOC") != null) {
				attrList.add(SUBJECT_RMMVOL);
			}
			if (Util.getColumnKeyFromTableRow(
							firstRow, "USRNAME") != null ||
				Util.getColumnKeyFromTableRow(
							firstRow, "OWNER") != null ||
				Util.getColumnKeyFromTableRow(
							firstRow, "NAME") != null) {
				attrList.add(SUBJECT_RMMOWN);
			}
			if (Util.getColumnKeyFromTableRow(
							firstRow, "FILESEQ") != null ||
				Util.getColumnKeyFromTableRow(
							firstRow, "DSNCOUNT") != null) {
				attrList.add(SUBJECT_RMMFILESEQ);
			}
		}
		return attrList;
    }
    
    /**
     * Finds the data table model and its name in the data context; both stay null when the context
     * or the expected adapter and model types are absent.
     */
    protected void setDataTableInfo() {
    	if (this.getDataContext() == null) {
    		return;
    	}
		Object dataValue = 
			this.getDataContext().get("-4301");
		if (dataValue != null && dataValue instanceof TableAdapter) {
			TableAdapter ta = (TableAdapter) dataValue;
			PBasedModel pbm = ta.getModel();
			if (pbm != null && pbm instanceof PBasedTable) {
				this.dataTableModel = (PBasedTable) pbm;
				// The table name is read from a property of the first column only.
				Enumeration columns = dataTableModel.getColumns().elements();
				if (columns.hasMoreElements()) {
				    Object ele = columns.nextElement();
				    if (ele instanceof Attribute) {
				    	dataTableName = (String) (
				    			(Attribute) ele).
				    			getProperty("-16002");
				    }
				}
			}
		}
    }
    
    /**
     * Returns the column captions of the data table with control characters removed, in column
     * order; empty when no table model is known.
     */
    protected Collection getDataColumnCaptionList() {
		ArrayList theList = new ArrayList();
		if (dataTableModel != null) {
			Enumeration columns = 
				dataTableModel.getColumns().elements();
			while (columns.hasMoreElements()) {
				Object ele = columns.nextElement();
				if (ele instanceof Attribute) {
					String caption = (String) (
							(Attribute) ele).getProperty(
									"-16009");
					theList.add(FW_Utility.
							removeControlCharacters(caption));
				}
			}
		}
		return theList;
	}
    
    /**
     * Returns the id of the column whose cleaned caption equals the trimmed caption; the last
     * match wins, and "" means no match or no table.
     */
    protected String getColumnIDByCaption(String caption) {
		String ret = "";
		if (dataTableModel != null) {
			Enumeration columns = 
				dataTableModel.getColumns().elements();
			while (columns.hasMoreElements()) {
				Object ele = columns.nextElement();
				if (ele instanceof Attribute) {
					String attrCapt = FW_Utility.
							removeControlCharacters(
							(String) (
							(Attribute) ele).getProperty(
								"-16009"));
					if (caption.trim().equals(attrCapt)) {
 						ret = (String) (
								(Attribute) ele).getProperty(
    									"-1020");
					}
				}
			}
		}
		return ret;
	}
    
    /**
     * Inverse of getColumnIDByCaption: the cleaned caption of the column with the trimmed id, the
     * last match winning, or "".
     */
    protected String getCaptionByColumnID(String id) {
		String ret = "";
		if (dataTableModel != null) {
			Enumeration columns = 
				dataTableModel.getColumns().elements();
			while (columns.hasMoreElements()) {
				Object ele = columns.nextElement();
				if (ele instanceof Attribute) {
					if (id.trim().equals((
							(Attribute) ele).getProperty(
							"-1020"))) {
						ret = (String) (
								(Attribute) ele).getProperty(
								"-16009");
						ret = FW_Utility.removeControlCharacters(ret);
					}
				}
			}
		}
		return ret;
	}
    
    /**
     * Reads the attribute of a variable straight from the table cells, so unsaved edits count; the
     * last matching row wins, and "" is returned when there is no Command tab or no match.
     */
    protected String lookupVariableAttributeName(
    		String varName) {
    	String ret = "";
    	if (isPanelAvailable(gpCommand)) {
	    	JTable jt = (JTable) gtTCT_Variables.getComponent();
	    	for (int i = 0; i < jt.getRowCount(); i++) {
	    		String firstCol = (String) jt.getValueAt(i, 0);
	    		if (varName.equals(firstCol.trim())) {
	    			ret = ((String) jt.getValueAt(i, 1)).trim();
	    		}
	    	}
    	}
    	return ret;
    }
    
    /**
     * Shows one row per subject variable with its attribute, then one blank row for new entries.
     */
    private void populateVariablesTable() {
		Iterator ite = getSubVarNames().iterator();
		Object[] dataRow = new Object[2];
		for (int i = 0; i < gtTCT_Variables.
			getNumberOfRows(); i++) {
				gtTCT_Variables.removeDataRow(i);
		}
		while (ite.hasNext()) {
			dataRow[0] = ite.next();
			dataRow[1] = getSubjectName((String) dataRow[0]);
			gtTCT_Variables.addDataRow(dataRow);
		}
		dataRow[0] = DEFAULT_ITEM;
		dataRow[1] = DEFAULT_ITEM;
		gtTCT_Variables.addDataRow(dataRow);
		// Marks the table clean so isCommandModified stays false until the user edits it.
		gtTCT_Variables.setTableDataDirty(false);
    }
    
    @SuppressWarnings("unused")
    @Override
	public void selectAction(GComponent gc) {
    	// Handles the schedule radios, the run-option checkboxes and Show Data by component name
    	// after the base handling.
    	super.selectAction(gc);
		// Each schedule radio enables its own group and disables the other two; the disable
		// helpers also deselect the other radios.
		if (gc.getCompName().equals("RS_At")) {
			enableAtDate();
	    	disableAtDay();
			disableInTime();
		} else if (gc.getCompName().equals("RS_At1")) {
			enableAtDay();
			disableAtDate();
			disableInTime();
		} else if (gc.getCompName().equals("RS_In")) {
			enableInTime();
			disableAtDate();
			disableAtDay();
		} else if (gc.getCompName().equals("CG_UseDefault")) {
			if (gc.isSelected()) {
				setUseStaticData(true);
			} else {
				setUseStaticData(false);
			}
		} else if (gc.getCompName().equals("CG_DeleteOneRun")) {
			// A request deleted after one run does not use retention or output limits, so those
			// fields are disabled.
			if (gc.isSelected()) {
				gcTFG_DeleteAfter.disable();
				gcTFG_MaxOutput.disable();
			} else {
				gcTFG_DeleteAfter.enable();
				gcTFG_MaxOutput.enable();
			}
		} else if (gc.getCompName().equals("BCT_ShowData")) {
			// Edits in the command tab switch to ad hoc and rebuild the subjects from the table,
			// so the data view shows the edited variables.
			if (this.isCommandModified()) {
				setAdhoc(true);
				addSubjectsFromTable(gtTCT_Variables);
			}
			GDialog dataDialog = new DataViewDialog(this);
			dataDialog.start();
		}
	}
    
    /**
     * Disables the date group and deselects its radio but keeps the radio enabled so it can be
     * picked again; the other two disable helpers work the same way.
     */
    protected void disableAtDate() {
    	GComponent gc = getGComponent("PS_AtDate");
    	if (gc != null) { 
    		gc.disable();
    	}
    	gcRAt.enable();
    	gcRAt.deselect();
    }
    
    protected void enableAtDate() {
    	GComponent gc = getGComponent("PS_AtDate");
    	if (gc != null) { 
    		gc.enable();
    	}
    }
	
    protected void disableAtDay() {
    	GComponent gc = getGComponent("PS_AtDay");
    	if (gc != null) { 
    		gc.disable();
    	}
    	gcRAt1.enable();
		gcRAt1.deselect();
    }
	
    protected void enableAtDay() {
    	GComponent gc = getGComponent("PS_AtDay");
    	if (gc != null) { 
    		gc.enable();
    	}
    }
    
	protected void disableInTime() {
    	GComponent gc = getGComponent("PS_In");
    	if (gc != null) { 
    		gc.disable();
    	}
    	gcRIn.enable();
    	gcRIn.deselect();
	}
	
	protected void enableInTime() {
    	GComponent gc = getGComponent("PS_In");
    	if (gc != null) { 
    		gc.enable();
    	}
	}

	@Override
	public void editOK(EditEvent e) {
		// Unless edited or resubmitted, the command text is regenerated from the current options,
		// and the panel is checkpointed so that generated text does not itself count as an edit.
		if (isPanelAvailable(gpCommand)) {
			if (!this.isCommandModified() && !isPureResubmit()) {
				gcTACT_Command.setText(getCommandString());
				gpCommand.setCheckPoint();
			} else {
				// An edited command is sent as typed.
				setAdhoc(true);
			}
		}
		super.editOK(e);    
	}
    
	@Override
    public void editTest(EditEvent event) {
        Function function = null;
        function = 
            unit.entry(entryOf.Public, 
                        "editTest(EditEvent)");
        // Same command handling as editOK before the base test runs.
        if (isPanelAvailable(gpCommand)) {
			if (!this.isCommandModified() && !isPureResubmit()) {
				gcTACT_Command.setText(getCommandString());
				gpCommand.setCheckPoint();
			} else {
				setAdhoc(true);
			}
    	}
        super.editTest(event);
        // A failed whole-dialog validation ends the test before any export.
        if (isValidateAtEnd() && !validateAllComponents()) {
            function.print("ValidateAll failed.");
            function.exit();
            return;
        }
        // The test shows the request text that export would send instead of running it.
        if (validateDialog()) {
        	msgAlert(export());
        }
        function.exit();
    }
    
	public String getSubject() {
		return subject;
	}

	public String getCommandName() {
		return commandName;
	}
	
	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getFacilityName() {
		// In ad hoc mode the facility id comes from the command-type combo, since the user may
		// have changed it.
		if (isAdhoc()) {
			return gcbCBCT_CommandType.export();
		} else {
			return facilityName;
		}
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
	
	public String getOptionPanelSer() {
		return optionPanelSer;
	}
	
	public void setOptionPanelSer(String optionPanelSer) {
		this.optionPanelSer = optionPanelSer;
	}
	
	public String getSubjectPattern() {
		return subjectPattern;
	}

	public void setSubjectPattern(String subjectPattern) {
		this.subjectPattern = subjectPattern;
	}
    
	public boolean isUseExpand() {
		return useExpand;
	}

	public void setUseExpand(boolean useExpand) {
		this.useExpand = useExpand;
	}

	public boolean isUseStaticData() {
		return useStaticData;
	}

	public void setUseStaticData(boolean useStaticData) {
		this.useStaticData = useStaticData;
	}

	public boolean isAdhoc() {
		return adhoc;
	}

	public void setAdhoc(boolean adhoc) {
		this.adhoc = adhoc;
		// The options panel no longer feeds an ad hoc command, so it is disabled.
		if (gpOptions != null) {
			gpOptions.disable();
		}
	}
	
	public boolean isCommandModified() {
		// True when the command text or the variables table was changed since its last checkpoint;
		// false when there is no Command tab.
		if (!isPanelAvailable(gpCommand)) {
			return false;
		}
		if (!gpCommand.isDirty() && 
			!this.gtTCT_Variables.isTableDataDirty()) {
			return false;
		} else {
			return true;
		}
	}
	
	protected void addSubjectsFromTable(GTable varTable) {
		// Rebuilds the subject variables from the table rows; a variable whose attribute is
		// unchanged keeps its previous values.
		if (varTable == null) {
			return;
		}
		// Existing subjects are replaced, not merged, by the table contents; one that keeps its
		// variable and attribute keeps its values, such as the names a handler passed.
		Hashtable previous = new Hashtable();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String subVar = (String) ite.next();
			previous.put(subVar, getSubject(subVar));
		}
		this.clearSubjects();
		int rows = varTable.getNumberOfRows();
		for (int i = 0; i < rows; i++) {
			ArrayList clist = varTable.exportRowAsArrayList(i);
			// Each exported row has three entries; entries 1 and 2 hold the variable name and the
			// attribute.
			if (clist != null && clist.size() == 3) {
				String varName = (String) varTable.
					exportRowAsArrayList(i).get(1);
				String attribName = (String) varTable.
					exportRowAsArrayList(i).get(2);
				if (isNotEmpty(varName) && isNotEmpty(attribName)) {
					// An unquoted attribute that matches a column caption is stored as that
					// column's id; quoted text is kept as a literal value.
					if (!(attribName.startsWith("\"") && 
							attribName.endsWith("\"")) &&
							!(attribName.startsWith("'") && 
									attribName.endsWith("'"))) {
						String columnID = getColumnIDByCaption(
								attribName);
						if (isNotEmpty(columnID)) {
							attribName = columnID;
						}
					}
				} else {
					// The first row with an empty name or attribute, such as the trailing blank
					// row, ends the rebuild; later rows are not read.
					return;
				}
				addSubject(varName, attribName);
				GSubjectBean old = (GSubjectBean) previous.get(varName);
				if (old != null && attribName.equals(old.getSubjectName())) {
					getSubject(varName).setSubjectValue(old.getSubjectValue());
				}
			}
		}
	}
	
	/**
	 * True for a non-null string of length one or more.
	 */
	public boolean isNotEmpty(String text) {
		return (text != null && text.length() > 0);
	}
	
	public void setDataTargets(Object[] theTargets) {
		super.setDataTargets(theTargets);
		// The origin node is replaced by the ORIGINNODE value of the first data row.
		if (getDataTargets() != null && getDataTargets().
				length > 0) {
			originNode = 
				Util.getValueFromTableRow(
						(PBasedTable.Row) theTargets[0], 
						"ORIGINNODE");
		}
	}
	
    /**
     * Splits a long parameter into numbered segments, each wrapped with an ID/SER header and a
     * closing "#". A tenth of maxLength is set aside for the header: with maxLength 100, a
     * 200-character parm gives payloads of 90, 90 and 20, tagged REQ START, none and END. A parm
     * that fits gives a single END segment.
     */
    public String[] splitParm(String parm, int maxLength) {
        Function function = null;
        function = 
            unit.entry(entryOf.Public, 
                        "splitParm(String, int)");
        ArrayList result = new ArrayList();
        maxLength -= (maxLength / 10);
        int seq = 1;
        // One id is shared by every segment of this parameter so they can be joined again.
        String id = genID();
        while (parm.length() > maxLength) {
        	String header = "##(ID=\"" + id + "\" SER=\"" + seq;
        	if (seq == 1) {
        		header = header + "\" REQ=\"START\")";
        	} else {
        		header = header + "\")";
        	}
    		if (function.isTracing(classOf.Detail)) {
    			function.print("Add segment, header: " + header);
    		}
            result.add(header + parm.substring(0, 
                    maxLength) + "#");
            parm = parm.substring(maxLength);
            seq++;
        }
        String header = "##(ID=\"" + id + "\" SER=\"" + seq + "\" REQ=\"END\")";
        result.add(header + parm + "#");
		if (function.isTracing(classOf.Detail)) {
			function.print("Add last segment, header: " + header);
		}
        String[] ret = new String[0];
        ret = (String[]) result.toArray(ret);
        return (String[]) function.exitFunction(ret);
    }
    
    public int getBackendVersion() {
    	// A version of 0 is resolved from the origin node, or from the first row's ORIGINNODE when
    	// no node is set, and stored with setBackendVersion; without a node it stays 0.
    	if (super.getBackendVersion() == 0) {
    		String node = null;
    		if (getOriginNode() == null || 
    				getOriginNode().length() == 0) {
    			if (getDataTargets() == null || getDataTargets().
    					length == 0) {
    				return super.getBackendVersion();
    			}
    			node = Util.getValueFromTableRow(
    					(PBasedTable.Row) getDataTargets()[0], 
    					"ORIGINNODE");
    		} else {
    			node = getOriginNode();
    		}
    		if (node == null || node.length() == 0) {
    			return super.getBackendVersion();
    		}
    		int agentVer = 0;
    		agentVer = Util.getAgentVersionNum(node);
    		setBackendVersion(agentVer);
    	}
		return super.getBackendVersion();
    }
    
    public boolean isToolkitV2() {
		return getBackendVersion() >= MIN_VER_FOR_TOOLKIT2;
    }
    
	/**
	 * Builds an id from the local host address and a random long; the address part is empty when
	 * the lookup fails.
	 */
	public String genID() {
		String ipAddr = "";
		try {
			InetAddress thisIp =InetAddress.getLocalHost();
			ipAddr = thisIp.getHostAddress();
		} catch (Exception e) {
			
		}
        Random ran = new Random();
		return (ipAddr + String.valueOf(ran.nextLong()));
	}
	
	protected boolean validateVariableTable(GTable gTable) {
		int rows = gTable.getNumberOfRows();
		// Reports the first row that has a variable name but a blank attribute as a problem cell
		// and stops.
		for (int i = 0; i < rows; i++) {
			String varName = gTable.exportValueAt(i, 0);
			String varValue = gTable.exportValueAt(i, 1);
			if (varName != null && !varName.equals("")) {
				if (varValue == null || varValue.trim().length() == 0) {
					gTable.setProblemCell(i, 1, false, "KS3U030E");
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean validatePanel(GPanel gp) {
		// The base checks run first; the panel-specific check is chosen by identity, and unknown
		// panels pass.
		if (!super.validatePanel(gp)) {
			return false;
		}
		if (gp == gpOptions) {
			return validateOptionsPanel();
		} else if (gp == gpGeneral) {
			return validateGeneralPanel();
		} else if (gp == gpJCL) {
			return validateJCLPanel();
		} else if (gp == gpScheduler) {
			return validateSchedulerPanel();
		} else if (gp == gpCommand) {
			return validateCommandPanel();
		} else {
			return true;
		}
	}
	
	protected boolean validateOptionsPanel() {
		return true;
	}
	
	protected boolean validateGeneralPanel() {
		return true;
	}
	
	protected boolean validateJCLPanel() {
		return true;
	}
	
	protected boolean validateSchedulerPanel() {
        // Day-of-week scheduling needs at least one day ticked; otherwise the first day checkbox
        // is brought into view and an error shown.
        if (gcRAt1.isSelected()) {
            boolean foundOne = false;
            for (int i = 1; i < gcCDays.length; i++) {
                if (gcCDays[i].isSelected()) {
                    foundOne = true;
                    break;
                }
            }
            JComponent jc;
            if (!foundOne) {
                jc = (JComponent) gcCDays[1].getComponent();
                if (!jc.isShowing()) {
                    bringForward(jc);
                }
                msgAlert("KS3U003E");
                return (false);
            }
        } else if (gcRAt.isSelected()) {
			// must have a valid date.
			DateFormat dfUS = DateFormat.getDateInstance(
					DateFormat.SHORT, Locale.US);
			dfUS.setLenient(false);
			int month = ((JComboBox)gcCBMonth.
					getComponent()).getSelectedIndex() + 1;
			String theDate = month + "/";
			theDate += ((JComboBox)gcCBDay.
					getComponent()).getSelectedItem() + "/";
			theDate += ((JComboBox)gcCBYear.
					getComponent()).getSelectedItem();
			JComponent jc;
			try {
				dfUS.parse(theDate);
			} catch (ParseException e) {
				jc = (JComponent) gcCBDay.getComponent();
				if (!jc.isShowing()) {
                    bringForward(jc);
				}
				msgAlert("KS3U008E");
				return false;
			}
		}
        return (true);
	}
	
	protected boolean validateCommandPanel() {
		if (!validateVariableTable(gtTCT_Variables)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Brings the problem field of the panel in error into view and gives it focus.
	 */
	protected void showProblemField() {
		if (panelInError != null) {
			GComponent gc = this.panelInError.getProblemField();
			if (gc != null) {
				JComponent jc = (JComponent) gc.getComponent();
				if (!jc.isShowing()) {
	                bringForward(jc);
				}
				jc.grabFocus();
			}
		} 
	}
	
	public boolean validateDialog() {
		boolean validateOK = true;
		// Every validator runs, without stopping at the first failure, so each one can report its
		// problem before the problem field is shown.
		if (!super.validateDialog()) {
			validateOK = false;
		}
		if (gpScheduler != null && !validateSchedulerPanel()) {
			validateOK = false;
		}
		if (gpGeneral != null && !validateGeneralPanel()) {
			validateOK = false;
		}
		if (gpJCL != null && !validateJCLPanel()) {
			validateOK = false;
		}
		if (isPanelAvailable(gpCommand) && 
				!validateCommandPanel()) {
			validateOK = false;
		}
		if (gpOptions != null && !validateOptionsPanel()) {
			validateOK = false;
		}
		if (!validateOK) {
			showProblemField();
			return false;
		}
		// Empty subject values need the user's confirmation, except on a pure resubmit; a false
		// answer stops validation.
		if (this.hasEmptyValueInSubjects() && !isPureResubmit()) {
			String msg = msgBundle.getString("KS3U017W");
			String title = appBundle.getString("TOOL_CONFIRM_TITLE");
			if (!GDialogUtils.showMessage(
					GDialogUtils.getContainerFromDialog(this),
					title, msg, JOptionPane.ERROR_MESSAGE,
					JOptionPane.YES_NO_OPTION)) {
				return false;
			}
		}
		// A reconstructed request that was changed also needs confirmation before it is sent as a
		// new request.
		if (isReconstructed() && !isResubmit()) {
			String msg = msgBundle.getString("KS3U015W");
			String title = appBundle.getString("TOOL_CONFIRM_TITLE");
			if (!GDialogUtils.showMessage(
					GDialogUtils.getContainerFromDialog(this),
					title, msg, JOptionPane.ERROR_MESSAGE,
					JOptionPane.YES_NO_OPTION)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds the schedule text for the three schedule radios; an unselected radio gives "".
	 */
	public String getStringValue(GComponent gc) {
		StringBuffer ret = new StringBuffer();
		String temp = "";
		if (gc.getCompName().equals("RS_At")) {
			if (gc.isSelected()) {
				// Writes "AT:" then two-digit year, month and day joined by dots, then ":" and the
				// 24-hour time from Util.to24Hour.
				ret.append("AT:");
				temp = (String) ((JComboBox) gcCBYear.
						getComponent()).getSelectedItem();
				temp = temp.trim();
				if (temp.length() == 4) {
					// keep last 2 digits
					temp = temp.substring(2);
				}
				ret.append(temp);
				int month = ((JComboBox) gcCBMonth.
						getComponent()).getSelectedIndex() + 1;
				temp = String.valueOf(month);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				ret.append("." + temp);
				temp = (String) ((JComboBox) gcCBDay.
						getComponent()).getSelectedItem();
				temp = temp.trim();
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				ret.append("." + temp);
				ret.append(":" + Util.to24Hour(gcTFTime.
					getText().trim(), gcRStartPm.isSelected(), ":"));
			}
		} else if (gc.getCompName().equals("RS_At1")) {
			if (gc.isSelected()) {
				// Writes "EV:D" for every week or "AT:D" for once, the selected day digits and the
				// time; Monday and Friday give "D15".
				if (gcCEvery.isSelected()) {
					ret.append("EV:D");
				} else {
					ret.append("AT:D");
				}
				for (int i = 1; i < 8; i++) {
					if (gcCDays[i].isSelected()) {
						ret.append(i);
					}
				}
				ret.append(":" + Util.to24Hour(gcTFTime1.
						getText().trim(), 
						gcRStartPm1.isSelected(), ":"));
			}
		} else if (gc.getCompName().equals("RS_In")) {
			if (gc.isSelected()) {
				int days = Integer.parseInt(
						gcTFInDay.getText().trim());
				int hours = Integer.parseInt(
						gcTFInHour.getText().trim());
				int mins = Integer.parseInt(
						gcTFInMin.getText().trim());
				// All-zero offsets give no text; otherwise days, hours and minutes are padded,
				// e.g. 1, 2, 5 gives "IN:001:02:05".
				if (days != 0 || hours != 0 || mins != 0) {
					DecimalFormat df3 = new DecimalFormat("000");
					DecimalFormat df2 = new DecimalFormat("00");
					ret.append("IN:" + df3.format(days) + ":" + 
							df2.format(hours) + ":" +
							df2.format(mins));
				}
			}
		}
		return ret.toString();
	}
	
	/**
	 * Assembles the request that is sent to the back end.
	 */
	@Override
	public String export() {
		// Ad hoc subjects are rebuilt from the table first so the DATAPARM and EXPAND sections
		// match the edited command.
		if (isAdhoc()) {
			addSubjectsFromTable(gtTCT_Variables);
		}
        String ret = "";
		ret += "<STORAGE-TOOLKIT> ";
		ret += getMetaString();
		// Properties, saved GUI state, run options and JCL are sent only to toolkit v2 back ends.
		if (isToolkitV2()) {
			ret += getPropString();
			ret += getGUIString();
			ret += getRunOptionsString();
			ret += getJCLString();
		}
		// Values are expanded when not using static data and not resubmitting a result, or when
		// using static data on a changed request; an unchanged resubmit relies on what the back
		// end already holds.
		if (isUseExpand() && 
				(!isUseStaticData() && 
						!GDialogUtils.hasTrait(this, TRAIT_RES_RESUBMIT) ||
				isUseStaticData() && !isResubmit())) {
			ret += getExpandString();
		}
		ret += "</STORAGE-TOOLKIT>";
		// A resubmit sends the stored request or result id instead of a command; otherwise the
		// facility and the command text follow the closing tag.
		if (isResubmit()) {
			if (GDialogUtils.hasTrait(this, TRAIT_RES_RESUBMIT)) {
				ret += "TOOLKIT RESULT " + getRequestID() + " SUBMIT";
			} else {
				ret += "TOOLKIT REQUEST " + getRequestID() + " SUBMIT";
			}
		} else {
			ret += getFacilityName() + " ";
			ret += getCommandString();
		}
		return ret;
	}
	
	protected String getMetaString() {
		String ret = "<META>";
		// Toolkit v2 gets the user name and user id; older back ends get the user name only.
		if (isToolkitV2()) {
			ret += getCredentialString();
		} else {
			ret += getUserNameString();
		}
		if (gpGeneral != null) {
			ret += gcTFActionName.export();
			ret += gcTAActionDescription.export();
		}
		// add schedule info if any
    	String schedule = null;
    	if (gpScheduler != null) {
    		schedule = gpScheduler.export();
    	}
		// The SCHEDULE element is added only when the scheduler panel exported some text.
		if (schedule != null && schedule.length() != 0) {
			ret += "<SCHEDULE>" + schedule + "</SCHEDULE>";
		}
		ret += "</META>";
		return ret;
	}
	
	/**
	 * Returns the current user name, UTF-8 and Base64 encoded, in a USER element; on failure the
	 * exception is printed and "" returned.
	 */
	protected static String getUserNameString() {
		String ret = "";
		try {
			ret += "<USER>" + 
			Util.utf8Base64(UserManager.getCurrentUser().getName()) + 
			"</USER>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
    /**
     * Sets the output query with the standard command parameters.
     */
    public void setOutputQuery(String queryName) {
        setOutputQuery(queryName, getCommandQueryParms());
    }
    
	private static String[][] getCommandQueryParms() {
		return commandQueryParms;
	}
	
	protected static String getCredentialString() {
		String ret = "";
		try {
			ret += "<USER>" + 
			Util.utf8Base64(UserManager.getCurrentUser().getName()) + 
			"</USER>";
			// The user id is written as the USER attribute of an empty CREDENTIALS element.
			ret += "<CREDENTIALS USER=\"" + 
			UserManager.getCurrentUser().getUserId() +
			"\"></CREDENTIALS>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	protected String getGUIString() {
		String ret = "";
		ret += "<GUI_OPTIONS>";
		// The whole dialog state, including DATAPARM entries from saveOtherToString, travels with
		// the request so it can be rebuilt later.
		ret += saveToString();
		ret += "</GUI_OPTIONS>";
		return ret;
	}
	
	/**
	 * CMD_PROP carries the table name and agent version, which getTableNameProp and
	 * getAgentVersionProp read back, plus one DATAPARM per subject variable.
	 */
	protected String getPropString() {
		String ret = "";
		ret += "<CMD_PROP ";
		String tName = dataTableName;
		if (tName == null) {
			tName = "";
		}
		String agentVer = "";
		try {
			agentVer += Util.getAgentVersionNum(originNode);
		} catch (Exception e) {
			agentVer = "";
			e.printStackTrace();
		}
		ret += "TABLE=\"" + tName + "\" AGENTVER=\"" + agentVer + "\">";
		ret += getDataParmString();
		ret += "</CMD_PROP>";
		return ret;
	}
	
	/**
	 * Writes each subject variable as a DATAPARM with its attribute and pattern, escaped for XML;
	 * parseDataParmNode reads the same shape.
	 */
	protected String getDataParmString() {
		StringBuffer ret = new StringBuffer();
		Collection subVars = getSubVarNames();
		Iterator ite = subVars.iterator();
		while (ite.hasNext()) {
			String subVar = (String) ite.next();
			GSubjectBean subBean = getSubject(subVar);
			String attribName = subBean.getSubjectName();
			String pattern = subBean.getSubjectPattern();
			ret.append("<DATAPARM NAME=\"" + subVar + "\">");
			ret.append("<ATTR>" + 
					Util.escapeXMLChars(attribName) + 
					"</ATTR>");
			ret.append("<PATT>" + 
					Util.escapeXMLChars(pattern) + 
					"</PATT>");
			ret.append("</DATAPARM>");
		}
		return ret.toString();
	}
    
    /**
     * Returns variable name, attribute and pattern from a DATAPARM element, with "" for a missing
     * ATTR or PATT text; any other node gives null.
     */
    protected static String[] parseDataParmNode(Node node) {
    	if ("DATAPARM".equalsIgnoreCase(
    			node.getNodeName())) {
    		String[] ret = new String[3];
			Element elem = (Element) node;
			String subVar = elem.getAttribute("NAME");
    		NodeList values = elem.getElementsByTagName("ATTR");
    		String attribName = "";
    		if (values.getLength() > 0) {
	    		Text textNode = 
	    			(Text) values.item(0).getFirstChild();
	    		if (textNode != null) {
	    			attribName = textNode.getData();
	    		}
    		}
    		values = elem.getElementsByTagName("PATT");
    		String pattern = "";
    		if (values.getLength() > 0) {
	    		Text textNode = 
	    			(Text) values.item(0).getFirstChild();
	    		if (textNode != null) {
	    			pattern = textNode.getData();
	    		}
    		}
    		ret[0] = subVar;
    		ret[1] = attribName;
    		ret[2] = pattern;
    		return ret;
    	} else {
    		return null;
    	}
    }
    
    /*
     * Keeps the parser from resolving external entities and DTDs.
     */
    private static void disableExternalEntities(
    		DocumentBuilderFactory factory) {
    	try {
    		factory.setFeature(
    				"http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature(
    				"http://xml.org/sax/features/external-parameter-entities", false);
    		factory.setFeature(
    				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	} catch (Exception e) {
    		// parser does not support these features
    	}
    }
    
    protected Hashtable getStaticData() {
    	// Queries at most once while a result exists; a null result is not kept, so the next call
    	// queries again.
    	if (staticData == null) {
    		staticData = queryStaticData(); 
    	}
    	return staticData;
    }
    
    protected Hashtable queryStaticData() {

		Function function = null;
        function = 
            unit.entry(entryOf.Public, 
                        "setupPanels()");
		Hashtable ret = null;
		// Static data exists only for a dialog restored from saved data.
		if (getDataForRestore() == null) {
			return (Hashtable) function.exitFunction(ret);
		}
    	String reqId = getDataID();
    if (reqId == null || reqId.length() == 0) {
    	function.print("Could not find the request ID, " +
			"no static data.");
	} else {
			String kWord = "REQUEST";
			// The resources of a saved result are asked for when resubmitting a result, otherwise
			// those of the saved request.
			if (GDialogUtils.hasTrait(this, TRAIT_RES_RESUBMIT)) {
				kWord = "RESULT";
			}
			GQuery gqCommand = new GQuery(COMMAND_QUERY_NAME2, 
					resourceQueryParms, this);
			setDialogVar("getResourceCmd", 
					"<STORAGE-TOOLKIT>" +
					"<META>" +
					getCredentialString() +
					"</META>" +
					"</STORAGE-TOOLKIT>" +
					"TOOLKIT " +
					kWord + " " +
					reqId +
					" GET_RESOURCES");
			gqCommand.runQuery();
			StringBuffer dataString = new StringBuffer();
			// Results with two or fewer columns are treated as empty. Column 1 of every row is
			// joined into one XML document.
			if (gqCommand.getRowCount() > 0 && 
				gqCommand.getColumnCount() > 2) {
				for (int i = 0; i < gqCommand.getRowCount(); i++) {
					dataString.append((String) gqCommand.getItem(i, RTNDATA_COL_NUM));
				}
			}
			if (dataString.length() != 0) {
		    	DocumentBuilderFactory factory = 
		        DocumentBuilderFactory.newInstance();
		    	// Each character becomes one byte, and the parser reads the joined return data
		    	// without validating it.
		    	factory.setValidating(false);
		    	disableExternalEntities(factory);
				Document doc;
				try {
					DocumentBuilder builder = 
						factory.newDocumentBuilder();
					byte[] byteArray = dataString.toString().
					getBytes("ISO-8859-1");
					doc = builder.parse(
						new ByteArrayInputStream(byteArray));					
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure yields null, so callers fall back to having no static data.
					return (Hashtable) function.exitFunction(ret);
				}
				Element root = doc.getDocumentElement();
				NodeList nl = root.getChildNodes();
				ret = new Hashtable();
				for (int i = 0; i < nl.getLength(); i++) {
					Node node = nl.item(i);
					// Each SUBSTITUTE element maps its NAME to the text of its VALUE children. A
					// VALUE with no text is an empty value, and a SUBSTITUTE with no VALUE is not
					// stored.
					if ("SUBSTITUTE".equalsIgnoreCase(
							node.getNodeName())) {
						Element elem = (Element) node;
						String subVarName = elem.getAttribute("NAME");
						function.print("Found subject " + subVarName + ".");
			    		NodeList values = 
			    			elem.getElementsByTagName("VALUE");
			    		int listLength = values.getLength();
			    		if (listLength > 0) {
			    			String[] valuesArray = new String[listLength];
			    			Arrays.fill(valuesArray, "");
			    			for (int ii = 0; ii < listLength; ii++) {
					    		Text textNode = 
					    			(Text) values.item(ii).getFirstChild();
					    		if (textNode != null) {
					    			valuesArray[ii] = textNode.getData();
					    		}
			    			}
				    		ret.put(subVarName, valuesArray);
			    		}
					}
				}
			} else {
				function.print("Data query did not return data, " +
						"no static data.");
			}
	}
		return (Hashtable) function.exitFunction(ret);
    }
    
	/**
	 * DATAPARM entries come first in the saved text so restoring recreates the subject variables.
	 */
	@Override
	protected String saveOtherToString() {
		return getDataParmString() + 
		super.saveOtherToString();
	}
    
	@Override
	protected void restoreOtherFromString(Node node) {
		// Each DATAPARM node becomes a subject with no values; values are looked up later from
		// rows or static data.
		String[] data = parseDataParmNode(node);
		if (data != null) {
			GSubjectBean subBean = 
				new GSubjectBean(data[1], data[2]);
			addSubject(data[0], subBean);
		}
		super.restoreOtherFromString(node);
	}
	
	@Override
	protected void afterRestoreFromString() {
		super.afterRestoreFromString();
		// A restored "use default data" selection switches the dialog to static-data values.
		if (gcCG_UseDefault.isSelected()) {
			setUseStaticData(true);
		}
	}

	/**
	 * True when any subject variable has an empty string among its values, as from "A,,B" passed
	 * to addSubject.
	 */
	public boolean hasEmptyValueInSubjects() {
		Collection subVars = getSubVarNames();
		Iterator ite = subVars.iterator();
		while (ite.hasNext()) {
			String subVar = (String) ite.next();
			GSubjectBean gsb = getSubject(subVar);
			if (gsb != null) {
				ArrayList values = getSubjectValues(gsb);
				for (int i = 0; i < values.size(); i++) {
					if (((String) values.get(i)).length() == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the attribute names of the DATAPARM children of a saved CMD_PROP string, in document
	 * order; a parse failure returns null. For example a DATAPARM with ATTR *DSN gives {"*DSN"}.
	 */
	public static String[] getDataParmsFromProp(String propString) {
		Function function = null;
        function = unit.entry(entryOf.Public, 
                        "getDataParmsFromProp()");
		ArrayList parmColl = new ArrayList();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        disableExternalEntities(factory);
		Document doc;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			byte[] byteArray = propString.
				getBytes("ISO-8859-1");
			doc = builder.parse(new ByteArrayInputStream(byteArray));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Element root = doc.getDocumentElement();
		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if ("DATAPARM".equalsIgnoreCase(
					node.getNodeName())) {
				String[] data = parseDataParmNode(node);
				if (data != null) {
					parmColl.add(data[1]);
				}
			}
		}
		String[] ret = new String[0];
		ret = (String[]) parmColl.toArray(ret);
		return (String[]) function.exitFunction(ret);
	}
	
	/**
	 * Reads the TABLE attribute of the CMD_PROP tag from saved request text.
	 */
	public static String getTableNameProp(String savedString) {
		String attrName = "TABLE=\"";
		String tagName = "<CMD_PROP";
		return findXMLAttribValue(savedString, 
				attrName, 
				tagName);
	}
	
	/**
	 * Reads the AGENTVER attribute of the CMD_PROP tag from saved request text.
	 */
	public static String getAgentVersionProp(
			String savedString) {
		String attrName = "AGENTVER=\"";
		String tagName = "<CMD_PROP";
		return findXMLAttribValue(savedString, 
				attrName, 
				tagName);
	}

	/**
	 * Joins the run-option checkbox and field texts as attributes of one RUN_OPTIONS element;
	 * without a General panel the element is empty.
	 */
	protected String getRunOptionsString() {
		String ret = "";
		ret += "<RUN_OPTIONS ";
		if (gpGeneral != null) {
			ret += gcCG_RunNow.export() + " ";
			ret += gcCG_DeleteOneRun.export() + " ";
			// In static-data mode the default-data attribute is written even if the box is not
			// ticked.
			if (isUseStaticData()) {
				ret += gcCG_UseDefault.getSelectedValue() + " ";
			} else {
				ret += gcCG_UseDefault.export() + " ";
			}
			ret += gcTFG_DeleteAfter.export() + " ";
			ret += gcTFG_MaxOutput.export() + " ";
			ret += gcCJT_CopyLog.export();
		}
		ret += "></RUN_OPTIONS>";
		return ret;
	}
    
	/**
	 * Converts each non-empty JCL text area to STMT elements, one per line, uppercased and
	 * escaped, and adds the temporary data set prefix in uppercase. Empty texts add nothing; an
	 * exception is printed and the text built so far returned.
	 */
	protected String getJCLString() {
		StringBuffer ret = new StringBuffer();
		try {
			String txt = gcTAJT_Replacement.getText().trim();
			if (txt.length() != 0) {
				String[] lines = txt.split("\n");
		    	ret.append("<JCLJOB>");
				for (int i = 0; i < lines.length; i++) {
		    		ret.append("<STMT>");
		    		ret.append(Util.escapeXMLChars(lines[i].toUpperCase()));
		    		ret.append("</STMT>");
				}
		    	ret.append("</JCLJOB>");
			}
			txt = gcTAJT_Extra.getText().trim();
			if (txt.length() != 0) {
				String[] lines = txt.split("\n");
		    	ret.append("<JCLEXTRA>");
				for (int i = 0; i < lines.length; i++) {
		    		ret.append("<STMT>");
		    		ret.append(Util.escapeXMLChars(lines[i].toUpperCase()));
		    		ret.append("</STMT>");
				}
		    	ret.append("</JCLEXTRA>");
			}
			txt = gcTFJT_Prefix.getText().trim();
			if (txt.length() != 0) {
		    	ret.append("<TEMP_DSN_PREFIX>");
		    	ret.append(txt.toUpperCase());
		    	ret.append("</TEMP_DSN_PREFIX>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
	
	/**
	 * Writes one SUBSTITUTE element per expandable variable with a VALUE per value; other
	 * variables are skipped.
	 */
	protected String getExpandString() {
		StringBuffer ret = new StringBuffer();
		Collection subVars = getSubVarNames();
		Iterator ite = subVars.iterator();
		ret.append("<EXPAND>");
		while (ite.hasNext()) {
	        String 
	        	subVar = (String) ite.next();
			GSubjectBean gsb = getSubject(subVar);
			// Names are uppercased for the same facilities whose command text mendCommandString
			// uppercases, so placeholders still match.
			if (useUppercaseCommand()) {
				subVar = subVar.toUpperCase();
			}
			if (gsb != null && gsb.isExpandable()) {
				ret.append("<SUBSTITUTE NAME=\"" +
						subVar + "\">");
	    		ArrayList values = getSubjectValues(gsb);
	    		for (int i = 0; i < values.size(); i++) {
	    			ret.append("<VALUE>" + Util.escapeXMLChars((String) values.get(i)) +
	    			           "</VALUE>");
	        	}
				ret.append("</SUBSTITUTE>");
	        }
		}
		ret.append("</EXPAND>");
		return ret.toString();
	}
	
	protected String getCommandString() {
		String ret = "";
		// An ad hoc command is the text area as typed; otherwise it is the command name, the
		// subject text when non-empty, and the options panel export, separated by spaces.
		if (this.isAdhoc()) {
			ret += gcTACT_Command.getText();
		} else {
			ret += getCommandName() + " ";
			String subjectString = getSubjectString();
			if (subjectString != null && subjectString.length() != 0) {
					ret += getSubjectString() + " ";
			}
			ret += getOptionsString();
		}
		ret = mendCommandString(ret);
		return ret;
	}
	
	protected String mendCommandString(String cmd) {
		String ret = cmd;
		if (useUppercaseCommand()) {
			ret = ret.toUpperCase();
		}
		return ret;
	}
	
	/**
	 * True when any action string of the current facility contains 'U'; false when the facility
	 * has no entry.
	 */
	protected boolean useUppercaseCommand() {
		Collection cmdActions = getCommandStringActions();
		if (cmdActions == null) {
			return false;
		}
		try {
			Iterator ite = cmdActions.iterator(); 
			while (ite.hasNext()) {
				String action = (String) ite.next();
				if (action.indexOf('U') != -1) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	protected Collection getCommandStringActions() {
		Collection actions = null;
		if (htFacilityAttrib == null) {
			buildFacilityAttributes();
		}
		if (htFacilityAttrib != null) {
			actions = (Collection) htFacilityAttrib.get(getFacilityName());
		}
		return actions;
	}
	
	private void buildFacilityAttributes() {
		htFacilityAttrib = new Hashtable();
        // Column 2 of each facility item is a ';'-separated action list, stored under the facility
        // id from column 0.
        for (int i = 0; i < Ks3Const.getFacilityListLength(); i++) {
        	String[] attrList =  
        		Ks3Const.getFacilityListItem(i, 2).split(";");
            htFacilityAttrib.put(Ks3Const.getFacilityListItem(i, 0), 
            		Arrays.asList(attrList));
        }
	}
	
	protected String getOptionsString() {
		String ret = "";
		if (gpOptions != null) {
			ret += gpOptions.export();
		}
		return ret;
	}
	
	/**
	 * With at most one variable and a dialog pattern, the pattern is filled with the placeholder
	 * when expanding, or with the joined subject. Otherwise each variable's own pattern is filled
	 * with its name, if expandable and expanding, or with its values.
	 */
	protected String getSubjectString() {
		StringBuffer ret = new StringBuffer();
		Collection subVars = getSubVarNames();
		if (subVars.size() <= 1 && subjectPattern != null && 
				subjectPattern.length() != 0) {
        	ret.append(GComponent.patternFill(
        			isUseExpand() ? 
        			SUB_PARM_NAME : 
        			subject, subjectPattern));
		} else {
			Iterator ite = subVars.iterator();
			while (ite.hasNext()) {
		        String 
		        	subVar = (String) ite.next();
				GSubjectBean gsb = getSubject(subVar);
				if (gsb == null) {
					continue;
				}
	        	if (isUseExpand() && gsb.isExpandable()) {
	        		ret.append(
	        			GComponent.patternFill(subVar, 
	        				gsb.getSubjectPattern()));
	        	} else {
	        		ret.append(
		        		GComponent.patternFill(
		        		getSubjectValues(gsb), 
		        		gsb.getSubjectPattern()));
	        	}
			}
		}
		return ret.toString();
	}
	
	public ArrayList getSubjectValues(GSubjectBean gsb) {
		ArrayList ret = new ArrayList();
		// Only a reconstructed, unchanged-as-resubmit-not, static-data dialog reads stored values;
		// every other case reads the data rows.
		if (isReconstructed() && !isResubmit() && isUseStaticData()) {
			String subName = gsb.getSubjectName();
			// A quoted attribute is a literal: "'ABC'" gives the single value ABC.
			if (subName != null && 
					(subName.startsWith("\"") && 
					subName.endsWith("\"") || 
					subName.startsWith("'") && 
					subName.endsWith("'"))) {
				ret.add(subName.substring(1, subName.length() - 1));
				return ret;
			}
			String subVarName = lookupSubVarName(gsb);
			if (subVarName != null) {
				// Static data maps a substitute variable name to a String[] of values. A name with
				// no entry, or no static data, yields an empty list.
				Hashtable htStaticData = getStaticData();
				Object[] staticValues = htStaticData == null ? null : (Object[]) htStaticData.get(subVarName);
				if (staticValues != null) {
					ret = new ArrayList(Arrays.
						asList(staticValues));
				}
			}
		} else {
			ret = getSubjectValuesFromTargets(gsb);
		}
		return ret;
	}
	
	/**
	 * Returns the values already set on the bean, or reads them from the data rows and stores them
	 * on the bean so later calls reuse them; null when the bean has no attribute or there are no
	 * rows.
	 */
	public ArrayList getSubjectValuesFromTargets(GSubjectBean gsb) {   
		if (gsb.getSubjectValue() != null) {
			return gsb.getSubjectValue();
		}
		
		String subName = gsb.getSubjectName();
		if (subName == null) {
			return null;
		}
		if (this.getDataTargets() == null) {
			return null;
		}
		
		ArrayList tempList;
		// Special names map to columns of the first row, with fallbacks when a column is absent,
		// e.g. *DSN reads DSNAME, else ENTRYNAME.
		if (SUBJECT_DSN.equals(subName)) {
			String sColumn = "DSNAME";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "ENTRYNAME";
			}
			tempList = this.getValuesFromColumn(sColumn);
		} else if (SUBJECT_VOL.equals(subName)) {
			String sColumn = "VOLSER";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "PRIVOLSER";
			}
			tempList = this.getValuesFromColumn(sColumn);
        } else if (SUBJECT_ROWNUMBER.equals(subName)) {
        	// Row numbers are 1-based strings, so three rows give "1", "2", "3".
        	tempList = new ArrayList();
	        for (int i = 1; i <= getDataTargets().length; i++) {
	            tempList.add(Integer.toString(i));
	        }
        } else if (SUBJECT_USERID.equals(subName)) {
        	tempList = new ArrayList();
	        String uid = UserManager.getCurrentUser().getUserId();
	        tempList.add(uid);
        } else if ((subName.startsWith("\"") && 
        		subName.endsWith("\"") || 
        		subName.startsWith("'") && 
        		subName.endsWith("'"))) {
        	tempList = new ArrayList();
        	tempList.add(subName.substring(
        			1, subName.length() - 1));
		} else if (SUBJECT_RMMDSN.equals(subName)) {
			String sColumn = "DSN";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "NAME";
			}
			tempList = this.getValuesFromColumn(sColumn);
		} else if (SUBJECT_RMMVOL.equals(subName)) {
			String sColumn = "VOLSER";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "CURRLOC";
				if (Util.getColumnKeyFromTableRow(
						(PBasedTable.Row) this.getDataTargets()[0], 
						sColumn) == null) {
					sColumn = "NAME";
				}
			}
			tempList = this.getValuesFromColumn(sColumn);
		} else if (SUBJECT_RMMOWN.equals(subName)) {
			String sColumn = "USRNAME";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "OWNER";
				if (Util.getColumnKeyFromTableRow(
						(PBasedTable.Row) this.getDataTargets()[0], 
						sColumn) == null) {
					sColumn = "NAME";
				}
			}
			tempList = this.getValuesFromColumn(sColumn);
		} else if (SUBJECT_RMMFILESEQ.equals(subName)) {
			String sColumn = "FILESEQ";
			if (Util.getColumnKeyFromTableRow(
					(PBasedTable.Row) this.getDataTargets()[0], 
					sColumn) == null) {
				sColumn = "DSNCOUNT";
			}
			tempList = this.getValuesFromColumn(sColumn);
		} else {
	        // Any other attribute is taken as a column key of the rows.
	        tempList = this.getValuesFromColumn(subName);
		}
        gsb.setSubjectValue(tempList);
        return gsb.getSubjectValue();
	}
	
	@Override
	protected String getClassNameToSave() {
		// An ad hoc dialog is saved under the ad hoc dialog class so it restores in that form.
		if (isAdhoc()) {
			return ADHOC_DIALOG_CLASS;
		}
		return super.getClassNameToSave();
	}
 
	
	@Override
	protected void beforeSavingToString() {
		// Before saving, the command tab is refreshed with the generated command and its facility
		// so the saved state matches what would be sent.
		if (isPanelAvailable(gpCommand) && !this.isAdhoc() && 
				!isPureResubmit()) {
			gcTACT_Command.setText(getCommandString());
			this.gcbCBCT_CommandType.setSelectedItem(
					gcbCBCT_CommandType.findItemByValue(
							getFacilityName()));
			gpCommand.setCheckPoint();
		}
		super.beforeSavingToString();
	}
	
	@Override
	protected void gpanelActivate(GPanel gpCheck, GPanel gpSelected) {
		super.gpanelActivate(gpCheck, gpSelected);
		// Opening the Command tab shows the current generated command and selects its facility,
		// then checkpoints so this is not an edit.
		if (isPanelAvailable(gpCommand) && 
				!this.isAdhoc() && 
				gpSelected == gpCommand && !isPureResubmit()) {
			gcTACT_Command.setText(getCommandString());
			this.gcbCBCT_CommandType.setSelectedItem(
					gcbCBCT_CommandType.findItemByValue(
							getFacilityName()));
			gpCommand.setCheckPoint();
		}
	}
	
	@Override
	protected void gpanelDeactivate(GPanel gp) {
		super.gpanelDeactivate(gp);
		// Leaving the Command tab after editing it switches the dialog to ad hoc.
		if (isPanelAvailable(gpCommand) && 
				!this.isAdhoc() && 
				gp == gpCommand &&
				this.isCommandModified()) {
			setAdhoc(true);
		}
	}
	
	@Override
	protected boolean prepareFollowupQuery(GQuery theQuery) {
		Function function = null;
        function = 
            unit.entry(entryOf.Public, 
                        "prepareFollowupQuery(GQuery)");
        String rtnData = "";
        // A followup runs only when the first row's return code is 2; its return data supplies the
        // validation request.
        if (theQuery.getRowCount() > 0 && 
        		theQuery.getColumnCount() > 2) {
        	try {
        		int rtnCode = ((Integer)
        				theQuery.getItem(0, RTNCODE_COL_NUM)).intValue();
        		function.print("RTN code: " + rtnCode);
        		if (rtnCode != 2) {
        			return function.exitFunction(false);
        		}
        		rtnData = (String) theQuery.getItem(0, RTNDATA_COL_NUM);
        	} catch (Exception e) {
        		e.printStackTrace();
        		return false;
        	}
        } else {
    		return function.exitFunction(false);
        }
    	// The followup command is a credentials wrapper plus the command from calcValidationCmd,
    	// stored as the validateCmd dialog variable.
    	String cmd = "<STORAGE-TOOLKIT>" +
		"<META>";
    	cmd += getCredentialString();
    	cmd += "</META>" +
		"</STORAGE-TOOLKIT>";
    	cmd += calcValidationCmd(rtnData);
    	if (cmd == null) {
    		return function.exitFunction(false);
    	}
    	setDialogVar("validateCmd", cmd);
    	if (function.isTracing(classOf.Detail)) {
    		function.print("Followup command: " + cmd);
    	}
    	return function.exitFunction(true);
	}
	
	/**
	 * Takes the text between VALIDATE tags, or the whole input when a tag is absent, and splits it
	 * on spaces. With two or more parts it returns "TOOLKIT VALIDATE" with the first part and the
	 * second part passed through EGG1.scramble; otherwise null.
	 */
	protected String calcValidationCmd(String inp) {
		String ret = null;
		int i = inp.indexOf("<VALIDATE>");
		if (i != -1) {
			inp = inp.substring(i + ("<VALIDATE>").length());
		}
		i = inp.indexOf("</VALIDATE>");
		if (i != -1) {
			inp = inp.substring(0, i);
		}
		String[] parts = inp.split(" ");
		if (parts.length > 1) {
			String scrambledToken = EGG1.scramble(parts[1], 2);
			ret = "TOOLKIT VALIDATE " + 
					parts[0] +
	    			" " + scrambledToken;
		}
		return ret;
	}

	/**
	 * The saved data id, or null when it is empty.
	 */
	public String getRequestID() {
		String ret = getDataID();
		if (ret == null || ret.length() == 0) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Returns the job card for user, node and optional facility, asking the back end with "TOOLKIT
	 * USER <user id> GET_JOB_CARD" on a cache miss. The cache key is, for example,
	 * "DEFAULT:<node>" when no facility is given.
	 */
	public String getJobCard(String user, String originNode, 
			String facility) {
		String ret = null;
		if (htJobCards == null) {
			return ret;
		}
		String key = user + ":" + originNode;
		if (facility != null && facility.length() != 0) {
			key += ":" + facility;
		}
		ret = (String) htJobCards.get(key);
		if (ret == null || ret.length() == 0) {
			GQuery gqJob = new GQuery(COMMAND_QUERY_NAME2, 
					jobCardQueryParms, this);
			String cmd = "<STORAGE-TOOLKIT>" +
			"<META>";
	    	cmd += getCredentialString();
	    	cmd += "</META>" +
			"</STORAGE-TOOLKIT>";
	    	cmd += "TOOLKIT USER ";
	    	cmd += UserManager.getCurrentUser().getUserId();
	    	cmd += " GET_JOB_CARD";
	    	setDialogVar("jobCardCmd", cmd);
	    	// The query runs with its followup, so the card is read from the followup result when
	    	// one ran.
	    	runQueryWithFollowup(gqJob);
	    	ret = getQueryRtnData(gqJob);
	    	if (ret != null && ret.length() != 0) {
	    		htJobCards.put(key, ret);
	    	}
		}
		return ret;
	}
	
	/**
	 * A request id means the dialog was rebuilt from a saved request.
	 */
	protected boolean isReconstructed() {	
		return getRequestID() != null;
	}
	
	protected boolean isResubmit() {
		/*
		 * Retrieve all values in panel first
		 */
		gpGeneral.getPanel().getData();
		if (gpOptions != null && GDialogUtils.isPanelDirty(gpOptions)) {
			return false;
		}
		// Resubmit only when reconstructed and nothing changed: options, command, action name,
		// description and schedule all untouched.
		return 
			isReconstructed() && 
			!isCommandModified() && 
			!gpGeneral.getPool().isModified("ActionName") &&
			!gpGeneral.getPool().isModified("ActionDescription") &&
			!gpScheduler.isDirty();
	}

	public String getQueryRtnData() {
		return getQueryRtnData(outputQuery);
	}
	
    /**
     * Reads the return code of the followup query if it ran, else of the given query; -1 when
     * there is no usable result.
     */
    protected int getQueryRtnCode(GQuery theQuery) {
    	int ret = -1;
        GQuery gq = null;
        if (wasFollowupCalled) {
            gq = followupQuery;
        } else {
        	gq = theQuery;
        }
        if (gq != null && 
		    gq.getRowCount() > 0 && 
		    gq.getColumnCount() > 2) {
        	ret = ((Integer) gq.getItem(0, RTNCODE_COL_NUM)).
        	intValue();
        }
        return ret;
    }
	
    /**
     * Joins column 1 of every row of the followup query if it ran, else of the given query; ""
     * when there is no usable result.
     */
    protected String getQueryRtnData(GQuery theQuery) {
		StringBuffer ret = new StringBuffer();
        GQuery gq = null;
        if (wasFollowupCalled) {
            gq = followupQuery;
        } else {
        	gq = theQuery;
        }
        if (gq != null && 
		    gq.getRowCount() > 0 && 
		    gq.getColumnCount() > 2) {
			for (int i = 0; i < gq.getRowCount(); i++) {
				ret.append((String) gq.getItem(i, RTNDATA_COL_NUM));
			}
        }
		return ret.toString();
	}
    
    /**
     * Adds a blank row only when the last row has any text, so the table keeps one trailing blank
     * row.
     */
    protected void addBlankRow() {
		int lastRow = tableModel.getRowCount() - 1;
		String value1 = ((String)tableModel.
			getValueAt(lastRow, 0)).trim();
		String value2 = ((String)tableModel.
			getValueAt(lastRow, 1)).trim();
		if (value1.length() != 0 || value2.length() != 0) {
			Object[] dataRow = new Object[2];
			dataRow[0] = DEFAULT_ITEM;
			dataRow[1] = DEFAULT_ITEM;
			gtTCT_Variables.addDataRow(dataRow);
		}
	}
	
	/**
	 * Lets the table validation call validateVariableTable; sources other than a GTable pass.
	 */
	transient protected GIExpressionEvaluator variableTableValidator = 
		new GIExpressionEvaluator() {

			public boolean evaluateExpression(Object source) {
				if (source instanceof GTable) {
					GTable gTable = (GTable) source;
					return ToolBaseDialog.this.validateVariableTable(gTable);
				}
				return true;
			}
    		
    	};
}
