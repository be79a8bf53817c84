package candle.ks3.generic;

import candle.fw.model.PBasedTable;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.Navigator;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The base of the plug-in's dialogs. start() runs the life cycle: initDialog, setDialogParms
 * (title, bundles, panels, queries), loadFieldDef (fields by component name), setupPanels,
 * initializeClientFromModel (the input query), then shows the dialog. OK validates every field,
 * each panel and the dialog, then updateModelFromClient runs the output query (and the follow-up
 * query where prepareFollowupQuery asks for it).
 */
public class GDialog extends DialogAdapter
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static Unit unit = null;

	static
	{
		unit = new Unit("GDialog", "candle.ks3.generic", "$Revision: 1.1 $");
	}

	protected Bundle appBundle = Ks3Bundle.getBundle();
	protected Bundle msgBundle = Ks3Bundle.getBundle();
	protected ArrayList panels = new ArrayList();
	protected String originNode = null;
	protected Object[] targets = null;
	protected boolean canModify = true;
	protected String tableQueryType = null;
	protected GQuery outputQuery = null;
	protected GQuery followupQuery = null;
	protected boolean wasFollowupCalled = false;
	protected GPanel panelInError = null;

	private Container owner = null;
	private Hashtable context = null;
	private Map fields = new LinkedHashMap();
	private Hashtable dialogVars = new Hashtable();
	private boolean validateAtEnd = false;
	private boolean checkDirty = true;
	private boolean tabbed = false;
	private JTabbedPane tabbedPane = null;
	private GPanel activePanel = null;
	private String titleKey = null;
	private String helpPage = null;
	private GQuery inputQuery = null;
	private String[][] inputParms = null;
	private int backendVersion = 0;
	private Map subjects = new LinkedHashMap();
	private String trait = null;
	private String dataForRestore = null;
	private String dataID = null;

	public GDialog()
	{
		this(null, 11, true, null);
	}

	public GDialog(String originNode)
	{
		this(null, 11, true, originNode);
	}

	public GDialog(Container owner, int buttons, boolean modal, String originNode)
	{
		super(owner, modal, buttons, false);
		this.owner = owner;
		this.originNode = originNode;
	}

	public GDialog(Container owner, int buttons, Hashtable context, Object[] targets)
	{
		this(owner, buttons, true, null);
		this.context = context;
		setDataTargets(targets);
		// The workspace's table names its kind (Ks3Const.TK_*) as the query of its request.
		Object view = context == null ? null : context.get("-4301");
		if (view instanceof TableAdapter) tableQueryType = ((TableAdapter) view).getContext().getModelRequest().getQueryId();
	}

	public GDialog(int buttons, Hashtable context, Object[] targets)
	{
		this(GDialogUtils.getTEPContainerFromContext(context), buttons, context, targets);
	}

	/**
	 * Builds the dialog and shows it; a modal dialog returns when it closes.
	 */
	public void start()
	{
		Function ras1 = unit.entry(entryOf.Public, "start()");
		initDialog();
		setDialogParms();
		loadFieldDef();
		// Runs after loadFieldDef so every field exists; fields made later, in setupPanels, miss
		// this step.
		for (Iterator it = fields.values().iterator(); it.hasNext();) ((GComponent) it.next()).applyInitState();
		layoutPanels();
		setupPanels();
		// The input query fills the fields first, and restored options then override what it set.
		// Its false return (no row) does not stop the dialog.
		initializeClientFromModel();
		if (dataForRestore != null) restoreFromString(dataForRestore);
		// The loop runs only when canModify is false, and then every field becomes read-only.
		for (Iterator it = fields.values().iterator(); canModify == false && it.hasNext();)
		{
			((GComponent) it.next()).getComponent().setEnabled(false);
		}
		// The check point comes after the input query and the restore, so the values they set
		// don't count as changes; isDirty compares against it.
		for (int i = 0; i < panels.size(); i++) ((GPanel) panels.get(i)).setCheckPoint();
		// The title is read here, after the hooks, so setDialogTitle and setAppBundle called in
		// them both take effect.
		if (titleKey != null) setTitle(appBundle.getString(titleKey));
		render();
		getWindow().setLocationRelativeTo(owner);
		layout(true);
		ras1.exit();
	}

	/** An early hook, before any panel is made. */
	protected void initDialog()
	{
	}

	/** The hook that sets the title, bundles, panels and queries. */
	protected void setDialogParms()
	{
	}

	/** The hook that makes the fields (newField, newTable, newComboBox). */
	protected void loadFieldDef()
	{
	}

	/** The hook that sets up the panels once the fields are made. */
	protected void setupPanels()
	{
	}

	/**
	 * In single-panel mode only the first panel is placed; the others are still validated and
	 * exported.
	 */
	private void layoutPanels()
	{
		if (tabbed)
		{
			tabbedPane = new JTabbedPane();
			for (int i = 0; i < panels.size(); i++)
			{
				GPanel gp = (GPanel) panels.get(i);
				tabbedPane.addTab(gp.getTitle(), gp.getPanel());
			}
			tabbedPane.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					// The tab index equals the panel's index because the tabs were added in list
					// order.
					GPanel selected = (GPanel) panels.get(tabbedPane.getSelectedIndex());
					GPanel left = activePanel;
					// activePanel moves before any check. Sending the user back below changes the
					// tab and re-enters this listener.
					activePanel = selected;
					if (left == null || left == selected) return;
					gpanelDeactivate(left);
					// Leaving a tab checks it only when the dialog does not validate at the end
					// and the panel asked for it. On failure the user is sent back to it.
					if (!validateAtEnd && left.isValidateWhenLostFocus() && !validatePanel(left))
					{
						tabbedPane.setSelectedComponent(left.getPanel());
						return;
					}
					// A non-zero refresh setting reads the chosen panel's components into its pool
					// before the hook runs.
					if (selected.getRefreshDataWhen() != 0) selected.getPanel().getData();
					gpanelActivate(left, selected);
				}
			});
			// The listener was added after the tabs and saw no selection, so the first panel is
			// made active here.
			activePanel = panels.isEmpty() ? null : (GPanel) panels.get(0);
			getClientPane().add(tabbedPane, BorderLayout.CENTER);
		}
		else if (panels.size() > 0)
		{
			getClientPane().add(((GPanel) panels.get(0)).getPanel(), BorderLayout.CENTER);
		}
	}

	/** Called when a panel's tab is chosen. */
	protected void gpanelActivate(GPanel gpCheck, GPanel gpSelected)
	{
	}

	/** Called for the panels whose tab is left. */
	protected void gpanelDeactivate(GPanel gp)
	{
	}

	/** Shows the tab that holds the component. */
	public void bringForward(JComponent jc)
	{
		// Does nothing in single-panel mode.
		if (tabbedPane == null) return;
		for (int i = 0; i < panels.size(); i++)
		{
			if (SwingUtilities.isDescendingFrom(jc, ((GPanel) panels.get(i)).getPanel())) tabbedPane.setSelectedIndex(i);
		}
	}

	public void setDialogTitle(String key)
	{
		titleKey = key;
	}

	public void setHelpPage(String page)
	{
		helpPage = page;
	}

	public void editHelp(EditEvent e)
	{
		HelpManager.loadTopic(helpPage, null);
	}

	public void setValidateAtEnd(boolean validateAtEnd)
	{
		this.validateAtEnd = validateAtEnd;
	}

	public boolean isValidateAtEnd()
	{
		return validateAtEnd;
	}

	public void setAppBundle(Bundle bundle)
	{
		appBundle = bundle;
	}

	public void setMsgBundle(Bundle bundle)
	{
		msgBundle = bundle;
	}

	public void setSinglePanel()
	{
		tabbed = false;
	}

	public void setTabbedPanel()
	{
		tabbed = true;
	}

	/** Builds the panel from the app bundle; false where it has no such definition. */
	public boolean addPanelToTabbedPane(GPanel gp)
	{
		// A panel already built is not built again; null gives false.
		return gp != null && (gp.getPanel() != null || gp.build(appBundle));
	}

	public boolean addPanel(GPanel gp)
	{
		if (!addPanelToTabbedPane(gp)) return false;
		// A panel that already has an owner keeps it.
		if (gp.getOwnerDialog() == null) gp.setOwnerDialog(this);
		// A panel added after layoutPanels, in setupPanels say, gets no place on screen but is
		// still validated and exported.
		panels.add(gp);
		return true;
	}

	public GPanel addPanel(String panelKey, String title, String icon)
	{
		GPanel gp = new GPanel(panelKey, title, icon);
		return addPanel(gp) ? gp : null;
	}

	public boolean isPanelAvailable(GPanel gp)
	{
		return gp != null && panels.contains(gp);
	}

	/** Shows a message: the message bundle's text for an id, else the text itself. */
	public void msgAlert(String message)
	{
		JOptionPane.showMessageDialog(getWindow(), msgBundle.getString(message));
	}

	public void setCheckDirty(boolean checkDirty)
	{
		this.checkDirty = checkDirty;
	}

	public boolean isCheckDirty()
	{
		return checkDirty;
	}

	/** Whether a panel changed since the dialog was set up. */
	public boolean isDirty()
	{
		for (int i = 0; i < panels.size(); i++)
		{
			if (((GPanel) panels.get(i)).isDirty()) return true;
		}
		return false;
	}

	/** Without the permission the fields are read-only and OK saves nothing. */
	public void setPermissionPath(String path)
	{
		// Call it from a hook, before start disables the fields; editOK reads canModify too.
		canModify = Util.hasPermission(path);
	}

	public void setInputQuery(String queryName, String[][] parms)
	{
		inputQuery = new GQuery(queryName, parms, this);
	}

	/** The input query's return fields: rows {name, kind, pattern}. */
	public void setInputParms(String[][] returnFields)
	{
		inputParms = returnFields;
	}

	public void setOutputQuery(String queryName, String[][] parms)
	{
		outputQuery = new GQuery(queryName, parms, this);
	}

	public void setFollowupQuery(String queryName, String[][] parms)
	{
		followupQuery = new GQuery(queryName, parms, this);
	}

	public void setDialogVar(String name, String value)
	{
		// Hashtable takes no null value, so null removes the variable instead.
		if (value == null) dialogVars.remove(name);
		else dialogVars.put(name, value);
	}

	public String getDialogVar(String name)
	{
		return (String) dialogVars.get(name);
	}

	/** A query parameter's value: kind "S" the dialog's export or its node, "D" a dialog variable, "" a field's export. */
	protected String resolveQueryParm(String source, String kind)
	{
		// kind must not be null. Any kind other than S or D reads source as a field name; a name
		// no panel holds gives null here and fails on export.
		if (kind.equals("S")) return source.equals("dialog") ? export() : getOriginNode();
		if (kind.equals("D")) return getDialogVar(source);
		return getGComponent(source).export();
	}

	/**
	 * Runs the input query and hands the first row to the return fields: each pattern resolved
	 * over the row's columns sets a dialog variable (kind "D") or fills the named field.
	 */
	public boolean initializeClientFromModel()
	{
		// No input query leaves the fields as they are and counts as success.
		if (inputQuery == null) return true;
		inputQuery.runQuery();
		if (inputQuery.getRowCount() == 0) return false;
		ArrayList values = new ArrayList();
		// Only the first row is used.
		for (int c = 0; c < inputQuery.getColumnCount(); c++) values.add(inputQuery.getItem(0, c));
		for (int i = 0; inputParms != null && i < inputParms.length; i++)
		{
			String value = String.valueOf(resolveImportPattern(values, inputParms[i][2]));
			// Kind D sets a variable; any other kind fills the named field, which must exist.
			if (inputParms[i][1].equals("D")) setDialogVar(inputParms[i][0], value);
			else getGComponent(inputParms[i][0]).setText(value);
		}
		return true;
	}

	/** The pattern with %n% replaced by column n and %name% by the dialog variable. */
	protected Object resolveImportPattern(ArrayList values, String pattern)
	{
		// The -1 keeps trailing empty pieces, so the odd pieces are always names. With pattern
		// "%0%-%host%", column 0 "a" and variable host "x", the pieces "", "0", "-", "host", ""
		// give "a-x".
		String[] parts = pattern.split("%", -1);
		StringBuffer ret = new StringBuffer(parts[0]);
		for (int i = 1; i + 1 < parts.length; i += 2)
		{
			String name = parts[i];
			// A name starting with a digit must be a whole column number within the row, or this
			// throws. An unset variable appends "null", "%%" appends nothing, and text after an
			// unpaired % is dropped.
			if (name.length() > 0 && Character.isDigit(name.charAt(0))) ret.append(values.get(Integer.parseInt(name)));
			else if (name.length() > 0) ret.append(getDialogVar(name));
			ret.append(parts[i + 1]);
		}
		return ret.toString();
	}

	/** Runs the output query, then the follow-up query where prepareFollowupQuery asks for it. */
	public void updateModelFromClient()
	{
		if (outputQuery != null) runQueryWithFollowup(outputQuery);
	}

	public void runQueryWithFollowup(GQuery query)
	{
		// Reset on every run, so it tells only about this run.
		wasFollowupCalled = false;
		query.runQuery();
		// prepareFollowupQuery sees the query after it ran, so it can read its answer.
		if (followupQuery != null && prepareFollowupQuery(query))
		{
			followupQuery.runQuery();
			wasFollowupCalled = true;
		}
	}

	/** Whether the query's answer asks for the follow-up query. */
	protected boolean prepareFollowupQuery(GQuery theQuery)
	{
		return false;
	}

	/** The dialog's value for its output query: its panels' exports, in order. */
	public String export()
	{
		StringBuffer ret = new StringBuffer();
		// Panel exports are joined with nothing between.
		for (int i = 0; i < panels.size(); i++) ret.append(((GPanel) panels.get(i)).export());
		return ret.toString();
	}

	public boolean validateAllComponents()
	{
		for (int i = 0; i < panels.size(); i++)
		{
			GPanel gp = (GPanel) panels.get(i);
			// Going through validatePanel lets a subclass override apply. The loop stops at the
			// first panel that fails.
			if (!validatePanel(gp))
			{
				panelInError = gp;
				return false;
			}
		}
		panelInError = null;
		return true;
	}

	public boolean validatePanel(GPanel gp)
	{
		return gp.validatePanel();
	}

	/** The hook for checks across fields. */
	public boolean validateDialog()
	{
		return true;
	}

	public void editOK(EditEvent e)
	{
		Function ras1 = unit.entry(entryOf.Public, "editOK(EditEvent)");
		// validateDialog runs only once every panel passes; a failure leaves the dialog open.
		if (validateAllComponents() && validateDialog())
		{
			// Nothing is saved without permission, or when dirty checking is on and no panel
			// changed. The dialog closes either way.
			if (canModify && (!checkDirty || isDirty())) updateModelFromClient();
			end();
		}
		ras1.exit();
	}

	public void editTest(EditEvent e)
	{
	}

	/** Called when a field whose select action is on is pressed. */
	public void selectAction(GComponent gc)
	{
	}

	/** The field a subclass makes for this name, or null for the plain kind. */
	public GComponent initCustomizableGComponent(String key)
	{
		return null;
	}

	/** Makes the field for the panel component of this name. */
	public GComponent newField(String name)
	{
		GComponent gc = initCustomizableGComponent(name);
		// The subclass's field, where it makes one, is bound in place of a plain one.
		return bindField(gc == null ? new GComponent() : gc, name);
	}

	public GTable newTable(String name)
	{
		return (GTable) bindField(new GTable(), name);
	}

	public GComboBox newComboBox(String name)
	{
		return (GComboBox) bindField(new GComboBox(), name);
	}

	/**
	 * The first panel holding a component of that name gets the field, which joins that panel's
	 * export and checks and the dialog's map by name.
	 */
	private GComponent bindField(GComponent gc, String name)
	{
		for (int i = 0; i < panels.size(); i++)
		{
			GPanel gp = (GPanel) panels.get(i);
			Component c = gp.findComponent(name);
			if (c != null)
			{
				gc.bind(name, c, this);
				gp.addComponent(gc);
				// selectAction is read at press time, so a later change to it counts.
				if (c instanceof AbstractButton) ((AbstractButton) c).addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (gc.selectAction) selectAction(gc);
					}
				});
				// A second field with the same name replaces the map entry.
				fields.put(name, gc);
				return gc;
			}
		}
		throw new IllegalArgumentException("no panel of " + getClass().getName() + " has a component " + name);
	}

	/** The field of this name, or a plain field for a panel component that has none (a group, say). */
	public GComponent getGComponent(String name)
	{
		GComponent gc = (GComponent) fields.get(name);
		for (int i = 0; gc == null && i < panels.size(); i++)
		{
			Component c = ((GPanel) panels.get(i)).findComponent(name);
			if (c != null)
			{
				gc = new GComponent();
				gc.bind(name, c, this);
			}
		}
		return gc;
	}

	/** The export of a field whose exporter is the dialog. */
	public String getStringValue(GComponent gc)
	{
		return "";
	}

	public void addSubject(String subVar, GSubjectBean subject)
	{
		subjects.put(subVar, subject);
	}

	public void addSubject(String subVar, String subjectName)
	{
		addSubject(subVar, new GSubjectBean(subjectName, null));
	}

	public void clearSubjects()
	{
		subjects.clear();
	}

	/** The subject variables, in the order they were added. */
	public Collection getSubVarNames()
	{
		// A copy: changing it leaves the subjects as they are.
		return new ArrayList(subjects.keySet());
	}

	public GSubjectBean getSubject(String subVar)
	{
		return (GSubjectBean) subjects.get(subVar);
	}

	public String getSubjectName(String subVar)
	{
		GSubjectBean gsb = getSubject(subVar);
		return gsb == null ? null : gsb.getSubjectName();
	}

	public String lookupSubVarName(GSubjectBean subject)
	{
		for (Iterator it = subjects.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			// Matches by identity, not by equals.
			if (e.getValue() == subject) return (String) e.getKey();
		}
		return null;
	}

	/** The targets' values in the column, "" where a row has none. */
	public ArrayList getValuesFromColumn(String column)
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; targets != null && i < targets.length; i++)
		{
			// Each target must be a PBasedTable.Row; values are trimmed.
			String value = Util.getValueFromTableRow((PBasedTable.Row) targets[i], column);
			ret.add(value == null ? "" : value.trim());
		}
		return ret;
	}

	/**
	 * The dialog's options as XML: the class to make again, each field's state, and what
	 * saveOtherToString adds.
	 */
	public String saveToString()
	{
		beforeSavingToString();
		StringBuffer ret = new StringBuffer("<GDIALOG CLASS=\"" + getClassNameToSave() + "\">");
		// Fields are written in the order they were made.
		for (Iterator it = fields.values().iterator(); it.hasNext();)
		{
			GComponent gc = (GComponent) it.next();
			ret.append("<FIELD NAME=\"" + gc.getCompName() + "\">" + Util.escapeXMLChars(gc.saveState()) + "</FIELD>");
		}
		ret.append(saveOtherToString());
		ret.append("</GDIALOG>");
		return ret.toString();
	}

	protected void beforeSavingToString()
	{
	}

	protected String getClassNameToSave()
	{
		// reconstructDialog loads this name and calls its public (int, Hashtable, Object[])
		// constructor, so an override must name a class that has one.
		return getClass().getName();
	}

	protected String saveOtherToString()
	{
		return "";
	}

	/**
	 * Gives the fields their saved states, hands each other saved node to restoreOtherFromString,
	 * then calls afterRestoreFromString.
	 */
	private void restoreFromString(String options)
	{
		try
		{
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(options))).getDocumentElement();
			// Every child that is not a FIELD element goes to restoreOtherFromString, text between
			// elements included. A FIELD whose name matches no field is skipped.
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
			{
				GComponent gc = node.getNodeName().equals("FIELD")
					? (GComponent) fields.get(((Element) node).getAttribute("NAME")) : null;
				if (gc != null) gc.restoreState(node.getTextContent());
				else if (!node.getNodeName().equals("FIELD")) restoreOtherFromString(node);
			}
		}
		catch (Exception e)
		{
			// Any parse or restore failure ends here, subclass hooks included, so
			// afterRestoreFromString is not called and start fails.
			throw new IllegalArgumentException("the saved options can't be read", e);
		}
		afterRestoreFromString();
	}

	/** Readies the dialog for saved options: it carries the trait, the options and their id. */
	void setRestore(String options, String id, String trait)
	{
		dataForRestore = options;
		dataID = id;
		this.trait = trait;
	}

	/** Called for each saved node that is not a field. */
	protected void restoreOtherFromString(Node node)
	{
	}

	protected void afterRestoreFromString()
	{
	}

	/** The class named in saved options, or "V410" for options of the older, non-XML form. */
	public static String getPersistedClassName(String options)
	{
		String name = findXMLAttribValue(options, "CLASS=\"", "<GDIALOG");
		// Null or non-XML options hold no GDIALOG tag, so they give "V410".
		return name == null ? "V410" : name;
	}

	/** The value of an attribute (given with its '="') of the first tag of that name, or null. */
	public static String findXMLAttribValue(String text, String attrName, String tagName)
	{
		int tag = text == null ? -1 : text.indexOf(tagName);
		int end = tag < 0 ? -1 : text.indexOf('>', tag);
		int attr = tag < 0 ? -1 : text.indexOf(attrName, tag);
		// The attribute counts only inside the tag's own brackets. A tag with no '>' after it
		// gives null.
		if (attr < 0 || attr > end) return null;
		int start = attr + attrName.length();
		// For "<GDIALOG CLASS="a.B">", CLASS=" is found at 9, so start is 16 and the value is
		// "a.B". A value with no closing quote throws.
		return text.substring(start, text.indexOf('"', start));
	}

	/** The saved options this dialog was made again from, or null. */
	public String getDataForRestore()
	{
		return dataForRestore;
	}

	/** The id of the request or result this dialog was made again for. */
	public String getDataID()
	{
		return dataID;
	}

	public boolean hasTrait(String name)
	{
		// A null name throws. With no trait set, every name gives false.
		return name.equals(trait);
	}

	public Navigator getNavigator()
	{
		return Navigator.getNavigator();
	}

	public Hashtable getDataContext()
	{
		return context;
	}

	public Object[] getDataTargets()
	{
		return targets;
	}

	public void setDataTargets(Object[] targets)
	{
		this.targets = targets;
	}

	public String getOriginNode()
	{
		return originNode;
	}

	public void setOriginNode(String originNode)
	{
		this.originNode = originNode;
	}

	public int getBackendVersion()
	{
		return backendVersion;
	}

	public void setBackendVersion(int version)
	{
		backendVersion = version;
	}
}
