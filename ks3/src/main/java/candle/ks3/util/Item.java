/*
 * A Properties map whose toString shows the value stored under the chosen display key. It falls
 * back to the full map text when there is no key or no value under it.
 */
package candle.ks3.util;

import java.util.Properties;

public class Item extends Properties
{
 private Object displayProperty = null;

 public Object getDisplayProperty()
 {
  return displayProperty;
 }

 public void setDisplayProperty(Object displayProperty)
 {
  this.displayProperty = displayProperty;
 }

 public String toString()
 {
  Object displayKey = getDisplayProperty();
  if(displayKey!=null)
  {
   Object displayValue = get(displayKey);
   if(displayValue!=null) return displayValue.toString();
  }
  return super.toString();
 }

}
