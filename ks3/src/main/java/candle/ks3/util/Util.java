package candle.ks3.util;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.fw.model.UserManager;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Const;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

/**
 * Helpers shared by the handlers and dialogs: permissions, table rows and agent versions.
 */
public class Util
{
 public static final String copyright =
       "\nLicensed Materials - Property of Acme"
     + "\n5698-A46"
     + "\nCopyright Acme Corp. 2006, 2007 All Rights Reserved"
     + "\nUS Government Users Restricted Rights - Use, duplication or"
     + "\ndisclosure restricted by GSA ADP Schedule Contract with"
     + "\nAcme Corp."+"\n";

 private static final String AGENT_VERSION_QUERY_ID = "KS3_AGENT_VERSION";

 public static boolean hasPermission(String permissionPath)
 {
  return UserManager.getCurrentUser().hasPermission(permissionPath);
 }

 public static boolean canViewInterval() { return hasPermission(Ks3Const.PERMIT_KS3_DS_COL_VIEW); }
 public static boolean canModifyInterval() { return hasPermission(Ks3Const.PERMIT_KS3_DS_COL_MODIFY); }
 public static boolean canViewGroupDef() { return hasPermission(Ks3Const.PERMIT_KS3_DS_DEF_VIEW); }
 public static boolean canModifyGroupDef() { return hasPermission(Ks3Const.PERMIT_KS3_DS_DEF_MODIFY); }
 public static boolean canViewToolKit() { return hasPermission(Ks3Const.PERMIT_KS3_TAKE_ACTION_VIEW); }

 /**
  * The id of the row's column named columnName (its "-1020" property, alone or after a table
  * prefix), or null where the row has no such column.
  */
 public static String getColumnKeyFromTableRow(PBasedTable.Row row, String columnName)
 {
  Vector columns = row.getTable().getColumns();
  for(int i=0; i<columns.size(); i++)
  {
   // A column without the property reads as the text "null" instead of throwing. A prefixed id
   // matches only after a dot, so "WS.NAME" matches "NAME" but "WSNAME" does not. The first match
   // wins.
   String id = String.valueOf(((Attribute)columns.get(i)).getProperty("-1020"));
   if(id.equals(columnName) || id.endsWith("." + columnName)) return id;
  }
  return null;
 }

 /**
  * The row's value in the column named columnName as text, or null where the row has no such
  * column.
  */
 public static String getValueFromTableRow(PBasedTable.Row row, String columnName)
 {
  String key = getColumnKeyFromTableRow(row, columnName);
  if(key==null) return null;
  Vector columns = row.getTable().getColumns();
  for(int i=0; i<columns.size(); i++)
  {
   // The id is looked up again to find the column's index, and the first column carrying it gives
   // the value.
   if(key.equals(((Attribute)columns.get(i)).getProperty("-1020")))
   {
    Object value = row.getValue(i);
    return value==null ? null : value.toString();
   }
  }
  return null;
 }

 /**
  * The version of the agent on the node, 0 where the agent does not say.
  */
 public static int getAgentVersionNum(String originNode)
 {
  PBasedTable result = GRetriever.runQuery(AGENT_VERSION_QUERY_ID, new String[]{"NODE"}, new String[]{originNode});
  // A null or empty result counts as version 0. A first cell that is not an Integer throws
  // ClassCastException.
  if(result==null || GRetriever.getRowCount(result)==0) return 0;
  return ((Integer)GRetriever.getItem(result, 0, 0)).intValue();
 }

 /**
  * True for the placeholder row a group workspace shows for adding a group.
  */
 public static boolean isDummyRow(PBasedTable.Row row)
 {
  String name = getValueFromTableRow(row, Ks3Const.GROUP_NAME_COLUMN);
  // The name is trimmed, so padding around the placeholder name still counts.
  return name!=null && name.trim().equals(Ks3Const.DUMMY_ROW_NAME);
 }

 /**
  * A 12-hour "hh:mm" as the 24-hour hours and minutes, two digits each, joined by separator.
  */
 public static String to24Hour(String time12, boolean pm, String separator)
 {
  String[] parts = time12.split(":");
  // "% 12" makes 12 count as 0, so "12:30" gives 00:30 before noon and 12:30 after. "9:05" with pm
  // gives 21:05. Text without ":" or with non-digits throws.
  int hours = Integer.parseInt(parts[0].trim()) % 12 + (pm ? 12 : 0);
  int minutes = Integer.parseInt(parts[1].trim());
  return (hours<10 ? "0" : "") + hours + separator + (minutes<10 ? "0" : "") + minutes;
 }

 public static String utf8Base64(String text)
 {
  // The text is encoded as UTF-8 bytes first, so "x" becomes "eA==".
  return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
 }

 public static String escapeXMLChars(String text)
 {
  if(text==null) return "";
  // "&" is replaced first, so the "&" of the entities added after it is not escaped again.
  return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
             .replace("\"", "&quot;").replace("'", "&apos;");
 }
}
