/*
 * Supplies shared matching logic for attribute filters, deciding whether an attribute value
 * satisfies an operator against a property value. Prefix and suffix operators compare the string
 * forms of both values. The other operators need both values to be Comparable and of the same
 * class.
 */
package candle.ks3.util;

public abstract class AbstractAttributeFilter implements AttributeFilter
{

 //filter operators
 public static final String EQUALS="EQUALS";
 public static final String NOT_EQUALS="NOT_EQUALS";
 public static final String LESS_THAN="LESS_THAN";
 public static final String LESS_OR_EQUALS="LESS_OR_EQUALS";
 public static final String GREATER_THAN="GREATER_THAN";
 public static final String GREATER_OR_EQUALS="GREATER_OR_EQUALS";
 public static final String STARTS_WITH="STARTS_WITH";
 public static final String NOT_STARTS_WITH="NOT_STARTS_WITH";
 public static final String ENDS_WITH="ENDS_WITH";
 public static final String NOT_ENDS_WITH="NOT_ENDS_WITH";
 public static final String OR="_OR_";
 public static final String AND="_AND_";

 @SuppressWarnings("unchecked")
 public boolean isMatch(String operator, Object propertyValue, Object attributeValue)
 {
  // String.valueOf turns a null on either side into "null", so these four tests never throw on
  // null.
  if(operator==STARTS_WITH) return String.valueOf(attributeValue).startsWith(String.valueOf(propertyValue));
  if(operator==NOT_STARTS_WITH) return !String.valueOf(attributeValue).startsWith(String.valueOf(propertyValue));
  if(operator==ENDS_WITH) return String.valueOf(attributeValue).endsWith(String.valueOf(propertyValue));
  if(operator==NOT_ENDS_WITH) return !String.valueOf(attributeValue).endsWith(String.valueOf(propertyValue));

  // Ordering is used only when both classes are identical: an Integer 5 against a Long 5 skips
  // this block and yields false.
  if(propertyValue instanceof Comparable &&  attributeValue instanceof Comparable &&
      propertyValue.getClass().equals(attributeValue.getClass()))
  {
    int result = ((Comparable<Object>)attributeValue).compareTo(propertyValue);
    if(operator==EQUALS) return result==0;
    if(operator==NOT_EQUALS) return result!=0;
    if(operator==LESS_THAN) return result<0;
    if(operator==LESS_OR_EQUALS) return result<0 || result==0;
    if(operator==GREATER_THAN) return result>0;
    if(operator==GREATER_OR_EQUALS) return result>0 || result==0;
  }

  // Reached by OR, AND, any unknown operator, or a pair of values that cannot be ordered.
  return false;
 }

}
