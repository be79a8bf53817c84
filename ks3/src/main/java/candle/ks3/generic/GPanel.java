package candle.ks3.generic;

import candle.fw.model.PBasedPanelDataPool;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.util.ArrayList;

/**
 * A page of a dialog, built from a panel definition of the dialog's bundle; it holds the fields
 * found on it, in the order the dialog made them.
 */
public class GPanel
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	private String panelKey = null;
	private String title = null;
	private String icon = null;
	private CPanel panel = null;
	private GDialog ownerDialog = null;
	private PBasedPanelDataPool pool = new PBasedPanelDataPool();
	private ArrayList components = new ArrayList();
	private GComponent problemField = null;
	private String checkPoint = null;
	private boolean validateWhenLostFocus = false;
	private int refreshDataWhen = 0;

	public GPanel(String panelKey, String title, String icon)
	{
		this.panelKey = panelKey;
		this.title = title;
		this.icon = icon;
	}

	/** Builds the panel from its definition; false where the bundle has none. */
	protected boolean build(Bundle bundle)
	{
		try
		{
			panel = bundle.getPanel(panelKey, false);
			// Binding the pool to the panel lets getData fill it. Any failure here reads as no
			// definition.
			panel.setData(pool);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public CPanel getPanel()
	{
		return panel;
	}

	public String getTitle()
	{
		return title;
	}

	/** Whether leaving the panel's tab validates it (where the dialog does not validate at the end). */
	public void setValidateWhenLostFocus(boolean validate)
	{
		validateWhenLostFocus = validate;
	}

	public boolean isValidateWhenLostFocus()
	{
		return validateWhenLostFocus;
	}

	/** Non-zero: the pool is read from the components when the panel's tab is chosen. */
	public void setRefreshDataWhen(int when)
	{
		refreshDataWhen = when;
	}

	public int getRefreshDataWhen()
	{
		return refreshDataWhen;
	}

	public void disable()
	{
		GComponent.setEnabled(panel, false);
	}

	public GDialog getOwnerDialog()
	{
		return ownerDialog;
	}

	public void setOwnerDialog(GDialog ownerDialog)
	{
		this.ownerDialog = ownerDialog;
	}

	public PBasedPanelDataPool getPool()
	{
		// Reads the components into the pool first so it is current; the panel must be built.
		panel.getData();
		return pool;
	}

	protected Component findComponent(String name)
	{
		return panel == null ? null : panel.getComponent(name);
	}

	protected void addComponent(GComponent gc)
	{
		components.add(gc);
	}

	public GComponent getProblemField()
	{
		return problemField;
	}

	/** The exports of its fields, in order, with nothing between. */
	public String export()
	{
		StringBuffer ret = new StringBuffer();
		// No separators, so each field's export must carry its own.
		for (int i = 0; i < components.size(); i++) ret.append(((GComponent) components.get(i)).export());
		return ret.toString();
	}

	/** Checks its fields in order; the first that fails is the problem field. */
	public boolean validatePanel()
	{
		// Cleared first, so a passing check leaves no problem field.
		problemField = null;
		for (int i = 0; i < components.size(); i++)
		{
			GComponent gc = (GComponent) components.get(i);
			if (!gc.validate())
			{
				problemField = gc;
				return false;
			}
		}
		return true;
	}

	/** Records the current values; isDirty tells whether they changed since. */
	public void setCheckPoint()
	{
		checkPoint = export();
		// The pool is read first so its initial values are the components' current ones.
		panel.getData();
		pool.setInitialValuesFromCurrent();
	}

	public boolean isDirty()
	{
		// Before any check point the export never equals null, so the panel counts as dirty.
		// Either test alone makes it dirty.
		return !export().equals(checkPoint) || getPool().isDirty();
	}
}
