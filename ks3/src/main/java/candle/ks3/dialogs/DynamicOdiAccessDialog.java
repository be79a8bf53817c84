package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwIds;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AbstractAttributeFilter;
import candle.ks3.util.AttributeFilter;
import candle.ks3.util.OdiUtility;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Dialog that reads ODI table attributes through an attribute filter.
 */
public class DynamicOdiAccessDialog extends GDialog implements KfwIds, Ks3Ids {
	public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
	
	/**
	 * Filter of ODI attributes
	 */
	protected transient AttributeFilter attributeFilter = new OdiAttributeFilter();
	
	private OdiUtility odiUtility = null;

	/**
	 * Default Constructor
	 */
	public DynamicOdiAccessDialog() {
		super();
	}
	
	/**
	 * Constructor using an Origin Node.
	 */
	public DynamicOdiAccessDialog(String originNode) {
		super(originNode);
	}
	
	/**
	 * Constructor using an Origin Node.
	 */
	public DynamicOdiAccessDialog(Container owner, int buttons, boolean modal, String originNode) {
		super(owner, buttons, modal, originNode);
	}
	
	public DynamicOdiAccessDialog(Container owner, int buttons, Hashtable context, Object[] targets) {
		super(owner, buttons, context, targets);
	}
	
	/**
	 * Constructor using a data context and targets.
	 */
	public DynamicOdiAccessDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		super.initDialog();

		PBasedModel node = getNavigator().getSelectedModel();

		// odiUtility stays null when no model is selected or the Affinity cannot be built, and
		// getOdiTablesAttributesList then finds no attributes.
		if (node != null) {
			try {
				// The affinity string is read from the node property with key "-1032".
				odiUtility = new OdiUtility(new Affinity((String) node.getProperty("-1032")));
			} catch (AffinityException e) {
				e.printStackTrace();
			}
		}

	}

	public ArrayList getOdiTablesAttributesList(String[] odiTableNames, boolean includeInformational) {
		if (odiTableNames != null && odiUtility != null) {
			// Each attribute goes through attributeFilter, which getOdiTableAttributes receives
			// here.
			return odiUtility.getOdiTableAttributes(odiTableNames, includeInformational, attributeFilter);
		} else {
			return new ArrayList();
		}
	}
	
	/**
	 * @return the current attribute filter.
	 */
	public AttributeFilter getAttributeFilter() {
		return attributeFilter;
	}
	
	/**
	 * Sets the AttributeFilter for this component.
	 * @param attributeFilter
	 */
	public void setAttributeFilter(AttributeFilter attributeFilter) {
		this.attributeFilter = attributeFilter;
	}
	
	protected static final class OdiAttributeFilter extends AbstractAttributeFilter {

		private Stack<Boolean> ok = new Stack<Boolean>();

		/**
		 * The list of current constraints, in clause order.
		 */
		private final ArrayList constraints = new ArrayList();

		/*
		 * Returns the attribute if it passes the constraints, otherwise null.
		 */
		public Attribute filterAttribute(Attribute attribute) {
			if(constraints.size() == 0) {
				// short circuit and return attribute if no constraints defined. 
				return attribute;
			}

			// evaluate the attribute to see if it should be preserved.
			if(isFiltered(attribute)) {
				return attribute;
			} else {
				return null;
			}
		}

		/*
		 * Evaluates the attribute against the constraints; enumeration values
		 * that do not match are removed from the attribute.
		 */
		public boolean isFiltered(Attribute attribute) {
			// evaluate the incoming attribute in context of the current constraint
			boolean isEnumGood = false;
			// The result stack is cleared on each call, so the filter carries no result from one
			// attribute to the next.
			ok.clear();
			for(int m=0;m<constraints.size();m++) {
				Object o = constraints.get(m);
				if(o instanceof Constraint) {
					Constraint c = (Constraint)o;
					int n = m-1;
					// A constraint at any index above 0 is combined with the result before it
					// through the element just before it in the list.
					if(n>=0) {
						// more than one constraint exists, so the logic must be resolved.
						Object p = c.getProperty();
						Object v = attribute.getProperty(String.valueOf(p));
						// Enumerated properties are evaluated per value: values that do not match
						// are removed from the PropertySet itself, so the attribute is changed in
						// place.
						if(v instanceof PropertySet) {
							PropertySet ps = (PropertySet)v;
							Enumeration pse = ps.propertyElements();
							// Each enum constraint starts unmatched, and its result is joined with
							// the one before it like any other constraint's.
							isEnumGood = false;
							while(pse.hasMoreElements()) {
								String id = String.valueOf(pse.nextElement());
								Object v2 = ps.getProperty(id);
								if(v2 instanceof Attribute.EnumPair) {
									Attribute.EnumPair ep = (Attribute.EnumPair)v2;
									if(isMatch(c,ep.getExternal())) {
										isEnumGood = true;
									} else {
										ps.removeProperty(id);
									}
								}
							}
							boolean prev = ok.isEmpty() ? true : ok.pop().booleanValue();
							ok.push(constraints.get(n).equals("_AND_") ? (prev && isEnumGood) : (prev || isEnumGood));
						} else {
							// A property that is missing pushes nothing, so the constraint is
							// skipped rather than counted as a failure.
							if(v!=null) {
								Object op = constraints.get(n);
								// If nothing came before, the previous result defaults to true.
								// Any operator other than "_AND_" is treated as OR.
								boolean prev = ok.isEmpty() ? true : ok.pop().booleanValue();
								boolean now = op.equals("_AND_") 
								? (prev && isMatch(c,v))
										: (prev || isMatch(c,v));
								ok.push(now);
							}
						}
					} else {
						// a single constraint.
						Object p = c.getProperty();
						Object v = attribute.getProperty(String.valueOf(p));
						if(v instanceof PropertySet) {
							PropertySet ps = (PropertySet)v;
							Enumeration pse = ps.propertyElements();
							while(pse.hasMoreElements()) {
								String id = String.valueOf(pse.nextElement());
								Object v2 = ps.getProperty(id);
								if(v2 instanceof Attribute.EnumPair) {
									Attribute.EnumPair ep = (Attribute.EnumPair)v2;
									if(isMatch(c,ep.getExternal())) {
										isEnumGood = true;
									} else {
										ps.removeProperty(id);
									}
								}
							}
							ok.push(isEnumGood);
						} else {
							if(v!=null) {
								ok.push(isMatch(c,v));
							}
						}
					}
				}
			}

			// The stack top is the final combined result; with no evaluable constraint the
			// attribute is rejected.
			return ok.isEmpty() ? false : ok.pop().booleanValue();
		}

		/**
		 * @param c
		 * @param v
		 * @return whether the value matches the constraint.
		 */
		public boolean isMatch(Constraint c, Object v) {
			return super.isMatch(c.getOperator().toString(), c.getValue(), v);
		}

		/**
		 * Add a new constraint to the list.
		 * @param join
		 * @param c
		 */
		public void addConstraint(Object join, Object[] c) {
			// sanity check
			if(c.length==3) {
				// The constraint is appended first, then the join is inserted ahead of it, which
				// keeps joins between constraints. The join for the first constraint is dropped.
				if(c.length==3) {
					constraints.add(new Constraint(c[0],c[1],c[2]));
				}
				if(constraints.size()>1) {
					constraints.add(constraints.size()-1,join);
				}
			}
		}

		/**
		 * A single property/operator/value constraint.
		 */
		private final static class Constraint {

			/**
			 * The property
			 */
			private Object property = null;
			/**
			 * The operator
			 */
			private Object operator = "";
			/**
			 * The value
			 */
			private Object value = null;

			/**
			 * Constructor
			 * @param property
			 * @param operator
			 * @param value
			 */
			public Constraint(Object property, Object operator, Object value) {
				this.property = property;
				this.operator = operator;
				this.value = value;
			}

			/**
			 * @return the property
			 */
			public Object getProperty() {
				return property;
			}

			/**
			 * @return the operator
			 */
			public Object getOperator() {
				return operator;
			}

			/**
			 * @return the value
			 */
			public Object getValue() {
				return value;
			}
		}
	}
}
