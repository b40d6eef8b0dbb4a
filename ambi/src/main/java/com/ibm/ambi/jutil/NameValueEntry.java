package com.ibm.ambi.jutil;

import java.util.Iterator;

/**
 * A class that add functionality to the Names class for easy
 * Looking up values and/or an entire subTree.
 * 
 **/
public class NameValueEntry implements Cloneable {
	private static final String VERSION = "@(#)67  1.6 src/com/tivoli/pd/jutil/NameValueEntry.java, pd.jutil, am417, 020821a 02/02/15 07:43:36\n";
	/**
	 * Both fields start non-null, and the null-tolerant constructor and the setters substitute
	 * empty objects for null. getSubtree therefore never returns null, which
	 * NameTable.toAsn1Sequence relies on.
	 */
	private NameValues values = new NameValues();
	private NameTable subtree = new NameTable();

	/** constructor */
	public NameValueEntry() {
	}

	/**
	 * construct with values only.
	 * @param NameValues nameValues
	 * 
	 **/
	public NameValueEntry(NameValues nameValues) {
		// The values are copied so that the caller's later changes do not reach this entry; a null
		// argument throws NullPointerException.
		values = (NameValues)(nameValues.clone());
	}
	

	/**
	 * constructor with values and subtree.
	 * @param NameValues nameValues.
	 * @param NameTable subtree;
	 * 
	 **/
	public NameValueEntry(NameValues nameValues, NameTable subtree) {
		if (nameValues != null)
			this.values = (NameValues)(nameValues.clone());
		if (subtree != null)
			this.subtree = (NameTable)(subtree.clone());
	}

	/**
	 * returns the values.
	 **/
	public NameValues getValues() {
		// This returns the live object, so callers such as NameTable.setValueAt change this entry
		// in place.
		return values;
	}

	/**
	 * add values.
	 **/
	public void addValues(NameValues nv) {
		if (nv == null) {
			return;
		}

		Iterator it = nv.iterator();

		while (it.hasNext()) {
			// Values are appended in order, and duplicates are kept.
			values.add(it.next());
		}
	}

	/**
	 * merges the values with another nameValueEntry values.
	 * @param NameValueEntry entry.
	 **/
	public void merge(NameValueEntry entry) {
		if (entry == null) {
			return;
		}

		addValues(entry.getValues());
		// Subtree keys from entry replace the same keys here; the nested entries are not merged.
		subtree.putAll(entry.getSubtree());
	}

	/**
	 * set the values
	 * @param NameValues
	 **/
	public void setValues(NameValues nv) {
		if (nv == null) {
			values = new NameValues();
			return;
		}

		values = new NameValues(nv);
	}

	/**
	 * returns the subtree
	 **/
	public NameTable getSubtree() {
		return subtree;
	}

	/**
	 * sets the subtree with a cloned NameTable.
	 * @param NameTable table
	 **/
	public void setSubtree(NameTable table) {
		if (table == null) {
			subtree = new NameTable();
			return;
        } 

		subtree = (NameTable)(table.clone());
	}

	/**
	 * returns a string representation of the NameValue pair.
	 **/
	public String toString() {
		StringBuffer outputStr = new StringBuffer("\n");

		outputStr.append("Values: ");
		outputStr.append(values);
		outputStr.append("\nSubtree: ");

		if (subtree.size() > 0) {
			outputStr.append("\n*** START of Subtree");
			outputStr.append(subtree);
			outputStr.append("\n*** END of Subtree");
		} else {
			outputStr.append("<empty>\n");
		}

		return outputStr.toString();
	}

	/**
	 * returns a cloned nameValuepair.
	 **/
	public Object clone() {
		// The constructor clones both values and subtree, so the copy shares neither with this
		// entry.
		return new NameValueEntry(values, subtree);
	}

	/**
	 * compares this entry with another object for equality.
	 * @param Object obj.
	 **/
	public boolean equals(Object obj) {

		if (!(obj instanceof NameValueEntry)) {
			return false;
		}

		NameValueEntry entry = (NameValueEntry)obj;

		if (values.equals(entry.values) && subtree.equals(entry.subtree) ) {

			return true;

		}

		return false;

	}

	/**
	 * returns a hash code that agrees with equals.
	 **/
	public int hashCode() {
		return values.hashCode() + subtree.hashCode();
	}

}
