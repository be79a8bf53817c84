// Stand-in for the portal client's dialog: a Swing dialog with a client pane and the buttons
// asked for (1 OK, 2 Cancel, 8 Help: 11 is OK, Cancel, Help; 9 is OK, Help). OK first asks each
// panel's handler about its text fields, then calls editOK.
package candle.fw.pres;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogAdapter implements CPanelDialog
{
	protected JDialog dialog;
	protected Hashtable appContext;
	private final JPanel clientPane = new JPanel(new BorderLayout());

	public DialogAdapter(Container frame, boolean modal, int buttons, boolean unused)
	{
		Window owner = frame == null ? null : frame instanceof Window ? (Window) frame : SwingUtilities.getWindowAncestor(frame);
		dialog = new JDialog(owner, modal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				editCancel(new EditEvent(DialogAdapter.this));
			}
		});
		JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if ((buttons & 1) != 0) buttonRow.add(button("OK"));
		if ((buttons & 2) != 0) buttonRow.add(button("Cancel"));
		if ((buttons & 8) != 0) buttonRow.add(button("Help"));
		dialog.getContentPane().add(clientPane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonRow, BorderLayout.SOUTH);
	}

	private JButton button(String name)
	{
		JButton b = new JButton(name);
		b.setName(name);
		b.addActionListener(e -> {
			EditEvent evt = new EditEvent(this);
			if (name.equals("OK") && fieldsValid(clientPane)) editOK(evt);
			if (name.equals("Cancel")) editCancel(evt);
			if (name.equals("Help")) editHelp(evt);
		});
		return b;
	}

	private static boolean fieldsValid(Container c)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof CPanel && !((CPanel) child).checkFields()) return false;
			else if (child instanceof Container && !fieldsValid((Container) child)) return false;
		}
		return true;
	}

	public JPanel getClientPane()
	{
		return clientPane;
	}

	public JDialog getWindow()
	{
		return dialog;
	}

	public void setTitle(String title)
	{
		dialog.setTitle(title);
	}

	public void setResizable(boolean resizable)
	{
		dialog.setResizable(resizable);
	}

	public void render()
	{
		dialog.pack();
	}

	/** Shows the dialog; a modal one returns when it closes. */
	public void layout(boolean show)
	{
		if (show) dialog.setVisible(true);
	}

	public void setVisible(boolean visible)
	{
		dialog.setVisible(visible);
	}

	/** The workspace editor that also hears Help; the stand-in has none. */
	public Object getEditAdapter(Hashtable context)
	{
		return null;
	}

	public void editOK(EditEvent e)
	{
		end();
	}

	public void editCancel(EditEvent e)
	{
		end();
	}

	public void editHelp(EditEvent e)
	{
	}

	public void end()
	{
		cleanup();
		close();
	}

	public void close()
	{
		dialog.dispose();
	}

	public void cleanup()
	{
	}
}
