/*
 * Reads the attributes of named groups for the affinity's application id and name. It can pass
 * each one through an AttributeFilter, and it collects the results in ArrayLists.
 */
package candle.ks3.util;

import candle.fw.model.Attribute;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.util.ArrayList;
import java.util.Enumeration;

public class OdiUtility
{
 private Affinity affinity = null;

 public OdiUtility(Affinity affinity)
 {
  this.affinity = affinity;
 }

 /**
  * A null affinity or a null attribute array gives an empty list. A filter can drop an attribute
  * by returning null or put another attribute in its place.
  */
 public ArrayList getOdiTableAttributes(String odiTable, boolean includeInformational,
                                                                                   AttributeFilter filter)
 {
  ArrayList result = new ArrayList();
  if(affinity!=null)
  {
   Array arr = Attribute.getAttributesInGroup(affinity.getApplicationId(),affinity.toString(),
                                                                                                                   odiTable,includeInformational);
   if(arr!=null)
   {
    Enumeration enumeration = arr.elements();
    if(filter==null)
    {
     while(enumeration.hasMoreElements()) result.add(enumeration.nextElement());
    }
    else
    {
     Attribute attr = null;
     while(enumeration.hasMoreElements())
     {
      attr = filter.filterAttribute((Attribute)enumeration.nextElement());
      if(attr!=null) result.add(attr);
     }
    }
   }
  }
  return result;
 }

 /**
  * Combines the results for each table in array order. Duplicates are kept, and tables with no
  * attributes add nothing.
  */
 public ArrayList getOdiTableAttributes(String[] odiTables, boolean includeInformational,
                                                                                   AttributeFilter filter)
 {
  ArrayList all = new ArrayList();
  for(int i=0; i<odiTables.length; i++)
  {
   ArrayList attrs = getOdiTableAttributes(odiTables[i],includeInformational,filter);
   if(attrs!=null && attrs.size()>0) all.addAll(attrs);
  }
  return all;
 }

}
