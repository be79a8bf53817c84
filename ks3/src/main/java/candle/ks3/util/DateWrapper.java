/*
 * Wraps a Date so it prints as year/month/day and orders by its full timestamp, including time of
 * day.
 */
package candle.ks3.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps a java.util.Date, formatting it as yyyy/MM/dd and comparing by date.
 */
public class DateWrapper implements Comparable
{
 protected DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
 protected Date date = null;

 public DateWrapper(Date date) {this.date = date;}
 public Date getDate(){return date;}

 public String toString()
 {
  return dateFormat.format(date);
 }

 public int compareTo(Object o)
 {
  // A non-DateWrapper argument throws ClassCastException. A null argument throws on getClass.
  if(!(o instanceof DateWrapper)) throw new ClassCastException(
                                               "ClassCastException: " + o.getClass().getName());
  return date.compareTo(((DateWrapper)o).getDate());
 }

 public boolean equals(Object o)
 {
  if(!(o instanceof DateWrapper)) return false;
  return getDate().equals(((DateWrapper)o).getDate());
 }

}
