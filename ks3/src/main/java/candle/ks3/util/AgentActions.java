/*
 * Runs named group-definition and collection-interval queries through GRetriever.runQuery and
 * returns the resulting table. Each method pairs variable names with caller values in two parallel
 * arrays, and index i of one matches index i of the other. Any exception is printed and the method
 * returns null, so callers must treat a null table as failure. The two-argument group methods use
 * the data set group query ids, and the overloads that take a group type use the group query ids.
 */
package candle.ks3.util;

import candle.fw.model.PBasedTable;
import candle.ks3.generic.GRetriever;

public class AgentActions
{ 
  
  public static final String copyright =
        "\nLicensed Materials - Property of Acme"
      + "\n5698-A46"
      + "\nCopyright Acme Corp. 2006, 2007 All Rights Reserved"
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with"
      + "\nAcme Corp."+"\n";

  /**
   * Query ids passed to GRetriever.runQuery, which choose the query that runs.
   */
  private static final String DSNG_DEF_QUERY_ID = "KS3_DSG_DEF_QUERY";
  private static final String DSNG_DEF_UPDATE_ID = "KS3_DSG_DEF_UPDATE";
  private static final String DSNG_DEF_DELETE_ID = "KS3_DSG_DEF_DELETE";
  private static final String DSNG_INT_QUERY_ID = "KS3_DSG_INTV_QUERY";
  private static final String DSNG_INT_UPDATE_ID = "KS3_DSG_INTV_UPDATE";
  private static final String GRP_DEF_QUERY_ID = "KS3_GRP_DEF_QUERY";
  private static final String GRP_DEF_UPDATE_ID = "KS3_GRP_DEF_UPDATE";
  private static final String GRP_DEF_DELETE_ID = "KS3_GRP_DEF_DELETE";  
  /**
   * Variable names bound in the query, each paired with the value at the same array index.
   */
  private static final String ORIGIN_NODE_VAR="NODE";
  private static final String GROUP_NAME_VAR="GNAME";  
  private static final String GROUP_TYPE_VAR="GTYPE";
  private static final String GROUP_DEF_VAR="GDEF";  
  private static final String GROUP_PERSIST_VAR="GPERSIST";
  private static final String GROUP_DESCRIPT_VAR="GDESCRIPT";
	private static final String COL_MINS_VAR="#MINS";
  private static final String COL_TYPE_VAR="CTYPE"; 

  public AgentActions()
  {}
   
  /**
   * Looks up a data set group definition by name and origin node.
   */
  public static PBasedTable queryGroupDef(String gName, String oNode)
  {
     PBasedTable resultsTable = null;
     try
     {
       // Both arrays must have the same length, since the query reads them pair by pair.
       String[] variables = new String[2];
       String[] values = new String[2];
       variables[0]=GROUP_NAME_VAR;
       values[0]=gName;
       variables[1]=ORIGIN_NODE_VAR;
       values[1]=oNode;
       resultsTable = GRetriever.runQuery(DSNG_DEF_QUERY_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }
  
  /**
   * Runs the data set group delete query for the given name and node and returns its result table.
   */
  public static PBasedTable deleteGroup(String gName, String oNode)
  {
     PBasedTable resultsTable = null;
     try
     {
       String[] variables = new String[2];
       String[] values = new String[2];
       variables[0]=GROUP_NAME_VAR;
       values[0]=gName;
       variables[1]=ORIGIN_NODE_VAR;
       values[1]=oNode;
       resultsTable = GRetriever.runQuery(DSNG_DEF_DELETE_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }
  
  /**
   * Stores a data set group definition. A null gName throws on trim, which is caught, so the
   * method returns null.
   */
  public static PBasedTable updateGroupDef(String gName, String gDef, String oNode)
  {
     PBasedTable resultsTable = null;
     try
     {
       String[] variables = new String[3];
       String[] values = new String[3];
       variables[0]=GROUP_NAME_VAR;
       variables[1]=GROUP_DEF_VAR;
       // Only the name is trimmed: the definition and node are passed as given.
       values[0]=gName.trim();
       values[1]=gDef;
       variables[2]=ORIGIN_NODE_VAR;
       values[2]=oNode;
       resultsTable = GRetriever.runQuery(DSNG_DEF_UPDATE_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }

  /**
   * Updates the interval for a collection type on a node. A null mins or cType throws on trim and
   * yields null.
   */
  public static PBasedTable updateGroupInt(String mins,String cType, String originNode)
  {
   PBasedTable resultsTable = null;
   try
   {
     String[] variables = new String[3];
     String[] values = new String[3];
     variables[0] = COL_MINS_VAR;
     variables[1] = COL_TYPE_VAR;
     variables[2] = ORIGIN_NODE_VAR; 
     values[0] = mins.trim(); 
     values[1] = cType.trim(); 
     values[2] = originNode;
     resultsTable = GRetriever.runQuery(DSNG_INT_UPDATE_ID,variables,values);
   }
   catch (Exception bad1) { bad1.printStackTrace(); }
   return resultsTable;
  }
  
  /**
   * Reads the collection intervals recorded for one origin node, with the node as the only bound
   * variable.
   */
  public static PBasedTable queryGroupInt(String originNode)
  {
   PBasedTable resultsTable = null;
   try
   {
     String[] variables = new String[1];
     String[] values = new String[1];
     variables[0] = ORIGIN_NODE_VAR;
     values[0] = originNode;
     resultsTable = GRetriever.runQuery(DSNG_INT_QUERY_ID,variables,values);
   }
   catch (Exception bad1) { bad1.printStackTrace(); }
   return resultsTable;   
  }

  /**
   * Type-aware variant: it uses the group query instead of the data set group one and adds the group
   * type as a third variable.
   */
  public static PBasedTable queryGroupDef(String gName, String oNode, String gType)
  {
     PBasedTable resultsTable = null;
     try
     {
       String[] variables = new String[3];
       String[] values = new String[3];
       variables[0]=GROUP_NAME_VAR;
       values[0]=gName;
       variables[1]=ORIGIN_NODE_VAR;
       values[1]=oNode;
       variables[2]=GROUP_TYPE_VAR;
       values[2]=gType;
       resultsTable = GRetriever.runQuery(GRP_DEF_QUERY_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }
  
  /**
   * Runs the group delete query, with the group type as a third key alongside name and node.
   */
  public static PBasedTable deleteGroup(String gName, String oNode, String gType)
  {
     PBasedTable resultsTable = null;
     try
     {
       String[] variables = new String[3];
       String[] values = new String[3];
       variables[0]=GROUP_NAME_VAR;
       values[0]=gName;
       variables[1]=ORIGIN_NODE_VAR;
       values[1]=oNode;
       variables[2]=GROUP_TYPE_VAR;
       values[2]=gType;
       resultsTable = GRetriever.runQuery(GRP_DEF_DELETE_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }
  
  /**
   * Writes a full group record with six variables. Only the name is trimmed, and a null name gives
   * a null result.
   */
  public static PBasedTable updateGroupDef(String gName, String gDescript,
       String gPersist, String gDef, String oNode, String gType)
  {
     PBasedTable resultsTable = null;
     try
     {
       String[] variables = new String[6];
       String[] values = new String[6];
       variables[0]=GROUP_NAME_VAR;
       values[0]=gName.trim();
       variables[1]=GROUP_DEF_VAR;
       values[1]=gDef;
       variables[2]=ORIGIN_NODE_VAR;
       values[2]=oNode;
       variables[3]=GROUP_DESCRIPT_VAR;
       values[3]=gDescript;
       variables[4]=GROUP_PERSIST_VAR;
       values[4]=gPersist;
       variables[5]=GROUP_TYPE_VAR;
       values[5]=gType;
       resultsTable = GRetriever.runQuery(GRP_DEF_UPDATE_ID,variables,values);
     }
     catch (Exception bad1) { bad1.printStackTrace(); }
     return resultsTable;
  }
}
