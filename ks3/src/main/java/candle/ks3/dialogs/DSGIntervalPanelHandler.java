package candle.ks3.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;

/**
 * This class handles the interval panel of the DSG definition dialog.
 */
public class DSGIntervalPanelHandler extends CPanelBaseHandler implements Ks3Ids {
	public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
	static Unit unit = null;

	private CPanel cPanel = null;
	private Bundle bundle, local_bundle;

	private javax.swing.JPanel rootPanel;
	private javax.swing.JPanel jpBasePanel = null;

	private javax.swing.JRadioButton jrRMFInterval = null;
	private javax.swing.JRadioButton jrOnDemand = null;
	private javax.swing.JRadioButton jrMins = null;
	private javax.swing.JTextField jtMins = null;
	private java.awt.event.ActionListener rbListener = null;
	private PBasedPanelDataPool thePool = null;
	/**
	 * Stays -1 (RMF_INTERVAL) until a radio button fires; choosing the minutes button does not
	 * change it.
	 */
	private int interval = RMF_INTERVAL;

	/**
	 * Sentinel codes for interval: 0 means on demand, -1 means the RMF interval; any other value
	 * would be a count of minutes.
	 */
	private static final int ON_DEMAND = 0;
	private static final int RMF_INTERVAL = -1;

	/**
	 * Initialize the Unit for this component
	 */
	static {
		unit = new Unit("DSGIntervalPanelHandler",		// Unit Name
				"candle.ks3.dialogs",					// Package Name
				"$Revision: 1.1 $");
	}

	/**
	 * Default constructor
	 */
	public DSGIntervalPanelHandler() {
		Function function = null;				// Trace
		function = unit.entry(entryOf.Public, "DSGIntervalPanelHandler()");

		/*
		 * Get the resource bundles for the component.
		 */
		bundle = candle.fw.resources.KfwBundle.getBundle();
		local_bundle = candle.ks3.resources.Ks3Bundle.getBundle();

		function.exit();
	}

	/**
	 * The registered CPanelDialog is requesting that this handler initialize
	 * prior to the panel being constructed.
	 * 
	 * @param theDialog The dialog owning the panel.
	 */
	public void beforePanelBuilt(CPanelDialog theDialog) {
		super.beforePanelBuilt(theDialog);
	}

	/**
	 * The registered CPanelDialog is requesting that this handler perform post
	 * processing of the panel after it has been constructed.
	 */
	public void afterPanelBuilt() {
		super.afterPanelBuilt();

		Function function = null;				// Trace
		function = unit.entry(entryOf.Public, "afterPanelBuilt()");

		// Every lookup below depends on the panel being built, so this runs only after
		// super.afterPanelBuilt().
		cPanel = tPanel(); // get the current panel
		/*
		 * Look up the components of the panel and listen to the radio buttons.
		 */
		rootPanel = (javax.swing.JPanel) cPanel.getComponent("Root");
		jpBasePanel = (javax.swing.JPanel) cPanel.getComponent("JPanel");

		// The names must match the panel definition exactly; a missing component gives null, and
		// the addActionListener calls below then throw.
		jrRMFInterval = (javax.swing.JRadioButton) cPanel.getComponent("JRRMF");
		jrOnDemand = (javax.swing.JRadioButton) cPanel.getComponent("JRdemand");
		jrMins = (javax.swing.JRadioButton) cPanel.getComponent("JRmins");
		jtMins = (javax.swing.JTextField) cPanel.getComponent("JTmins");

		// One listener is shared by all three radio buttons, so cleanup can detach it from each
		// one.
		rbListener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				buttonProcess(e);
			}
		};

		jrRMFInterval.addActionListener(rbListener);
		jrOnDemand.addActionListener(rbListener);
		jrMins.addActionListener(rbListener);

		function.exit();
	}

	private void buttonProcess(java.awt.event.ActionEvent e) {
		Function function = null;				// Trace
		function = unit.entry(entryOf.Public, "buttonProcess(ActionEvent)");

		// The source is cast to JRadioButton, so this listener must be attached only to radio
		// buttons.
		if (e != null) {
			javax.swing.JRadioButton button = (javax.swing.JRadioButton) e.getSource();
			if (button == jrRMFInterval) {
				interval = RMF_INTERVAL;
				// The minutes field is editable only while the minutes button is chosen; the other
				// two choices disable it.
				jtMins.disable();
				jtMins.repaint();
			} else if (button == jrOnDemand) {
				interval = ON_DEMAND;
				jtMins.disable();
				jtMins.repaint();
			} else if (button == jrMins) {
				jtMins.enable();
				jtMins.repaint();
			}
		}

		function.exit();
	}

	/**
	 * Set the panel data pool.
	 * 
	 * @param o The incoming data in the form of a PBasedPanelDataPool.
	 */
	public void setData(Object o) {
		Function function = null;				// Trace
		function = unit.entry(entryOf.Public, "setData(Object)");

		/*
		 * If the data is of the correct type save it and set the values to the
		 * current table.
		 */
		if (o instanceof PBasedPanelDataPool) {
			thePool = (PBasedPanelDataPool) (o);
			super.setData(o);
		}

		/*
		 * Copy the initial values into the pool's current values.
		 */
		thePool.setCurrentValuesFromInitial();

		function.exit();
		return;
	}

	/**
	 * Called by the default window dialog controller to get the data the panel
	 * handler contains
	 */
	public void getData() {
		super.getData();
		return;
	}

	/**
	 * Called by the default window dialog controller to destroy all
	 * inter-connected objects
	 */
	public void cleanup() {
		super.cleanup();

		/*
		 * Remove the listener
		 */
		jrRMFInterval.removeActionListener(rbListener);
		jrOnDemand.removeActionListener(rbListener);
		jrMins.removeActionListener(rbListener);
		rbListener = null;

		cPanel.cleanup();
		cPanel = null;
		bundle = null;
		rootPanel = null;
		jrRMFInterval = null;
		jrOnDemand = null;
		jrMins = null;
		jtMins = null;
		rbListener = null;
		return;
	}

	public boolean checkValidity(javax.swing.text.JTextComponent field) {
		Function function = null;				// Trace
		function = unit.entry(entryOf.Public, "checkValidity(JTextComponent)");

		// Only the minutes field is checked; every other field is valid.
		if (field == jtMins) {
			String s = field.getText().trim();
			// Any non-digit, such as a sign or a decimal point, is rejected before the range
			// check, so an empty field passes this loop.
			for (int i = 0; i < s.length(); i++) {
				if (!Character.isDigit(s.charAt(i))) {
					javax.swing.JOptionPane.showMessageDialog(null, local_bundle.getString("KS3V004E"));
					return function.exitFunction(false);
				}
			}

			// The accepted range is 5 to 360; the same bounds fill the message parameters below.
			if (!checkRange(field, Ks3Const.MIN_INTERVAL_MINUTES, Ks3Const.MAX_INTERVAL_MINUTES, true)) {
				String[] msgParms = new String[2];
				msgParms[0] = String.valueOf(Ks3Const.MIN_INTERVAL_MINUTES);
				msgParms[1] = String.valueOf(Ks3Const.MAX_INTERVAL_MINUTES);
				String msgText = FixMessageFormat.format(local_bundle.getString("KS3V003E"), msgParms);
				javax.swing.JOptionPane.showMessageDialog(null, msgText);
				return function.exitFunction(false);
			}
		}
		return function.exitFunction(true);
	}
}
