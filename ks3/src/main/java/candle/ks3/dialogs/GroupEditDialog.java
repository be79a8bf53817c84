/*
 * Edits a group definition: a name, a description, a persist flag and a table of attribute,
 * operator and value conditions. setDialogParms registers the update query and two tabbed panels,
 * and loadFieldDef creates the fields and makes this dialog the exporter for the persist checkbox
 * and the attribute table. setupPanels then fills that table with choices built from attribute
 * metadata. On save, validateDialog checks each table row, getStringValue turns the rows into
 * "attr,op,value" entries joined by ";", and updateModelFromClient sets the groupname dialog
 * variable before delegating, then restores the table adapter's model. initializeAttribTable reads
 * such entries back into the table.
 */
package candle.ks3.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.Context;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GTextIconColumnRenderer;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.util.DateCellEditor;
import candle.ks3.util.DateWrapper;
import candle.ks3.util.Item;
import candle.ks3.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GroupEditDialog extends DynamicOdiAccessDialog implements GIExporter {
    public static final String copyright = "\nLicensed Materials - Property of Example Corp\n" +
                                           "5698-A46\n" +
                                           "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" +
                                           "US Government Users Restricted Rights - Use, duplication or\n" +
                                           "disclosure restricted by GSA ADP Schedule Contract with\n" +
                                           "Example Corp.\n";
    /**
     * Trace unit shared by all instances; setupPanels, editTest and export open a Function from it
     * and close it on each return path.
     */
    static Unit unit = null;
    static { unit = new Unit("GroupEditDialog", "candle.ks3.dialogs", "$Revision: 1.1 $"); }
    
    /**
     * Query variable names; the parameter arrays below pair each one with where its value is taken
     * from.
     */
    protected static final String NODE_VAR = "NODE";
    protected static final String NAME_VAR = "GNAME";
    protected static final String TYPE_VAR = "GTYPE";

    protected static final String DATA_VAR = "GDEF";
    protected static final String PERSIST_VAR = "GPERSIST";
    protected static final String DESCRIPT_VAR = "GDESCRIPT";
    
    protected static final String QUERY_NAME = "KS3_GRP_DEF_QUERY";
    protected static final String UPDATE_QUERY_NAME = "KS3_GRP_DEF_UPDATE";

    /**
     * Static and shared, passed to the superclass only by the owner-based constructor; the other
     * constructor takes its button value as a parameter.
     */
    protected static int buttons = 11;
    
    /**
     * Component names given to newField; getStringValue matches on CPERSIST and SPATTRIBUTES to
     * pick what to export.
     */
    protected static final String TFGROUPNAME = "TFGroupName";
    protected static final String TFDESCRIPTION = "TFDescription"; 
    protected static final String CPERSIST = "CPersist";
    protected static final String SPATTRIBUTES = "SPAttributes"; 
    protected static final String TATTRIBUTES = "TAttributes";
    private static final String STATE_SELECTED = "Selected";
 
    /**
     * Viewport size and row height applied by AttributeTable when it is built.
     */
    protected static final int PREFER_TABLE_WIDTH = 490;
    protected static final int PREFER_TABLE_HEIGHT = 150;
    protected static final int ATTRIBUTE_COLUMN_WIDTH = 40;
    protected static final int OPERATOR_COLUMN_WIDTH = 16;
    protected static final int VALUE_COLUMN_WIDTH = 244;
    protected static final int ROW_HEIGHT = 17;
    
    /**
     * Column headers and operator labels are read from the bundle once, when the class loads.
     */
    protected static final Bundle local_bundle = Ks3Bundle.getBundle();    
    protected static final String ATTRIBUTE_COLUMN = local_bundle.getString("GROUP_ATTRIBUTE_COLUMN");
    protected static final String OPERATOR_COLUMN =  local_bundle.getString("GROUP_OPERATOR_COLUMN");
    protected static final String VALUE_COLUMN =     local_bundle.getString("GROUP_VALUE_COLUMN");
    
    protected static final String OPPERATOR_EQ = local_bundle.getString("GroupOperatorEQ");
    protected static final String OPPERATOR_NE = local_bundle.getString("GroupOperatorNE");
    protected static final String OPPERATOR_LT = local_bundle.getString("GroupOperatorLT");
    protected static final String OPPERATOR_LE = local_bundle.getString("GroupOperatorLE");
    protected static final String OPPERATOR_GT = local_bundle.getString("GroupOperatorGT");
    protected static final String OPPERATOR_GE = local_bundle.getString("GroupOperatorGE");
    
    /*****************************************************************************
     *  instance data 
     *****************************************************************************/
    protected GPanel namePanel = null;
    /**
     * Left null when addPanel refuses the panel, as is namePanel.
     */
    protected GPanel attributesPanel = null;
    /**
     * Taken from the context in the constructors; while it is null, updateModelFromClient skips
     * the model restore.
     */
    protected TableAdapter tableAdapter = null;

    protected GComponent attribScroll = null; 
    protected JTable attribTable = null;
    
    protected GComponent gcGroupName = null;
    protected GComponent gcDescription = null;
    protected GComponent gcPersist = null;

    /**
     * setGroupType changes this, but queries see it only after setDialogParms or isGroupExists
     * copies it into the grouptype dialog variable.
     */
    protected int groupType = Ks3Const.GROUPTYPE_USERDASD;
    /**
     * Set only by the owner-based constructor.
     */
    protected String id = null;
    /**
     * Null until setOdiTableNames is called; getAttributeList hands it on to build the attribute
     * choices.
     */
    protected String[] odiTableNames = null;
    
    /**
     * Property keys the factory copies from each Attribute into an AttributeItem. In this class
     * -16009 is the display text, -16003 the exported name, -16005 the type, -16006 the length
     * limit and -16015 the value choice list.
     */
    protected String[] odiProperties = {"-16009","-16003", "-16005", "-16015", "-16006"};
    
    /**
     * One calendar shared by all instances; convertToBackEndString clears it and sets it again on
     * each date conversion.
     */
    protected static final Calendar calendar = new GregorianCalendar();
    /**
     * Row cap for the table's growth in editingStopped; a value of 0 or less stops the table from
     * adding rows.
     */
    protected static int maximumRow = 100;
    
    /**
     * Used by isGroupExists; the group name is taken from the TFGroupName field.
     */
    protected static final String[][] queryParms = {
        {NODE_VAR, "node", "S"}, {NAME_VAR, TFGROUPNAME, ""}, {TYPE_VAR, "grouptype", "D"}};
    /**
     * Same variables as queryParms, except that the group name comes from the groupname dialog
     * variable rather than from the field.
     */
    protected static final String[][] queryParms2 = {
        {NODE_VAR, "node", "S"}, {NAME_VAR, "groupname", "D"}, {TYPE_VAR, "grouptype", "D"}};
    protected static final String[][] queryReturnFields = {
        {"GRPDATA", "D", "%0%"}, {"CPERSIST", "D", "%2%"}, {TFDESCRIPTION, "", "%3%"}};
    /**
     * Registered as the output query. The group name comes from the groupname dialog variable that
     * updateModelFromClient sets, and the description and persist flag come from their fields.
     */
    private static final String[][] updateQueryParms = {
        {DATA_VAR, "dialog", "S"}, {NAME_VAR, "groupname", "D"},
        {DESCRIPT_VAR, TFDESCRIPTION, ""}, {PERSIST_VAR, CPERSIST, ""}, {TYPE_VAR, "grouptype", "D"},
        {NODE_VAR, "node", "S"}};
    
    public GroupEditDialog () {
    }
  
    /*****************************************************************************
     * 
     * Reads the origin node from the first target row and picks up the table
     * adapter from the context, if one is present.
     * 
     ****************************************************************************/
    public GroupEditDialog(int buttons, Hashtable context, Object[] targets) {
        // targets must hold at least one element, and its first element must be a PBasedTable.Row,
        // because the origin node is read from it.
        super(buttons,context,targets);
        setOriginNode(Util.getValueFromTableRow((PBasedTable.Row)targets[0],"ORIGINNODE"));
        // The adapter is taken only when this context entry holds a TableAdapter; otherwise the
        // field stays null.
        Object oo = context.get("-4301");
        if(oo != null && (oo instanceof TableAdapter)) {
            tableAdapter = (TableAdapter)oo;
        }
    }
    
    /**
     * Same setup as the other constructor, but it passes the shared static buttons value and also
     * keeps the id.
     */
    public GroupEditDialog(Container owner, Hashtable context, Object[] targets, String id) {
        super(owner,buttons,context,targets);
        setOriginNode(Util.getValueFromTableRow((PBasedTable.Row)targets[0],"ORIGINNODE"));
        Object oo = context.get("-4301");
        if(oo != null && (oo instanceof TableAdapter)) {
            tableAdapter = (TableAdapter)oo;
        }
        this.id = id;
    }
    
    /**
     * Bundles and the tabbed layout are set before any panel is added. The name panel is added
     * before the attributes panel, and export starts at index 1, so the panel in the first slot is
     * left out of the export. The superclass setup runs last.
     */
    protected void setDialogParms() {
        setValidateAtEnd(true);
        setAppBundle(Ks3Bundle.getBundle());
        setMsgBundle(Ks3Bundle.getBundle());
        setTabbedPanel();

        /*************************************************************************
         *  The following variable can be used by all fields in this dialog to
         *  gain access to the selected group type.
         *************************************************************************/
        setDialogVar("grouptype", String.valueOf(groupType));            
            
        setOutputQuery(UPDATE_QUERY_NAME, updateQueryParms);        
        
        namePanel = new GPanel("GROUPNAME_PANEL_SER", appBundle.getString("GroupNameTab"), 
                               "ks3:USERDASD_IMAGE");
        boolean added = false; 
        // addPanel reports whether the panel was accepted, and a refused panel is not kept.
        added = addPanel(namePanel);
        if(!added) {
            namePanel = null;
        }
        
        attributesPanel = new GPanel("GROUPATTRIBUTES_PANEL_SER", appBundle.getString("GroupAttributesTab"),
                                     "ks3:USERDASD_IMAGE");
        added = addPanel(attributesPanel);
        if(!added) {
            attributesPanel = null;
        }
          
        super.setDialogParms();
    }

    /**
     * gcPersist and attribScroll name this dialog as their exporter, so their exported text comes
     * from getStringValue. The persist checkbox starts out selected.
     */
    protected void loadFieldDef() { 
        super.loadFieldDef();
        
        gcGroupName = newField(TFGROUPNAME);
        gcGroupName.setValidationRule("L[1,30]");
        gcGroupName.setConversionRule("TA[']");
        
        gcDescription = newField(TFDESCRIPTION);
        gcDescription.setValidationRule("L[50]");
        gcDescription.setConversionRule("TA[']");
        
        gcPersist = newField(CPERSIST);
        gcPersist.setInitState(STATE_SELECTED);
        gcPersist.setExporter(this);
        
        attribScroll = newField(SPATTRIBUTES);
        attribScroll.setExporter(this);
    }

    /**
     * Runs after the superclass has built the panels, because the table is placed into the
     * SPAttributes component, which must be a JScrollPane.
     */
    protected void setupPanels() {
        Function f = null;
        f = unit.entry(entryOf.Public,"setupPanels()");
        
        super.setupPanels();
        
        String[] columnNames = { ATTRIBUTE_COLUMN, OPERATOR_COLUMN, VALUE_COLUMN };

        // The table starts with a single blank row; further rows are appended as the user finishes
        // the last cell.
        attribTable = new AttributeTable(1, columnNames, getAttributeList(), getOperatorList());

        ((JScrollPane)attribScroll.getComponent()).
            setViewportView(attribTable);
        f.exit();
    }

    /**
     * The leading "" gives the attribute combo a blank choice. When no attributes come back, the
     * list holds only that blank. Each attribute is wrapped in an AttributeItem that carries the
     * properties named by getOdiProperties.
     */
    protected ArrayList getAttributeList() {
        ArrayList al = new ArrayList();
        al.add("");
        ArrayList attributes = getOdiTablesAttributesList(getOdiTableNames(), true);
        if(attributes != null) {
            for(Iterator itr = attributes.iterator(); itr.hasNext();) {
                al.add(AttributeItemFactory.attributeItem((Attribute)itr.next(), getOdiProperties()));
            }          
        }
        
        return al;
    }
    
    /**
     * Each PairItem shows the symbol plus its localized label and gives back the short code. For
     * example, the first item displays "=  " followed by the EQ label, while get on its display
     * property returns "EQ". The leading "" keeps a blank choice.
     */
    protected ArrayList getOperatorList() {
        
        ArrayList al = new ArrayList();
        al.add("");
        
        al.add(new PairItem("=  "+ OPPERATOR_EQ   ,"EQ"));    // = "EQ"
        al.add(new PairItem("!= "+ OPPERATOR_NE   ,"NE"));    // != "NE"
        al.add(new PairItem(">  "+ OPPERATOR_GT   ,"GT"));    // > "GT"
        al.add(new PairItem(">= "+ OPPERATOR_GE   ,"GE"));    // >= "GE"        
        al.add(new PairItem("<  "+ OPPERATOR_LT   ,"LT"));    // < "LT"
        al.add(new PairItem("<= "+ OPPERATOR_LE   ,"LE"));    // <= "LE"
        
        return al;
    }
    
    protected ArrayList getValueList() {
        
        ArrayList al = new ArrayList();
        al.add("");
        
        al.add("25");
        al.add("50");
        al.add("75");
        al.add("100");
        
        return al;
    }
        
    
    
    /**
     * Returns "1" or "0" for the persist checkbox and the serialized table for the attribute
     * scroll pane; any other component gets "". Rows with any blank cell are skipped. A row with
     * attribute X, operator EQ and value 5 becomes "X,EQ,5", and two rows become "X,EQ,5;Y,GT,3".
     * initializeAttribTable reads back only entries that split into exactly three parts.
     */
    public String getStringValue(GComponent gc) {
        String ret = "";
        if(gc.getCompName().equals(CPERSIST)) {
            if(((JCheckBox)gc.getComponent()).isSelected()) {
                ret = "1";
            } else {
                ret = "0";
            }
        }
        if(gc.getCompName().equals(SPATTRIBUTES)) {
            int first = 0;
            StringBuffer sb = new StringBuffer();
            
            int row = attribTable.getRowCount();
            
            for(int i = 0; i < row; i++) {
                // The prefix depends on first, which counts appended rows and not visited ones, so
                // skipped rows never leave a leading or doubled ";".
                String prefix = first > 0 ? ";" : "";
                if(isContainsEmptyValue(i))
                    continue;
                
                Object attribute = attribTable.getValueAt(i, 0);
                Object o = attribTable.getValueAt(i, 1);
                Object v  = attribTable.getValueAt(i, 2);
                
                if(attribute instanceof AttributeItem) {
                    // An AttributeItem is exported under its -16003 property rather than its
                    // display text; a plain string attribute, as restored by
                    // initializeAttribTable, is written as it is.
                    attribute = ((AttributeItem)attribute).get("-16003");
                }
                
                if(o instanceof PairItem)
                {
                    PairItem pi = (PairItem)o;
                    // Writes the operator code, such as "GT", and not the label the combo shows.
                    o = pi.get(pi.getDisplayProperty());
                }
                
                if(v instanceof PairItem)
                {
                    PairItem pi = (PairItem)v;
                    v = pi.get(pi.getDisplayProperty());
                }
                else {
                    // A date is exported in its back-end form, as the length check reads it.
                    v = convertToBackEndString(v);
                }
                
                sb.append(prefix + attribute + "," + o + "," + v);
                    
                
                first++;
            }
            
            ret = sb.toString();
        }
        return ret;
    }
    
    /*****************************************************************************
     * 
     * Validates the dialog and shows the exported value.
     *****************************************************************************/
    public void editTest(EditEvent ee) {
        Function f = null;
        f = unit.entry(entryOf.Public,"editTest(EditEvent)");
        
        super.editTest(ee);
        if(isValidateAtEnd()) {
            if(!validateAllComponents()) {
                f.print("ValidateAll failed.");
                f.exit();
                
                return;
            }
        }
        
        if (validateDialog()) {
            msgAlert(export());
        }
        
        f.exit();
    }
    
    /*****************************************************************************
     *
     * Whether the current user may modify group definitions.
     *****************************************************************************/
    public static boolean canDo(Hashtable context, Object[] targets) {
        return Util.canModifyGroupDef();
    }

    /*****************************************************************************
     * 
     * Joins the exports of all panels after the first one, separated by
     * semicolons.
     * 
     * @return the exported string.
     *****************************************************************************/
    public String export() {
        Function f = null;
        f = unit.entry(entryOf.Public,"export()");
        
        StringBuffer ret = new StringBuffer();
        if (panels.size() >= 1) {
            int first = 0;
            for(int i = 1; i < panels.size(); i++) {
                GPanel gp = (GPanel)panels.get(i);
                
                if(gp != null) {
                    String prefix = first > 0 ? ";" : "";
                    ret.append(prefix+gp.export());
                    first++;
                }
            }
        }
        return (String)f.exitFunction(ret.toString());
    }

    protected void setGroupType(int gt) {
        groupType = gt;
    }
    
    /**
     * The dirty state is read before the superclass update, so the check below sees the state from
     * before that update. The group name dialog variable is set from the field text after its
     * conversion rule is applied. The model restore happens only when modification is allowed, the
     * adapter and its context exist, and either dirty checking is off or the dialog was dirty.
     */
    public void updateModelFromClient() {
        boolean isDirtyFlag = isDirty();
        
        setDialogVar("groupname", gcGroupName.convertText(gcGroupName.getText()));
        super.updateModelFromClient ();

        if(canModify) {
            if( !isCheckDirty() || (isCheckDirty() && isDirtyFlag) ) { 
                if( tableAdapter != null ) {
                    Context WSContext = tableAdapter.getContext();
                    if( WSContext != null ) {
                        PBasedRequest modelRequest = WSContext.getModelRequest();
                        WSContext.restoreModel(modelRequest, 0);
                    }
                }
            }
        }
    }       
    
    /**
     * Runs after the superclass has loaded the dialog variables. The persist box ends up
     * deselected only for an exact "0", the same value getStringValue writes for an unchecked box.
     */
    public boolean initializeClientFromModel() {
        boolean rc = super.initializeClientFromModel();
        
        // Persist is selected unless the model says "0"
        String cpersist = getDialogVar("CPERSIST");
        if(cpersist == null || !cpersist.equals("0")) {
            gcPersist.select();
        }
        else
            gcPersist.deselect();
        
        return rc;
    }
    
    /*****************************************************************************
     * 
     * Fills the attribute table from "ATTRIBUTE,OP,VALUE" triplets, as
     * getStringValue wrote them, from startOffset on; the blank row stays last.
     *****************************************************************************/
    protected void initializeAttribTable(String[] triplets, int startOffset) {
        // The operator column's editor must be a DefaultCellEditor around a JComboBox, which
        // AttributeTable sets up. The table must also hold at least one row, because each new row
        // is inserted before the last one.
        DefaultTableModel model = (DefaultTableModel)attribTable.getModel();
        JComboBox operators = (JComboBox)((DefaultCellEditor)attribTable.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        for(int i = startOffset; i < triplets.length; i++) {
            // An entry such as "B,GT" splits into two parts and is skipped, so only complete
            // triplets become rows.
            String[] triplet = triplets[i].split(",");
            if(triplet.length != 3)
                continue;
            // The row is kept as it was stored: its attribute and value as their text, and its
            // operator as the list's item where the list offers it.
            Object operator = triplet[1].trim();
            // Compares the trimmed text with each PairItem's code. For example, " EQ " matches the
            // item whose code is "EQ", and an unmatched operator stays as a plain string.
            for(int k = 0; k < operators.getItemCount(); k++) {
                Object o = operators.getItemAt(k);
                if(o instanceof PairItem && triplet[1].trim().equals(((PairItem)o).get(((PairItem)o).getDisplayProperty())))
                    operator = o;
            }
            // The attribute stays a string and not an AttributeItem, so validateDialog skips its
            // length and type checks. getCellEditor also gives its value cell the default editor.
            // The value is stored untrimmed.
            model.insertRow(model.getRowCount() - 1, new Object[] {triplet[0].trim(), operator, triplet[2]});
        }
    }

    
    /**
     * A panel is accepted at an index up to and including the list size, where it is appended.
     * addPanelToTabbedPane is called only after the index check passes, and an owner already set
     * on the panel is kept.
     */
    public boolean addPanel(GPanel gp, int index) {
        // A panel is inserted only if the index is inside the current list, or just after its end,
        // and the tabbed pane accepted it.
        if (index <= panels.size() && addPanelToTabbedPane(gp)) {
            
            if (gp.getOwnerDialog() == null)
                gp.setOwnerDialog(this);
            
            panels.add(index, gp);
            
            return true;
        }
        
        return false;
    }
    
    /*****************************************************************************
     * 
     ****************************************************************************/
    protected boolean isGroupExists() {
        GQuery gqCommand = null;
        
        gqCommand = new GQuery(QUERY_NAME, queryParms, this);
        
        /*************************************************************************
         *  Reset the group type variable to the correct value before making the 
         *  query.
         *************************************************************************/
        setDialogVar("grouptype", String.valueOf(groupType));
        
        gqCommand.runQuery();
        
        return gqCommand.getRowCount() > 0;
    }

   /*****************************************************************************
    * 
    * Checks that every non-empty attribute row is complete and that its value
    * fits the attribute's length and type.
    *****************************************************************************/    
    public boolean validateDialog() {
        
        if(!super.validateDialog()) {
            return false;
        }
        
        // Ends an open cell edit first, so the text being typed reaches the model before the rows
        // are read.
        if(attribTable.isEditing()) {
            int row = attribTable.getEditingRow();
            int col = attribTable.getEditingColumn();
            
            if(row >= 0 && col >= 0)
                attribTable.getCellEditor().stopCellEditing();
        }
        
        int rows = attribTable.getRowCount();
        for(int i = 0; i < rows; i++) {
            Object attr = attribTable.getValueAt(i, 0);
            String attrStr = String.valueOf(attr).trim();
            Object opp = attribTable.getValueAt(i, 1);
            String oppStr = String.valueOf(opp).trim();
            Object val = attribTable.getValueAt(i, 2);
            String valStr = String.valueOf(val).trim();
            
            if(!(attrStr.length() != 0 || oppStr.length() != 0 || valStr.length() != 0)) {
                continue; // Skip completely empty rows
            }
            
            if(attrStr.length() > 0) {
                if(oppStr.length() == 0) {
                    handleFailure(i, 1, "KS3V039E");
                    return false;
                }
                
                if(valStr.length() == 0) {
                    handleFailure(i, 2, "KS3V041E");
                    return false;
                }
            }
            
            if(oppStr.length() > 0) {                
                if(attrStr.length() == 0) {
                    handleFailure(i, 0, "KS3V040E");
                    return false;
                }
                
                if(valStr.length() == 0) {
                    handleFailure(i, 2, "KS3V041E");
                    return false;
                }
            }
            
            if(valStr.length() > 0) {                
                if(attrStr.length() == 0) {
                    handleFailure(i, 0, "KS3V040E");
                    return false;
                }
                if(oppStr.length() == 0) {
                    handleFailure(i, 1, "KS3V039E");
                    return false;
                }
            }
            
            if(attr instanceof AttributeItem) {
                AttributeItem attrItem = (AttributeItem)attr;
                
                // The length and type checks use the back-end form. A date converts to 16
                // characters, so with a -16006 limit of 8, the date 2007-03-05
                // ("1070305000000000") fails with KS3V042E.
                String conValue = convertToBackEndString(val);
                
                Object ls = attrItem.get("-16006");
                if(ls != null) {
                    int len = Integer.parseInt(String.valueOf(ls));
                    if(conValue.trim().length() > len) {
                        MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V042E"));
                        // The length limit is the single argument put into the KS3V042E text, and
                        // the formatted result is passed on as the message.
                        Object[] args = {len};
                        handleFailure(i, 2, fm.format(args));
                        return false;
                    }
                }
                
                Object ts = attrItem.get("-16005");
                if(ts != null) {
                    // Only the integer type gets a content check, done through isInteger; values
                    // of other types face just the length limit.
                    long type = Long.valueOf(String.valueOf(ts));
                    if(type == Ks3Const.ATT_INTEGER_TYPE) {
                        if(!isInteger(conValue)) {
                            handleFailure(i, 2, "KS3V043E");
                            return false;
                        }
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Adds one constraint per value, each with the same join, property and operator. An empty
     * values array adds nothing.
     */
    public void addFilterConstraint(Object property, Object operator, Object[] values, Object join) {
         for(int i = 0; i < values.length; i++) {
            addFilterConstraint(join, new Object[]{property, operator, values[i]});
        }
    }
    
    /**
     * A PairItem yields its code, such as "EQ", and a DateWrapper yields the 16-character encoded
     * date. Anything else goes through String.valueOf.
     */
    public String convertToBackEndString(Object item) {
        if(item instanceof PairItem)
        {
            PairItem p = (PairItem)item;
            return String.valueOf(p.get(p.getDisplayProperty()));
        }
        else if(item instanceof DateWrapper) {
            // Clearing first removes fields left from the previous conversion, because this
            // calendar is shared.
            calendar.clear();
            calendar.setTime(((DateWrapper)item).getDate());
            
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March reads as 2 and becomes 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DATE);
            String suffix = "000000000";
            
            // The encoded date is "1", the two-digit year, the two-digit month and day of month,
            // then nine zeros for the time. For 2007-03-05 that is "1" + "07" + "03" + "05" +
            // "000000000" = "1070305000000000".
            return "1" + String.valueOf(year).substring(2) + (month < 10 ? "0" : "") + month + (date < 10 ? "0" : "") + date + suffix;
        }
        
        return String.valueOf(item);
    }
    
    /**
     * If the attribute table is not showing, its panel is brought forward before focus and
     * selection are applied. The message is passed unchanged to msgAlert, which receives both
     * message ids and the already formatted length text.
     */
    public void handleFailure(int row, int column, String message) {
        JComponent jc = (JComponent)attribScroll.getComponent();
        if(!jc.isShowing())
            bringForward(jc);
        jc.grabFocus();
        
        attribTable.setRowSelectionInterval(row, row);
        // editCellAt returns false when getCellEditor returns null, such as for a value cell whose
        // attribute or operator is blank; the row stays selected either way.
        if(attribTable.editCellAt(row, column)) {
            attribTable.getEditorComponent().requestFocusInWindow();
        }
        
        msgAlert(message);
    }
    
    /**
     * Works by trying Integer.parseInt. "12" gives true, while "1.5", "" and numbers outside the
     * int range give false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    /**
     * Read by getAttributeList when the table is built, so it must be set before then to affect
     * the attribute choices.
     */
    public void setOdiTableNames(String[] odiTableNames) {
        this.odiTableNames = odiTableNames;
    }
    
    public String[] getOdiTableNames() {
        return odiTableNames;
    }
    
    /**
     * getAttributeFilter must return a DynamicOdiAccessDialog.OdiAttributeFilter, because the
     * result is cast to that type.
     */
    public void addFilterConstraint(Object join, Object[] constraint) {
        ((DynamicOdiAccessDialog.OdiAttributeFilter)getAttributeFilter()).addConstraint(join, constraint);
    }
    
    /**
     * The keys given here decide which properties each AttributeItem carries, and therefore which
     * of the table's checks and editors have data to work with.
     */
    public void setOdiProperties(String[] odiProperties) {
        this.odiProperties = odiProperties;
    }
    
    public String[] getOdiProperties() {
        return odiProperties;
    }
    
    /**
     * Holds a DefaultTableModel with attribute, operator and value columns. Columns 0 and 1 use
     * fixed combo editors, while getCellEditor picks the value column's editor row by row.
     * Finishing the last cell appends a row, and the table's navigation keys are wrapped so the
     * date editor can keep them.
     */
    protected static class AttributeTable extends JTable {
        protected DateCellEditor dateCellEditor = null;
        protected DefaultCellEditor textCellEditor = null;
        

        public AttributeTable(int rows, Object[] columnIdentifiers, ArrayList attributeList, ArrayList operatorList) {
            super();
            
            // Each cell starts as "" rather than null, so the blank checks in the dialog treat new
            // rows as empty.
            DefaultTableModel model = new DefaultTableModel();
            model.setColumnIdentifiers(columnIdentifiers);
            for(int i = 0; i < rows; i++) {
                String[] row = new String[columnIdentifiers.length];
                // Fill
                for(int k = 0; k < row.length; k++) {
                    row[k] = "";
                }
                model.addRow(row);
            }
            
            setModel(model);
                    
            JComboBox attribList = new JComboBox(attributeList.toArray());             
            // Changing the attribute clears operator and value
            attribList.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    setValueAt("", getSelectedRow(), 1);
                    setValueAt("", getSelectedRow(), 2);
                }
            });
            DefaultCellEditor cbe = new DefaultCellEditor(attribList);
            cbe.setClickCountToStart(1);
            getColumnModel().getColumn(0).setCellEditor(cbe);
            
            cbe = new DefaultCellEditor(new JComboBox(operatorList.toArray()));
            cbe.setClickCountToStart(1);
            getColumnModel().getColumn(1).setCellEditor(cbe);
            
            setRowHeight(ROW_HEIGHT);
            setPreferredScrollableViewportSize(new Dimension(PREFER_TABLE_WIDTH, PREFER_TABLE_HEIGHT));
            
            TableColumnModel tcm = getColumnModel();
            
            // Widths are set as ratios of the starting total width. With Swing's default of 75 per
            // column that total is 225, which gives preferred widths of 270, 180 and 337.
            int tcw = tcm.getTotalColumnWidth();
            int fcol = (int)(1.2 * tcw);
            int scol = (int)(0.8 * tcw);
            int tcol = (int)(1.5 * tcw);
            
            tcm.getColumn(0).setPreferredWidth(fcol);
            tcm.getColumn(1).setPreferredWidth(scol);
            tcm.getColumn(2).setPreferredWidth(tcol);

            // The date and text editors are built once and shared by all rows, while getCellEditor
            // makes a new combo editor for each list-based value cell.
            dateCellEditor = new DateCellEditor(this);
            textCellEditor = new DefaultCellEditor(new JTextField());
            textCellEditor.setClickCountToStart(1);
            
            
            // Wrap navigation keys so they are not handled while the date editor is active
            ActionMap amap = getActionMap();
            // Only bindings that apply while a descendant has focus are wrapped: Tab and the four
            // arrow keys, with no modifiers.
            InputMap imap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            KeyStroke[] keys = imap.allKeys();
            
            for(int i = 0; i < keys.length; i++) {
                KeyStroke ks = keys[i];
                Object key = imap.get(ks);
                if(ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)) ||
                   ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)) ||
                   ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)) ||                  
                   ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)) || 
                   ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)))
                {
                    // Each wrapper keeps the original action and forwards to it unless the value
                    // cell is using the date editor.
                    amap.put(key, new ActionConsumer(amap.get(key)));
                }
            }
            
        }
        
        /**
         * JTable's constructor also calls this method, while the model has no columns yet and the
         * header may not exist, which is why both guards are needed. Each later model gets the
         * icon header renderer, and its columns cannot be reordered.
         */
        public void setModel(TableModel model) {
            super.setModel(model);
            
            GTextIconColumnRenderer hr = new GTextIconColumnRenderer();
            
            DefaultTableModel dm = (DefaultTableModel)getModel();
            if(dm.getColumnCount() > 0) {
                TableColumnModel columnModel = getColumnModel();
                for(int i = 0; i < dm.getColumnCount(); i++) {
                    columnModel.getColumn(i).setHeaderRenderer(hr);
                }
            }
            
            // Do not allow to reorder columns
            
            JTableHeader header = getTableHeader();
            if(header != null) {
                header.setReorderingAllowed(false);
            }
        }
        
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            // The watcher is queued before the change, so it runs after the new selection and any
            // editor change have settled.
            SwingUtilities.invokeLater(selectionWatcher);
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
        
        /**
         * Row and column are read before the superclass call, because that call removes the editor
         * and resets the editing column. For example, with one row and a cap of 100, finishing
         * column 2 of row 0 queues a second row.
         */
        public void editingStopped(ChangeEvent e) {
            int row = getSelectedRow();
            int col = getEditingColumn(); 
            super.editingStopped(e);
            
            // Finishing the last cell of the last row appends a new row
            if(maximumRow > 0 && getRowCount() < maximumRow && row == getRowCount()-1 && col == getColumnCount()-1) {
                SwingUtilities.invokeLater(rowAdder);
            }
            
        }
        
        /**
         * Runs later on the event thread, after editing has fully stopped. It appends a blank row,
         * selects it and starts editing its attribute cell.
         */
        private final transient Runnable rowAdder = new Runnable() {
            public void run() {
                Object[] newRow = new Object[getColumnCount()];
                for(int i = 0; i < newRow.length; i++) {
                    newRow[i] = "";
                }
                    
                
                ((DefaultTableModel)getModel()).addRow(newRow);
                
                int nrow = getRowCount()-1;
                
                setRowSelectionInterval(nrow, nrow);
                if(editCellAt(nrow, 0)) {
                    Component c = getEditorComponent();
                    if(c != null)
                        c.requestFocusInWindow();
                }
                
            }
        };
        
        /**
         * When an editor is still open in a cell whose row and column both differ from the
         * selection, the selection is moved back to that cell and its editor gets focus again.
         */
        private final transient Runnable selectionWatcher = new Runnable() {

            public void run() {
                int srow = getSelectedRow();
                int scol = getSelectedColumn();
                int erow = getEditingRow();
                int ecol = getEditingColumn();
                if(erow != srow && ecol != scol && erow >= 0) {
                    setRowSelectionInterval(erow, erow);
                    if(editCellAt(erow, ecol)) {
                        Component c = getEditorComponent();
                        if(c != null && !c.hasFocus())                        
                            c.requestFocusInWindow();
                    }
                }
            }

        };
        
        /**
         * Returning null makes a cell non-editable. The operator needs an attribute, and the value
         * needs both. For an AttributeItem, date types get the shared date editor, a -16015 list
         * gets a new combo whose first entry is blank, and any other type gets the text editor.
         * String attributes fall through to the default editor.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            if(column == 1) {
                Object o = getValueAt(row, 0);
                if(o == null || o.equals("")) {
                    return null;
                }
            }
            
            if(column == 2) {
                Object o = getValueAt(row, 0);
                Object o2 = getValueAt(row, 1);                
                if(o == null || o.equals("")) {
                    return null;
                }
                if(o2 == null || o2.equals("")) {
                    return null;
                }
                
                if(o instanceof AttributeItem) {
                    AttributeItem p = (AttributeItem)o;
                    long type = Long.valueOf(String.valueOf(p.get("-16005")));
                    
                    if(type == Ks3Const.ATT_DATE_TYPE_8 || type == Ks3Const.ATT_DATE_TYPE_16) {
                        return dateCellEditor;
                    }
                    
                    ArrayList items = (ArrayList)p.get("-16015");
                    if(items == null) {
                        return textCellEditor;
                    }
                    
                    return new DefaultCellEditor(new JComboBox(items.toArray()));
                }
                
                
                
            }
            return super.getCellEditor(row, column);
            
        }
        
        /**
         * In the value column the wrapped key action runs only when that cell's editor is not the
         * date editor; in other columns it always runs. The event source must be a JTable.
         */
        protected static final class ActionConsumer extends AbstractAction {
            private Action action = null;
            
            public ActionConsumer(Action action) {
                this.action = action;
            }
            
            public void actionPerformed(ActionEvent e) {
                JTable t = (JTable)e.getSource();
                if(t.getSelectedColumn() == 2) {
                    TableCellEditor tce = t.getCellEditor(t.getSelectedRow(), 2);
                    
                    if(!(tce instanceof DateCellEditor)) {
                        action.actionPerformed(e);
                    }
                }
                else {
                    action.actionPerformed(e);
                }
            }
            
            
        }
    }
    
    /**
     * The display text is both the key and the label: the combo shows the text, and get on the
     * display property returns the code. For example, "!= " plus the NE label maps to "NE".
     */
    protected static final class PairItem extends Item {
        public PairItem(String displayProperty, String value) {
            put(displayProperty, value);
            setDisplayProperty(displayProperty);
        }
        
        public String toString() {
            return getDisplayProperty().toString();
        }
    }
    
    /**
     * Displays its -16009 property, with control characters removed from the text.
     */
    protected static final class AttributeItem extends Item {
        public AttributeItem() {
            setDisplayProperty("-16009");
        }
        
        public String toString() {
            return FW_Utility.removeControlCharacters(super.toString());
        }
    }
    
    /**
     * Shows its first element, or "" when empty; the factory always puts "" first, so the choice
     * list reads as blank until a value is picked.
     */
    protected static final class ValueItem extends ArrayList {
        public String toString() {
            return size() > 0 ? get(0).toString() : "";
        }
        
    }
    
    /**
     * Copies each listed property that the attribute has; missing properties are left out, and a
     * null property array gives an empty item. A PropertySet is flattened into a ValueItem: a
     * blank entry, then one PairItem per element, labelled with its translated text and carrying
     * the element name as its code.
     */
    protected static final class AttributeItemFactory {
        public static AttributeItem attributeItem(Attribute attribute, String[] properties) {
            
            AttributeItem item = new AttributeItem();
            
            if(properties != null) {
                for(int i = 0; i < properties.length; i++) {
                    String prop = properties[i];
                    Object value = attribute.getProperty(prop);
                    
                    if(value != null) {
                        if(value instanceof PropertySet) {
                            // Flatten out array of items
                            PropertySet ps = (PropertySet)value;
                            ArrayList valueItem = new ValueItem();
                            valueItem.add("");
                            
                            Enumeration elements = ps.propertyElements();
                            while(elements.hasMoreElements()) {
                                PropertyElement o = (PropertyElement)elements.nextElement();
                                
                                PairItem pa = new PairItem(((Attribute.EnumPair)o.getValue()).getTranslated(), o.getName());
                                valueItem.add(pa);
                            }
                            
                            item.put(prop, valueItem);
                        } else {
                            item.put(prop, value);
                        }
                    }
                }
            }
            return item;
        }
            
    }
    
    /**
     * Returns true when any cell in the row is null or blank after trimming, so getStringValue
     * skips rows that are partly filled as well as those that are empty.
     */
    private boolean isContainsEmptyValue(int row) {
        int count = attribTable.getColumnCount();
        for(int i = 0; i < count; i++) {
            Object o = attribTable.getValueAt(row, i);
            
            if(o == null)
                return true;
            if(String.valueOf(o).trim().length() == 0)
                return true;
        }
        return false;
    }
}
