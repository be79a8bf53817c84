package candle.ks3.generic;

import java.util.ArrayList;

/**
 * A subject of a toolkit command: the attribute (a column, a special attribute such as *DSN, or a
 * quoted literal) whose values fill a subject variable, and the pattern each value is put in.
 */
public class GSubjectBean
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	private String subjectName = null;
	private String subjectPattern = null;
	/**
	 * Stays null until setSubjectValue is called; the getter returns this same list, so changes
	 * made through it show in the bean.
	 */
	private ArrayList subjectValue = null;

	public GSubjectBean(String subjectName, String subjectPattern)
	{
		this.subjectName = subjectName;
		this.subjectPattern = subjectPattern;
	}

	public String getSubjectName()
	{
		return subjectName;
	}

	public String getSubjectPattern()
	{
		return subjectPattern;
	}

	public void setSubjectPattern(String subjectPattern)
	{
		this.subjectPattern = subjectPattern;
	}

	public ArrayList getSubjectValue()
	{
		return subjectValue;
	}

	public void setSubjectValue(ArrayList subjectValue)
	{
		this.subjectValue = subjectValue;
	}

	/** A quoted literal goes into the command as it is; other subjects are substituted by the agent. */
	public boolean isExpandable()
	{
		// Only the first character is checked, so any name opening with either quote is a literal;
		// a null name counts as expandable.
		return subjectName == null || !(subjectName.startsWith("\"") || subjectName.startsWith("'"));
	}
}
