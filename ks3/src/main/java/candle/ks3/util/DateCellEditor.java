/*
 * Edits a date cell in a JTable with a panel that has a four-digit year field, a month list and a
 * day list. When editing starts, the editor makes the row taller to fit the panel and loads the
 * cell's date. Stopping or cancelling puts the row back to its height from construction time.
 * Stopping is refused while the year is not valid. Changing the year or month rebuilds the day
 * list to fit that month's length. Enter in a list commits the edit and starts editing column 0 of
 * the next row.
 */
package candle.ks3.util;

import candle.kjr.resource.Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class DateCellEditor extends AbstractCellEditor implements TableCellEditor, Ks3Ids
{
 private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
 /**
  * One panel is shared by every edit, so each new edit loads the cell's value into it.
  */
 private DateComponent dateComponent = new DateComponent();
 private JTable table = null;
 /**
  * lastRow is the row being edited. rowHeight is the table's row height read in the constructor,
  * and that height is restored when editing ends.
  */
 private int lastRow,rowHeight;
 /**
  * Set once at construction, so a cell without a DateWrapper opens on the day the editor was
  * created.
  */
 private Date today = new Date();
 private final static Bundle local_bundle = Ks3Bundle.getBundle();

 public DateCellEditor(JTable table)
 {
  this.table = table;
  rowHeight = table.getRowHeight();
 }

 public Component getTableCellEditorComponent(
                   JTable table, Object value, boolean isSelected, int row,int column)
 {
  lastRow = row;
  // Makes the row tall enough for the two-line panel. stopCellEditing or cancelCellEditing undoes
  // this.
  table.setRowHeight(row, dateComponent.getPreferredSize().height);
  dateComponent.setDate(value instanceof DateWrapper ? ((DateWrapper)value).getDate() : today);
  dateComponent.setFocusToYear();
  return dateComponent;
 }

 /**
  * Returns a DateWrapper built from the current inputs. It throws NumberFormatException if the
  * year text is not a number, which is why stopCellEditing checks the year first.
  */
 public Object getCellEditorValue()
 {
  return dateComponent.getDate();
 }

 /**
  * An invalid year shows a message and keeps the editor open. The row stays tall, so the panel
  * remains usable.
  */
 public boolean stopCellEditing()
 {
  if(!dateComponent.isValidYear())
  {
   JOptionPane.showMessageDialog(table,local_bundle.getString("KS3V044E"));
   dateComponent.setFocusToYear();
   return false;
  }
  table.setRowHeight(lastRow, rowHeight);
  return super.stopCellEditing();
 }

 public void cancelCellEditing()
 {
  table.setRowHeight(lastRow, rowHeight);
  super.cancelCellEditing();
 }

 /**
  * Holds a text field, a month list and a day list, and shares a Calendar between setDate, getDate
  * and the deferred focus task.
  */
 protected class DateComponent extends JPanel
 {
  /**
   * Selectors accepted by getDateComponent. Any other value returns null.
   */
  public final static int YEAR = 0;
  public final static int MONTH = 1;
  public final static int DATE = 2;

  private JLabel monthLabel = new JLabel(local_bundle.getString("DSAttrEditMonth"));
  private JLabel dateLabel = new JLabel(local_bundle.getString("DSAttrEditDate"));
  private JLabel yearLabel = new JLabel(local_bundle.getString("DSAttrEditYear"));

  private final String[] MONTH_NAMES = new String[]
                                                            {
                                                             local_bundle.getString("NAME_MONTH1"),
                                                             local_bundle.getString("NAME_MONTH2"),
                                                             local_bundle.getString("NAME_MONTH3"),
                                                             local_bundle.getString("NAME_MONTH4"),
                                                             local_bundle.getString("NAME_MONTH5"),
                                                             local_bundle.getString("NAME_MONTH6"),
                                                             local_bundle.getString("NAME_MONTH7"),
                                                             local_bundle.getString("NAME_MONTH8"),
                                                             local_bundle.getString("NAME_MONTH9"),
                                                             local_bundle.getString("NAME_MONTH10"),
                                                             local_bundle.getString("NAME_MONTH11"),
                                                             local_bundle.getString("NAME_MONTH12"),
                                                            };
  /**
   * setDate fills this calendar, and getDate overwrites its fields. Hours, minutes and seconds
   * from the loaded date carry into the returned value.
   */
  private Calendar calendar = new GregorianCalendar();
  private JComboBox monthInput = new JComboBox(MONTH_NAMES);
  private JComboBox dateInput = new JComboBox();
  private JTextField yearInput = new JTextField();

  /**
   * Uses the default text field font name at plain size 10. configureChildren applies it to every
   * child.
   */
  private final Font COMPS_FONT = new Font(new JTextField().getFont().getFontName(),Font.PLAIN,10);
  private DatePanelTraversePolicy traversePolicy = null;
  public DateComponent()
  {
   // Row 0 of the grid holds the labels and row 1 the inputs, in the columns year, month, day.
   setLayout(new GridBagLayout());
   GridBagConstraints gc = new GridBagConstraints();
   gc.insets = new Insets(2,1,2,1);
   gc.weightx = 1.00D;
   gc.ipady = -1;
   gc.fill = GridBagConstraints.BOTH;

   //column labels
   gc.gridy = 0;
   gc.gridx = 0;
   add(yearLabel,gc);
   gc.gridx = 1;
   add(monthLabel,gc);
   gc.gridx = 2;
   add(dateLabel,gc);

   //year
   yearInput = new JTextField();
   // Limits the year text to four characters.
   yearInput.setDocument(new Document(4));
   // Runs after the current events so the typed key is already in the field when the day list is
   // checked.
   yearInput.addKeyListener(new KeyAdapter()
   {
    public void keyReleased(KeyEvent e)
    {
     SwingUtilities.invokeLater(dateConfigurer);
    }
   });
   addTraverseAction(yearInput);
   gc.gridx = 0;
   gc.gridy = 1;
   gc.ipadx = 8;
   add(yearInput,gc);

   //month
   gc.gridx = 1;
   gc.ipadx = 16;
   monthInput = new JComboBox(MONTH_NAMES);
   monthInput.addItemListener(new ItemListener()
   {
    public void itemStateChanged(ItemEvent e)
    {
     // A month change rebuilds the list of days, since month lengths differ; the deselection of
     // the old month is passed over.
     if(e.getStateChange()==ItemEvent.SELECTED) resetNumberOfDays();
    }
   });
   // Only the two lists get the Enter commit. The year field does not.
   addCommitAction(monthInput);
   addTraverseAction(monthInput);
   add(monthInput,gc);

   //date
   dateInput = new JComboBox();
   gc.gridx = 2;
   gc.ipadx = 4;
   addCommitAction(dateInput);
   addTraverseAction(dateInput);
   add(dateInput,gc);

   // Runs after all children are added, because it only sets the font on components present at
   // that moment.
   configureChildren();

   // Built after the children are added, because the policy records the components present when it
   // is created.
   traversePolicy = new DatePanelTraversePolicy(this);
   setFocusTraversalPolicy(traversePolicy);

   addMouseListener(new MouseAdapter()
   {
    @Override
	public void mouseClicked(MouseEvent e)
    {
     setFocusToYear();
    }
   });
  }

  public Component getDateComponent(int type)
  {
   if(type==YEAR) return yearInput;
   if(type==MONTH) return monthInput;
   if(type==DATE) return dateInput;
   return null;
  }

  public void setFocusToYear()
  {
   yearInput.requestFocusInWindow();
  }

  /**
   * The month list's SELECTED event alone does not refresh the days when the month stays the same.
   */
  public void setDate(Date date)
  {
   calendar.setTime(date);
   yearInput.setText(String.valueOf(calendar.get(Calendar.YEAR)));
   monthInput.setSelectedIndex(calendar.get(Calendar.MONTH));
   // The month listener only runs when the month changes, so the days of this year and month are
   // listed here too.
   resetNumberOfDays();
   // Deferred so the day is selected after any rebuild of the list caused by the year and month
   // changes above.
   SwingUtilities.invokeLater(yearFocusor);
  }

  /**
   * The day list index starts at 0, so index 14 sets day 15. The year, month and day fields are
   * set one after another on the shared calendar.
   */
  public DateWrapper getDate()
  {
   calendar.set(Calendar.YEAR, getYearAsInt());
   calendar.set(Calendar.MONTH, getMonthAsInt());
   calendar.set(Calendar.DATE, getDateAsInt()+1);
   return new DateWrapper(calendar.getTime());
  }

  public int getMonthAsInt()
  {
   return monthInput.getSelectedIndex();
  }

  public int getDateAsInt()
  {
   return dateInput.getSelectedIndex();
  }

  public int getYearAsInt()
  {
   return Integer.parseInt(yearInput.getText().trim());
  }

  /**
   * If the year is invalid, the day list is emptied and focus goes back to the year. Otherwise the
   * list is rebuilt for the current year and month.
   */
  public void resetNumberOfDays()
  {
   if(!isValidYear())
   {
    JOptionPane.showMessageDialog(DateCellEditor.this.table,
                                  local_bundle.getString("KS3V044E"));
    dateInput.setModel(new DefaultComboBoxModel());
    DateCellEditor.this.dateComponent.setFocusToYear();
    return;
   }
   // The day chosen stays chosen, or the month's last day where the new month is shorter.
   int day = dateInput.getSelectedIndex();
   dateInput.setModel(new DefaultComboBoxModel(getAssociatedDates(
                                               getYearAsInt(),getMonthAsInt())));
   // Example: the 31st (index 30) chosen in January, then February 2023 picked. The list has 28
   // entries, so index 27, the 28th, is selected.
   if(day>=0) dateInput.setSelectedIndex(Math.min(day, dateInput.getItemCount()-1));
  }

  /**
   * Valid means the trimmed text parses as an int and is exactly four characters long, so "0999"
   * passes and "999" fails.
   */
  public boolean isValidYear()
  {
   String yearText = yearInput.getText().trim();
   try
   {
    Integer.parseInt(yearText);
    return yearText.length()==4;
   }
   catch (NumberFormatException ex)
   {
   }
   return false;
  }

  /**
   * Finds the Enter action name in the ancestor input map and replaces that action with a
   * CommitAction that wraps the original, so the list's own Enter handling still runs first.
   */
  public void addCommitAction(JComponent component)
  {
   InputMap imap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
   Object key = imap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
   component.getActionMap().put(key,new CommitAction(component.getActionMap().get(key)));
  }

  /**
   * Tab from the day list goes back to the year field, and Tab from any other field moves to the
   * next component.
   */
  public void addTraverseAction(JComponent component)
  {
   component.addKeyListener(new KeyAdapter()
   {
    public void keyReleased(KeyEvent e)
    {
     if(e.getKeyCode()==KeyEvent.VK_TAB)
     {
      Component source = (Component)e.getSource();
      if(source.equals(dateInput)) yearInput.requestFocusInWindow();
      else source.transferFocus();
     }
    }
   });
  }

  private void configureChildren()
  {
   Component[] comps = getComponents();
   for(int i=0; i<comps.length; i++)
   {
    Component c = comps[i];
    c.setFont(COMPS_FONT);
   }
  }

  /**
   * Pads one-digit numbers to two characters: 7 becomes "07", and 12 stays "12".
   */
  private String getFormattedInteger(int i)
  {
   return (i<10 ? "0"+String.valueOf(i) : String.valueOf(i));
  }

  /**
   * Lists day labels from "01" up to the month's length. February 2024 gives 29 entries.
   */
  private String[] getAssociatedDates(int year, int month)
  {
   int max = getCurrentMaximumDays(year,month);
   String[] dates = new String[max];
   for(int i=0; i<max; i++)
   {
    int day = i+1;
    dates[i] = getFormattedInteger(day);
   }
   return dates;
  }

  /**
   * The month is 0-based, as in Calendar. clear() drops today's day of month. Without it, running
   * this on the 31st and setting February would roll over into March and give March's length.
   */
  private int getCurrentMaximumDays(int year, int month)
  {
   Calendar cal = new GregorianCalendar();
   cal.clear();
   cal.set(Calendar.YEAR,year);
   cal.set(Calendar.MONTH,month);
   return cal.getActualMaximum(Calendar.DATE);
  }

  private final transient Runnable yearFocusor = new Runnable()
  {
   public void run()
   {
    setFocusToYear();
    // Index is day minus one. A day below 1 falls back to the first entry.
    int day = DateComponent.this.calendar.get(Calendar.DATE);  //day of month of the edited date
    DateComponent.this.dateInput.setSelectedIndex(day>=1?day-1:0);
   }
  };

  private final transient Runnable dateConfigurer = new Runnable()
  {
   public void run()
   {
    // Waits for all four digits, so a partial year while typing does not bring up the invalid-year
    // dialog.
    if(DateComponent.this.yearInput.getText().trim().length()==4)
    {
     resetNumberOfDays();
    }
   }
  };

  /**
   * A document that takes no more text once its length has reached max.
   */
  private final class Document extends DefaultStyledDocument
  {
   private int max;

   public Document(int max)
   {
    this.max = max;
   }

   public void insertString(int offset, String str, AttributeSet attributes)
     throws BadLocationException
   {
    // Only the current length is checked, before the insertion.
    if(getLength()>=max)
    return;
    super.insertString(offset,str,attributes);
   }
  }

 }

 /**
  * Moves focus around the panel's text field and lists in the order they were added: year, month,
  * day. The order wraps at both ends.
  */
 private final class DatePanelTraversePolicy extends FocusTraversalPolicy
 {
  private final ArrayList order = new ArrayList();

  public DatePanelTraversePolicy(JPanel panel)
  {
   Component[] comps = panel.getComponents();
   for(int i=0; i<comps.length; i++)
   {
    if(comps[i] instanceof JComboBox || comps[i] instanceof JTextField)
    order.add(comps[i]);
   }
  }

  public Component getComponentAfter(Container container, Component component)
  {
   // After the last entry comes the first. A component not in the list (index -1) moves to entry
   // 0.
   int idx = (order.indexOf(component)+1)%order.size();
   return (Component)order.get(idx);
  }

  public Component getComponentBefore(Container container, Component component)
  {
   // Before the first entry comes the last. An unknown component gives -2, which also maps to the
   // last entry.
   int idx = order.indexOf(component)-1;
   if(idx<0)
   idx = order.size()-1;
   return (Component)order.get(idx);
  }

  public Component getDefaultComponent(Container container)
  {
   return (Component)order.get(0);
  }

  public Component getFirstComponent(Container container)
  {
   return (Component)order.get(0);
  }

  public Component getLastComponent(Container container)
  {
   return (Component)order.get(order.size()-1);
  }

 }

 /**
  * Wraps a list's original Enter action. It commits the edit and then moves editing to column 0 of
  * the next row.
  */
 private final class CommitAction extends AbstractAction
 {
  private Action action;

  public CommitAction(Action action)
  {
   this.action = action;
  }

  public void actionPerformed(ActionEvent e)
  {
   action.actionPerformed(e);
   int row = table.getEditingRow();
   // The row is read before editing stops, since afterwards no row is in edit. A refused stop
   // keeps the edit on this row.
   if(!stopCellEditing()) return;
   int next = row+1;
   // On the last row, editing ends and no new cell is opened.
   if(next<table.getRowCount())
   {
    table.setRowSelectionInterval(next,next);
    table.setColumnSelectionInterval(0,0);
    table.editCellAt(next,0);
   }
  }

 }

}
