/*
 * Edits the group interval setting of one agent node. The constructor records the node and whether
 * changes are allowed, builds the panel from a resource, loads the current setting from the agent
 * and centres the window. Three radio buttons choose the type and a text field holds minutes. OK
 * copies the controls into a data pool and, only when changes are allowed and the pool is dirty,
 * sends minutes and type to the agent; Cancel just ends. The pool's baseline is captured right
 * after loading, so dirtiness compares against what the agent returned.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
  *		This is entry Dialog for add/edit group Interval.
  */
public class DSGIntervalDialog extends DialogAdapter implements KfwIds, Ks3Ids
{
	 /**
	  *	This is a static variable holding the copyright.
	  **/
	 public static final String copyright =

	 									"\nLicensed Materials - Property of Example Vendor\n5698-A46"+

	 									"\nCopyright Example Vendor 2006, 2007 All Rights Reserved"+

	 									"\nUS Government Users Restricted Rights - Use, duplication or"+

	 									"\ndisclosure restricted by GSA ADP Schedule Contract with"+

	 									"\nExample Vendor\n";

	private static final Bundle bundle			= KfwBundle.getBundle();
	/**
	 * Supplies the dialog title and the DSNG_INTV_PANEL_SER panel.
	 */
	private static final Bundle local_bundle	= Ks3Bundle.getBundle();
	/**
	 * These three codes are compared case-insensitively with the type read from the agent, and
	 * getCtype sends them back.
	 */
	private static final String RMF_TYPE		= "RMF";
	private static final String ONDEMAND_TYPE	= "ODN";
	private static final String MINUTES_TYPE	= "MIN";
	private static final String HELP_DIALOG_INTERVAL = "ks3.dialog.interval";


	static Unit unit = null;

	static
	{
		unit = new Unit("DSGIntervalDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
	}

	private PBasedModel dataModel      = null;

	private JPanel basePane  = null;

	private CPanel panel = null;

	private JLabel jlMins = null;

	private JRadioButton jrRMF = null;
	private JRadioButton jrOnDemand = null;
	private JRadioButton jrMins = null;
	private JTextField jtMins = null;


	/**
	 * Replaced on every updateClientFromModel call; its dirty flag decides whether updateBackend
	 * runs.
	 */
	private PBasedPanelDataPool thePool = null;

	private Container frame;

	/**
	 * Identifies the agent for both queryGroupInt and updateGroupInt.
	 */
	private String originNode = null;

	/**
	 * Read once in the constructor from Util.canModifyInterval; when false, the controls are
	 * disabled and OK sends nothing.
	 */
	protected boolean canModify = false;

	// Default constructor
	public DSGIntervalDialog()
	{
		// Calls only the superclass constructor; panel, dataModel and originNode stay null.
		super(null, true, 11, false);
	}

	  /**
	  *	@param frame Container frame.
	  *	@param theParent data model
	  *	@param originNode origin node of the agent
	  **/
	public DSGIntervalDialog(Container frame, PBasedModel theParent, String originNode)
	{
		super(frame, true, 11, false);

		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "DSGIntervalDialog(Container,PBasedModel,OriginNode)");

		this.frame = frame;

		dataModel = theParent;

		this.originNode = originNode;

		canModify = Util.canModifyInterval();

		setTitle(local_bundle.getString("DSNG_INTV_PANEL_TITLE"));
		setResizable(false);

		// The panel must be laid out before updateClientFromModel, which reads its controls. pack
		// runs after loading so the size fits the content.
		layoutClientPane();

		updateClientFromModel(dataModel);

		getWindow().pack();

		Dimension screen = dialog.getToolkit().getScreenSize();

		// Centres the window: for example, a 1920x1080 screen and a 400x200 window give the
		// position (760, 440).
		dialog.setLocation((screen.width - getWindow().getSize().width) / 2,
							(screen.height - getWindow().getSize().height) / 2);

		traceFunction.exit();
	}

	/**
	 * Layout the client pane for this dialog.
	 */
	private void layoutClientPane()
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "layoutClientPane()");

		JPanel clientPane = getClientPane();

		if(clientPane != null)
		{
			JPanel bounder = new JPanel(new BorderLayout());
			clientPane.add(bounder, BorderLayout.CENTER);

			// make the panel
			try
			{
				// A load failure is only traced; panel and its controls then stay unset.
				panel = local_bundle.getPanel("DSNG_INTV_PANEL_SER", false);
			}catch(Exception x)
			{
				traceFunction.print("ERROR: Resource DSNG_INTV_PANEL_SER could not be found, exception: " + x);
			}

			if(panel != null)
			{
				bounder.add(panel, BorderLayout.CENTER);

				jrRMF = (JRadioButton)panel.getComponent("JRRMF");
				jrOnDemand = (JRadioButton)panel.getComponent("JRdemand");
				jrMins = (JRadioButton)panel.getComponent("JRmins");
				jtMins = (JTextField)panel.getComponent("JTmins");
				jlMins = (JLabel)panel.getComponent("JLmins");

				// Sets defaults of RMF selected and minutes disabled before any agent values
				// arrive.
				jrRMF.setSelected(true);
				jtMins.disable();
			}
		}

		traceFunction.exit();
	}

	/**
	 * This is what is fired off when the OK button is clicked.
	 */
	public void editOK(EditEvent e)
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "editOK(EditEvent)");

		// The model is updated before end() closes the dialog.
		updateModelFromClient(dataModel);

		end();

		traceFunction.exit();
	}

	/**
	 * This is what is fired off when the Cancel button is clicked.
	 */
	public void editCancel(EditEvent evt)
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "editCancel(EditEvent)");

		end();

		traceFunction.exit();
	}

	public void editHelp(EditEvent evt)
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "editHelp(EditEvent)");

		// Loads the fixed help topic, then forwards the event to the edit adapter when one exists.
		HelpManager.loadTopic(HELP_DIALOG_INTERVAL, null);

		EditAdapter editAdapter = (EditAdapter)getEditAdapter(appContext);

		if(editAdapter != null)
		{
			editAdapter.editHelp(evt);
		}

		traceFunction.exit();
	}

	public boolean updateClientFromModel(PBasedModel dataModel)
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "updateClientFromModel(PBasedModel)");

		// A new pool is bound to the panel before any control values are set.
		thePool = new PBasedPanelDataPool();

		panel.setData(thePool);

		String sType = null;
		String sMins = null;

		Object oValue = null;

		try
		{
			// Only row 0 is read: column 0 must be a String (trimmed) for the type, and column 1
			// an Integer for the minutes.
			PBasedTable resultsTable = AgentActions.queryGroupInt(originNode);

			if(resultsTable != null)
			{
				int whichRow = 0;
				int rowCount = GRetriever.getRowCount(resultsTable);

				if(rowCount > 0)
				{
					oValue = GRetriever.getItem(resultsTable, whichRow, 0);

					sType = ((String)oValue).trim();

					oValue = GRetriever.getItem(resultsTable, whichRow, 1);

					sMins = ((Integer)oValue).toString();

					if(sType.equalsIgnoreCase(RMF_TYPE))
					{
						jrRMF.setSelected(true);
					}
					else
					if(sType.equalsIgnoreCase(ONDEMAND_TYPE))
					{
						jrOnDemand.setSelected(true);
					}
					else
					if(sType.equalsIgnoreCase(MINUTES_TYPE))
					{
						jrMins.setSelected(true);
						jtMins.enable();
					}

					jtMins.setText(sMins);
				}
			}

			// Controls are disabled without permission even when the agent returned no row.
			if(!canModify)
			{
				jrRMF.setEnabled(false);

				jrOnDemand.setEnabled(false);

				jrMins.setEnabled(false);

				jlMins.setEnabled(false);

				jtMins.disable();
			}
		}
		catch(Exception exception)
		{
			// Any failure is printed, and the method still continues to snapshot the pool.
			exception.printStackTrace();
		}

		if(traceFunction.isTracing(classOf.Input))
		{
			traceFunction.print("Data loaded into Panel from the agent");
		}

		// Copies the control values into the pool, then records them as the baseline, so isDirty
		// later reflects only changes made by the user.
		panel.getData();

		thePool.setInitialValuesFromCurrent();

		return traceFunction.exitFunction(true);
	}

	public void updateModelFromClient(PBasedModel dataModel)
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "updateModelFromClient(PBasedModel)");

		panel.getData(); // Update pool

		if(canModify)
		{
			if(thePool.isDirty())
			{
				updateBackend();
			}
		}

		traceFunction.exit();
	}

	public void updateBackend()
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "updateBackend()");

		// Sends the minutes text as typed together with the selected type code.
		AgentActions.updateGroupInt(getMins(), getCtype(), originNode);

		traceFunction.exit();
	}

	private String getCtype()
	{
		if(jrRMF.isSelected())
		{
			return RMF_TYPE;
		}
		else
		if(jrOnDemand.isSelected())
		{
			return ONDEMAND_TYPE;
		}
		else
		if(jrMins.isSelected())
		{
			return MINUTES_TYPE;
		}

		// Returned when no radio button is selected.
		return "ERR";
	}

	private String getMins()
	{
		return jtMins.getText();
	}

	  public void cleanup()
	  {
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "cleanup()");

		// Panel cleanup runs before the references are nulled, and it must, because the panel is
		// reached through the field being cleared.
		super.cleanup();

		this.setVisible(false);
		this.close();
		this.panel.cleanup();

		this.panel     = null;
		this.basePane  = null;
		this.thePool   = null;


		traceFunction.exit();
	  }
}
