package candle.ks3.resources;

import java.util.Hashtable;

/**
 * Class of static constants
 */
public final class Ks3Const implements Ks3Ids
{
	/*******************************************************
	 * Workspace Constants.
	 ******************************************************/
	// column names
    public static final String GROUP_NAME_COLUMN = "DSNGRPNAME";
    /**
     * Column names must match the attribute names in the agent tables exactly, since rows are read
     * by these strings.
     */
    public static final String ORIGIN_NODE_COLUMN = "ORIGINNODE";
	// Dummy row name - used internally by TEPS for add object row
    public static final String DUMMY_ROW_NAME = "CLICKTOADDGROUP";
    public static final String DS_NAME_COLUMN = "DSNAME";
    public static final String DS_NAME2_COLUMN = "ENTRYNAME";  // for catalog entry
    public static final String VOLSER_COLUMN = "VOLSER";
    public static final String VOLSER2_COLUMN = "PRIVOLSER";  // for user dasd group
    public static final String REQUEST_ID_COLUMN = "REQUESTID";
    public static final String RESULT_ID_COLUMN = "RESULTID";
	public static final String REQ_NUM_COLUMN = "REQ_NUM";
	public static final String REQ_JOBN_COLUMN = "REQ_JOBN";
	public static final String REQ_DSNAME_COLUMN = "REQ_DSNAME";
	public static final String REQ_VOLSER_COLUMN = "REQ_VOLSER";
	public static final String REQ_STATUS_COLUMN = "REQ_STATUS";
	public static final String REQ_TYPE_COLUMN = "REQ_TYPE";
	public static final String RMM_VOLSER_COLUMN = "VOLSER";
	public static final String RMM_DSN_COLUMN = "DSN";
	public static final String RMM_FILESEQ_COLUMN = "FILESEQ";
	public static final String RMM_OWNER_COLUMN = "USRNAME";  // RMM Owner name
	public static final String RMM_OWNER2_COLUMN = "OWNER";  // RMM VRS table
	public static final String RMM_VRSTYPE_COLUMN = "TYPE";
	public static final String RMM_SUMMARYNAME_COLUMN = "NAME";
	public static final String RMM_ACTVOLSER_COLUMN = "CURRLOC";
	public static final String RMM_DSNCOUNT_COLUMN = "DSNCOUNT";
	public static final String USERDASD_UTF8_GROUPNAME_COLUMN = "UTF_GNAME"; // UTF-encoded group name
	// group type
	public static final int GROUPTYPE_USERDASD = 0;
	public static final int GROUPTYPE_DATASET = 1;
	
    // workspaces and situations
    public static final String TK_Dataset = "ks3.TK_Dataset"; // Dataset function tool kit workspace name
    public static final String TK_HSM = "ks3.TK_HSM"; // HSM function tool kit workspace name
    public static final String TK_Menu = "ks3.TK_Menu"; // Main menu tool kit workspace name
    public static final String TK_RMMDS = "ks3.TK_RMMDS"; // RMM Dataset function tool kit workspace name
    public static final String TK_RMMOwner = "ks3.TK_RMMOwner"; // RMM Owner function tool kit workspace name
    public static final String TK_RMMVRS = "ks3.TK_RMMVRS"; // RMM VRS function tool kit workspace name
    public static final String TK_RMMVol = "ks3.TK_RMMVol"; // RMM Volume function tool kit workspace name
	public static final String TK_RMMVolAll = "ks3.TK_RMMVolAll"; // RMM Volume all history tool kit workspace name
    public static final String TK_Request = "ks3.TK_Request"; // HSM History Request tool kit workspace name
    public static final String TK_Result = "ks3.TK_Result"; // HSM History Result tool kit workspace name
    public static final String TK_Volume = "ks3.TK_Volume"; // Volume function tool kit workspace name
    
	/*******************************************************
	 * Limit Constants.
	 ******************************************************/
	  // database limits
	public static final int MAX_DSN_MASK_LENGTH = 44; // not specified in DSNAME table
	public static final int MAX_DSG_NAME_LENGTH = 32; // not specified in USERDASDGROUP
	/**
	 * Not final: it starts at the DASD value of 6 and can be reassigned at run time, so code that
	 * reads it should not cache it before the mode is set.
	 */
	public static int MAX_VOLSER_LENGTH = 6; // DASD mode - later changed by particular mode
	  // status levels
	public static final int STATUS_WARNING = 10; 
	public static final int STATUS_ERROR = 20;
	  // data import
	public static final int MIN_INTERVAL_MINUTES = 5;
	/**
	 * Import interval range is 5 to 360 minutes, i.e. at most 6 hours.
	 */
	public static final int MAX_INTERVAL_MINUTES = 360;
	  // take action subject separators
	public static final String SUBJECT_SEPARATOR = ","; // separates multiple subjects KS3 format
	/**
	 * Standard 80-column card width, the line limit for generated JCL.
	 */
	public static final int JCL_MAX_CHARS_PER_LINE = 80;
	
	/*******************************************************
	 * KGPSJCLS Constants.
	 ******************************************************/
	  // pattern for token replacement
	public static final String SUB_VAR_DELIM = "%";
	  // return codes for waiT_For RWdata - must match KGPRPC
	public static final int RW_JCL_GOOD_RC   = 0;
    /**
     * Values must stay equal to those in KGPRPC; 0 is success for both read and write.
     */
    public static final int R_JCL_EPTY_RC    = 900;
    public static final int R_JCL_GEIO_RC    = 901;
    public static final int R_JCL_EXST_RC    = 902;
    public static final int R_JCL_AUTH_RC    = 903;
    public static final int R_JCL_RECS_RC    = 904;
    public static final int R_JCL_DORG_RC    = 905;
    public static final int R_JCL_INUS_RC    = 906;
    /**
     * Read and write codes share numbers 901-906 with different meanings, so a code is only
     * meaningful together with whether it came from a read or a write.
     */
    public static final int W_JCL_GEIO_RC    = 901;
    public static final int W_JCL_CRET_RC    = 902;
    public static final int W_JCL_AUTH_RC    = 903;
    public static final int W_JCL_NSPC_RC    = 904;
    public static final int W_JCL_DORG_RC    = 905;
    public static final int W_JCL_INUS_RC    = 906;
    /**
     * 907 and 908 apply to both read and write.
     */
    public static final int RW_JCL_RECFM_RC  = 907;
    public static final int RW_JCL_LRECL_RC  = 908;
	
	/*******************************************************
	 * Attribute convention constants.
	 ******************************************************/
	// attribute types
	public static final long ATT_STRING_TYPE = 4; // string
	/**
	 * Type codes are numeric tags compared against attribute metadata; note the 16 date type is
	 * handled as a string, not a date.
	 */
	public static final long ATT_INTEGER_TYPE = 2; // integer numbers
	public static final long ATT_DATE_TYPE_16 = 16; // treated as string
	public static final long ATT_DATE_TYPE_8 = 8; // regular date datatype
	
	/*******************************************************
	 * Add'l Constants.
	 ******************************************************/

	// take action syntax
	//  datatype:attname,attname,attname
	public static final String SUBJECT_PATTERN_SEPARATOR = ":";
	/**
	 * Example subject spec "DSN:NAME,VOL" splits first on ":" then on ",".
	 */
	public static final String SUBJECT_NAME_SEPARATOR = ",";
	// take action pattern syntax
	public static final String PATTERN_SEPARATOR = ",";
	public static final String ADDITIONAL_SUBJECT_SEPARATOR = ",";
	public static final String SUBJECT_STRING_VALUES = "STRING_VALUES"; // placeholders for values
	/**
	 * A take-action pattern must contain one of these two placeholders.
	 */
	public static final String SUBJECT_ARRAY_VALUES = "ARRAY_VALUES"; // must be one of them
	public static final String PATTERN_DELIM = "%";

	/*******************************************************
	 * Permission Constants.
	 ******************************************************/
	  // KS3 Action Permissions
	public static final String PERMIT_KS3_DS_DEF_VIEW   = "KS3/DS_DEF/*/VIEW";
	public static final String PERMIT_KS3_DS_DEF_MODIFY = "KS3/DS_DEF/*/MODIFY";
	public static final String PERMIT_KS3_DS_COL_VIEW   = "KS3/DS_COL/*/VIEW"; // obsolete?
	public static final String PERMIT_KS3_DS_COL_MODIFY = "KS3/DS_COL/*/MODIFY"; // obsolete?
	  // KFW Custom Action Permissions
	public static final String PERMIT_KS3_TAKE_ACTION_VIEW   = "KFW/ACTION/*/VIEW";
	public static final String PERMIT_KS3_TAKE_ACTION_MODIFY = "KFW/ACTION/*/MODIFY";
	public static final String PERMIT_KS3_DA_CONFIG_VIEW   = "KS3/DS_ATR/*/VIEW"; // see Ks3ConfigAgent
	public static final String PERMIT_KS3_DA_CONFIG_MODIFY = "KS3/DS_ATR/*/MODIFY"; // see Ks3ConfigAgent
	/**
	 * Shares its value with PERMIT_KS3_DA_CONFIG_MODIFY, so granting one grants the other.
	 */
	public static final String PERMIT_KS3_RMMCTRL_MODIFY = "KS3/DS_ATR/*/MODIFY";
	// TOOLKIT permissions are implemented KS3OSTAttributeAgent

	/*******************************************************
	 * Toolkit Constants.
	 ******************************************************/
	  // Server version levels, for dialog max/min levels
	public static final int DA_CONFIG_MIN_VER = 2; // dataset agent supports data import
	/**
	 * MINVER values in dialogInventory come from these, so changing one shifts which agent levels
	 * can open each dialog group.
	 */
	public static final int TOOLKIT_MIN_VER = 2; // toolkit release on dataset agent
	public static final int TOOLKIT_420_VER = 6; // toolkit 420 release on dataset agent
	public static final String TOOL_FACILITY_DSS = "DFDSS";
	public static final String TOOL_FACILITY_HSM = "HSM";
	public static final String TOOL_FACILITY_RMM = "RMM"; // for DATASET table
	public static final String TOOL_FACILITY_IDCAMS = "IDCAMS";
	public static final String TOOL_FACILITY_ICKDSF = "ICKDSF";
	public static final String TOOL_FACILITY_CONSOLE = "MAINFRAME";
	public static final String TOOL_FACILITY_TSO = "TSO";
	public static final String TOOL_FACILITY_BATCH = "BATCH";
	/**
	 * Spelled TOOKIT in the name; the value is "TOOLKIT".
	 */
	public static final String TOOL_FACILITY_TOOKIT = "TOOLKIT";
	/**
	 * Used only to read VOLUME table HSMSTATE, not a selectable facility.
	 */
	public static final String TOOL_FACILITY_HSM_EXT = "HSM_EXT";  // for interpreting VOLUME table HSMSTATE
	/**
	 * Order here is the order callers see through the index accessors; HSM_EXT, BATCH and TOOLKIT
	 * are not listed, so they never appear in this list.
	 */
	private static String[][] facilityList = { // api, description res, default selection 
	      { TOOL_FACILITY_DSS,
	        "TOOL_FACILITY_DESC_DSS",
	        "U" },
	      { TOOL_FACILITY_HSM,
	        "TOOL_FACILITY_DESC_HSM",
	        "" },
	      { TOOL_FACILITY_RMM,
	        "TOOL_FACILITY_DESC_RMM",
	        "" },
	      { TOOL_FACILITY_IDCAMS,
	        "TOOL_FACILITY_DESC_IDCAMS",
	        "" },
	      { TOOL_FACILITY_ICKDSF,
	        "TOOL_FACILITY_DESC_ICKDSF",
	        "" },
	      { TOOL_FACILITY_CONSOLE,
	        "TOOL_FACILITY_DESC_CONSOLE",
	        "" },
	      { TOOL_FACILITY_TSO,
	        "TOOL_FACILITY_DESC_TSO",
	        "" }
	    };
	/**
	 * Row count of facilityList, for iterating with getFacilityListItem.
	 */
	public static int getFacilityListLength() { return facilityList.length; }
	/**
	 * Columns are 0 = facility api name, 1 = description resource key, 2 = default selection ("U"
	 * or ""); an out-of-range row or column throws ArrayIndexOutOfBoundsException.
	 */
	public static String getFacilityListItem(int row, int column) { return facilityList[row][column]; }

	/*******************************************************
	 * Dialog Constants
	 ******************************************************/

	// dialog are specified by groups of dialogs and attribute/values
	//    Format: dialogname - attr=value;attr=value
	//    Format: attr=value;attr=value - most of them
	public static final Hashtable dialogInventory = 
	    new Hashtable(50);
	static {
	// IMPORTANT: MIN/MAX levels must be compatible with help file reference files 
		// TOOLKIT-410 Dataset Dialogs
	    dialogInventory.put("TOOL_DSBACKUP_ID",   "CLASS=ToolDSBackupDialog;GROUP=TOOL410DS_GROUP");
	    dialogInventory.put("TOOL_DSRECALL_ID",   "CLASS=ToolDSRecallDialog;GROUP=TOOL410DS_GROUP");
	    // The doubled ";;" leaves an empty attr=value entry between CLASS and GROUP, so any parser
	    // of these strings must tolerate empty entries.
	    dialogInventory.put("TOOL_DSRECOVER_ID",  "CLASS=ToolDSRecoverDialog;;" +
	    		"GROUP=TOOL410DS_GROUP;" +
	        	"SINGLE");
	    dialogInventory.put("TOOL_DSMIGRATE_ID",  "CLASS=ToolDSMigrationDialog;GROUP=TOOL410DS_GROUP");
	    dialogInventory.put("TOOL_DSMOVECOPY_ID", "CLASS=ToolDSCopyMoveDialog;GROUP=TOOL410DS_GROUP");
	    dialogInventory.put("TOOL_DSRELEASE_ID",  "CLASS=ToolDSSpaceRelDialog;GROUP=TOOL410DS_GROUP");
	    // TOOLKIT 420 Dataset Dialogs
	    dialogInventory.put("TOOL_DSPRINT_ID",
	            "SUBJECT=*DSN:INDATASET(%%);" +
	            "CLASS=ToolDSPrintDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSCOMPRESS_ID", 
	    		"SUBJECT=*DSN:INCLUDE(%%) ,*VOL:DYNAM(%%);" +
	            "CLASS=ToolDSCompressDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSALLOCATE_ID",    
	    		"CLASS=ToolDSAllocateDialog;" +
	            "GROUP=TOOL420DS_NOSUBJECT_GROUP;" +
	            "SINGLE");
	    dialogInventory.put("TOOL_DSRENAME_ID",      
	    		"CLASS=ToolDSRenameDialog;" +
	            "GROUP=TOOL420DS_GROUP;" +
	            "SINGLE");
	    dialogInventory.put("TOOL_DSDELETE_ID",      "CLASS=ToolDSDeleteDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSCATALOG_ID",     "CLASS=ToolDSCatalogDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSALTER_ID",       "CLASS=ToolDSAlterDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSLISTCAT_ID",     "CLASS=ToolDSListcatDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSREPRO_ID",       
	    		"CLASS=ToolDSReproDialog;" +
	            "GROUP=TOOL420DS_GROUP;" +
	            "SINGLE");
	    dialogInventory.put("TOOL_DSVERIFY_ID",      "CLASS=ToolDSVerifyDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSUNCATALOG_ID",    "CLASS=ToolDSUncatalogDialog;GROUP=TOOL420DS_GROUP");
	    dialogInventory.put("TOOL_DSDEFINECLUSTER_ID", 
	    		"CLASS=ToolDSDefineClusterDialog;" +
	            "GROUP=TOOL420DS_NOSUBJECT_GROUP;" +
	            "SINGLE");
	    // Group sets
	    // Must specify max/min levels here. All Dialogs specified must default to same range.
	    dialogInventory.put("TOOL410DS_GROUP",
	          "MINVER=" + TOOLKIT_MIN_VER + ";SUBJECT=*DSN;GROUP=TOOL_GROUP");
		// Gives the 420 dataset dialogs MINVER=6 (TOOLKIT_420_VER) before falling through to
		// TOOL_GROUP, whose MINVER=2 comes later in the chain.
		dialogInventory.put("TOOL420DS_GROUP",
	          "MINVER=" + TOOLKIT_420_VER + ";SUBJECT=*DSN;GROUP=TOOL_GROUP");
		// Same MINVER=6 as TOOL420DS_GROUP but with no SUBJECT, for dialogs that open without a
		// selected row.
		dialogInventory.put("TOOL420DS_NOSUBJECT_GROUP",
	          "MINVER=" + TOOLKIT_420_VER + ";GROUP=TOOL_GROUP");
	    // TOOLKIT-410 Volume Dialogs
		dialogInventory.put("TOOL_VOLMIGRATE_ID",     "CLASS=ToolVolMigrationDialog;GROUP=TOOL410VOL_GROUP");
	    dialogInventory.put("TOOL_VOLBACKUP_ID",    	"CLASS=ToolVolBackupDialog;GROUP=TOOL410VOL_GROUP");
	    dialogInventory.put("TOOL_VOLCONVERT_ID",     "CLASS=ToolVolConvertDialog;GROUP=TOOL410VOL_GROUP");
	    dialogInventory.put("TOOL_VOLRELEASE_ID",     "CLASS=ToolVolSpaceRelDialog;GROUP=TOOL410VOL_GROUP");
	    // TOOLKIT-410 Volume Group
	    dialogInventory.put("TOOL410VOL_GROUP", 
	    		"MINVER=" + TOOLKIT_MIN_VER + ";SUBJECT=*VOL;GROUP=TOOL_GROUP");
	    // TOOLKIT-420 Volume Dialogs
	    dialogInventory.put("TOOL_VOLCOMPRESS_ID",  
	    		"SUBJECT=*VOL:DYNAM(%%);" +
	            "CLASS=ToolVolCompressDialog;GROUP=TOOL420DS_GROUP");
	    // Same grouping as TOOL_VOLCOMPRESS_ID: it resolves through TOOL420DS_GROUP, not the
	    // volume group.
	    dialogInventory.put("TOOL_VOLDEFRAG_ID", 
	    		"SUBJECT=*VOL:DYNAM(%%);" +
	            "CLASS=ToolVolDefragDialog;GROUP=TOOL420DS_GROUP");
	    // TOOLKIT-420 Volume Group
	    dialogInventory.put("TOOL420VOL_GROUP", 
	    		"MINVER=" + TOOLKIT_420_VER + ";SUBJECT=*VOL;GROUP=TOOL_GROUP");
	    // TOOLKIT-420 RMMVOL Group
	    dialogInventory.put("TOOL420RMMVOL_GROUP", 
	    		"MINVER=" + TOOLKIT_420_VER + ";GROUP=TOOL_GROUP");
	    // TOOLKIT-420 RMMVOL Dialogs
	    dialogInventory.put("TOOL_RMMVOLADD_ID",    "CLASS=ToolRmmVolAddDialog;GROUP=TOOL420RMMVOL_GROUP");
	    dialogInventory.put("TOOL_RMMVOLCFM_ID",    "CLASS=ToolRmmVolCfmDialog;GROUP=TOOL420RMMVOL_GROUP");
	    dialogInventory.put("TOOL_RMMVOLCHG_ID",    "CLASS=ToolRmmVolChgDialog;GROUP=TOOL420RMMVOL_GROUP");
	    dialogInventory.put("TOOL_RMMVOLDEL_ID",    "CLASS=ToolRmmVolDelDialog;GROUP=TOOL420RMMVOL_GROUP");
	    // TOOLKIT-420 RMMDS Group
	    dialogInventory.put("TOOL420RMMDS_GROUP", 
	    		"MINVER=" + TOOLKIT_420_VER + ";GROUP=TOOL_GROUP");
	    // TOOLKIT-420 RMMDS Dialogs
	    dialogInventory.put("TOOL_RMMDSADD_ID",    
	    		"CLASS=ToolRmmDSAddDialog;" +
	    		"GROUP=TOOL420RMMDS_GROUP;" +
	            "SINGLE");
	    dialogInventory.put("TOOL_RMMDSCHG_ID",    "CLASS=ToolRmmDSChgDialog;GROUP=TOOL420RMMDS_GROUP");
	    dialogInventory.put("TOOL_RMMDSDEL_ID",    "CLASS=ToolRmmDSDelDialog;GROUP=TOOL420RMMDS_GROUP");
	    // TOOLKIT-420 RMMOWNER Group
	    dialogInventory.put("TOOL420RMMOWNER_GROUP", 
	    		"MINVER=" + TOOLKIT_420_VER + ";GROUP=TOOL_GROUP");
	    // TOOLKIT-420 RMMOWNER Dialogs
	    dialogInventory.put("TOOL_RMMOWNERADD_ID",    "CLASS=ToolRmmOwnerAddDialog;GROUP=TOOL420RMMOWNER_GROUP");
	    dialogInventory.put("TOOL_RMMOWNERCHG_ID",    
	    		"CLASS=ToolRmmOwnerChgDialog;" +
	    		"GROUP=TOOL420RMMOWNER_GROUP;" +
	            "SINGLE");
	    dialogInventory.put("TOOL_RMMOWNERDEL_ID",    "CLASS=ToolRmmOwnerDelDialog;GROUP=TOOL420RMMOWNER_GROUP");
	    // TOOLKIT-420 RMMVRS Group
	    dialogInventory.put("TOOL420RMMVRS_GROUP", 
	    		"MINVER=" + TOOLKIT_420_VER + ";GROUP=TOOL_GROUP");
	    // TOOLKIT-420 RMMVRS Dialogs
	    dialogInventory.put("TOOL_RMMVRSADD_ID",    "CLASS=ToolRmmVRSAddDialog;GROUP=TOOL420RMMVRS_GROUP");
	    dialogInventory.put("TOOL_RMMVRSCHG_ID",    
	    		"CLASS=ToolRmmVRSChgDialog;" +
	    		"GROUP=TOOL420RMMVRS_GROUP;" +
	    		"SINGLE;" +
	    		"CANDO");
	    dialogInventory.put("TOOL_RMMVRSDEL_ID",    
	    		"CLASS=ToolRmmVRSDelDialog;" +
	    		"GROUP=TOOL420RMMVRS_GROUP;" +
	    		"SINGLE");

		// TOOLKIT-230 HSM Dialog
	    dialogInventory.put("TOOL_HSM_CANCEL_ID",    "CLASS=ToolHSMCancelDialog;GROUP=TOOL_GROUP");
	    
		// Common toolkit data
	    dialogInventory.put("TOOL_GROUP",
	          "CLSPRE=candle.ks3.dialogs;" +
	          "MINVER=" + TOOLKIT_MIN_VER + ";" +
	          "PERMIT=" + PERMIT_KS3_TAKE_ACTION_MODIFY);

	    // Non-Tool dialogs - use different MINVER
	    // default is MINVER of 2 and permissions of TAKE_ACTION MODIFY
		dialogInventory.put("CREATECMD_ID",    		"CLASS=ToolAdhocCommandDialog;GROUP=NONTOOL_GROUP");
	    dialogInventory.put("CREATEBATCH_ID",       "CLASS=CreateBatchDialog;GROUP=NONTOOL_GROUP");
	    dialogInventory.put("SUBMITCMD_ID",         "CLASS=SubmitCmdDialog;GROUP=NONTOOL_GROUP");
	    dialogInventory.put("RMMCTRL_ID", "CLASS=RmmCtrlDialog;GROUP=NONTOOL_GROUP;CANDO");
	    dialogInventory.put("USERDASD_EDITGROUP_ID",  "CLASS=UserDasdGroupEditDialog;GROUP=NONTOOL_GROUP;SINGLE;CANDO");
	    dialogInventory.put("USERDASD_ADDGROUP_ID",   "CLASS=UserDasdGroupAddDialog;GROUP=NONTOOL_GROUP;CANDO");
	    dialogInventory.put("DATASET_EDITGROUP_ID",   "CLASS=DatasetGroupEditDialog;GROUP=NONTOOL_GROUP;SINGLE;CANDO");
	    dialogInventory.put("DATASET_ADDGROUP_ID",    "CLASS=DatasetGroupAddDialog;GROUP=NONTOOL_GROUP;CANDO");
	    // Non-tool dialogs get MINVER=6 from TOOLKIT_420_VER, not the 2 the comment above calls
	    // the default; that default is the one TOOL_GROUP carries.
	    dialogInventory.put("NONTOOL_GROUP",         "CLSPRE=candle.ks3.dialogs;MINVER=" + TOOLKIT_420_VER + ";PERMIT=" + PERMIT_KS3_TAKE_ACTION_MODIFY);
	}

	/**
	 * Embedded text string; nothing in this class reads it, so it has no effect on the constants
	 * or dialog lookups above.
	 */
	public static final String IBMCopyright =
      "\nLicensed Materials - Property of Northwind Systems\n" +
      "5698-A46\n" +
      "Copyright Northwind Systems 2006, 2007 All Rights Reserved\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with\n" +
      "Northwind Systems.\n";
}
