package com.ibm.ambi.jutil;

import com.ibm.ambi.jasn1.ASNSingleWrapper;
import com.ibm.ambi.jasn1.ASNTriple;
import com.ibm.ambi.jasn1.ASNVector;
import com.ibm.ambi.jasn1.PDUTF8String;
import com.ibm.ambi.jasn1.PDUTF8StringAlias;
import com.tivoli.pd.jutil.PDException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class implements the Name Value Table.
 * Name values are stored in a HashMap.
 * Each entry in the HashMap is a NameValueEntry. NameValueEntry stores
 * the values and the subtree at that node of the Name Table.
 *
 **/
public class NameTable implements Cloneable {

    private static final String versionId = "@(#)64  1.15 src/com.ibm.ambi/jutil/Names.java, pd.jutil, am417, 020821a 02/08/13 19:06:39\n";

    // Hashmap of all the name value entries of this namevalue table
    private HashMap entries;
    private static final String className = "com.ibm.ambi.jutil.m";
    private static final String NAMES_ATTR = "attrlistnames";
    private static final String VALTYPE_ATTR = "attrlistvaltype";



    /*****************************************************************************

    Constructor
    Sets the protected HashMap structure which holds name value pairs.

     *****************************************************************************/
    public NameTable() {
        entries = new HashMap();
    }


    /*****************************************************************************

      Creates a new Names object from ASN structure
                            
     *****************************************************************************/
    public NameTable(ASNSingleWrapper asn) throws PDException {
        // Each triple becomes one key: the head is the key, the left holds UTF-8 values, and the
        // right holds the subtree's triples, which are built recursively. An empty right yields an
        // empty subtree, which ends the recursion. If the input repeats a key, the later triple
        // replaces the earlier one.
        String methodName = "<Names constructor>";

        int i = 0;
        entries = new HashMap();

        while (i < asn.getItems().size()) {
            ASNTriple triple = (ASNTriple) asn.getItems().getElement(i);
            String key = triple.getHead().getString();

            NameValues values = new NameValues();
            int j = 0;

            while (j < triple.getLeft().size()) {
                PDUTF8String utf8 = (PDUTF8String) triple.getLeft().getElement(j);
                values.add(utf8.getString());

                j++;
            }

            NameTable subtree = null;
            try {
                ASNSingleWrapper subtreeAsn = new ASNSingleWrapper();

                int k = 0;

                while (k < triple.getRight().size()) {
                    subtreeAsn.getItems().add(triple.getRight().getElement(k));
                    k++;
                }

                subtree = new NameTable(subtreeAsn);

            } catch (ClassNotFoundException ex) {
                throw new PDException(ex);
            }

            NameValueEntry entry = new NameValueEntry(values, subtree);

            entries.put(key, entry);
            i++;
        }
    }


    /*****************************************************************************

    Constructor
    Calls the HashMap int constructor to set the size of the HashMap

     *****************************************************************************/
    public NameTable(int size) {
        entries = new HashMap(size);
    }


    /*****************************************************************************

    Constructor
    Calls the HashMap int float constructor.

     *****************************************************************************/
    public NameTable(int size, float loadFactor) {
        entries = new HashMap(size, loadFactor);
    }


    /*****************************************************************************

    Constructor
    Copies the entries of another Names object.

     *****************************************************************************/
    public NameTable(NameTable other) {
        String methodName = "<Names constructor>";

        if (other == null) {
            entries = new HashMap();

            return ;
        }

        // Entries are cloned through putAll, so this table shares no entry objects with other; a
        // null other gives an empty table.
        entries = new HashMap(other.size());
        putAll(other);
    }


    /*****************************************************************************

    Add values to a NameTable given the key and Values.
    Typically, the Key and Value are passed in.  The return type is a
    Collection of the current values for the key.

     *****************************************************************************/
    public Collection addValues(String key, NameValues nameValues) {
        // The entry constructor clones nameValues, so the caller keeps its own copy; a null
        // nameValues throws NullPointerException.
        NameValueEntry nameValueEntry = new NameValueEntry(nameValues);
        return addEntry(key, nameValueEntry);

    }


    /*****************************************************************************

    Add a nameValueEntry to a NameTable given a key.
                               
     *****************************************************************************/
    public Collection addEntry(String key, NameValueEntry newNameValueEntry) {
        // A null or empty key, or a null entry, is ignored, but the return still reports any
        // existing values. For a new key, the given entry object itself is stored and null is
        // returned. For an existing key, the new values are appended, the subtree keys are put
        // into the existing subtree, and the merged values are returned.
        NameValueEntry existingNameValueEntry = (NameValueEntry) entries.get(key);

        boolean isBadArgs = false;

        if ((key == null) || (key.length() == 0)) {
            isBadArgs = true;
        }

        if (newNameValueEntry == null) {
            isBadArgs = true;
        }

        if (!isBadArgs) {
            if (existingNameValueEntry == null) {
                entries.put(key, newNameValueEntry);
            } else {
                existingNameValueEntry.merge(newNameValueEntry);
            }
        }

        if (existingNameValueEntry == null) {
            return null;
        }

        return existingNameValueEntry.getValues();
    }


    /*****************************************************************************

    Add a single value to a key.
    This is a convenience method.
    Typically, the Key and Value are passed in.  The return type is a
    Collection of the current values for the key.

     *****************************************************************************/
    public Collection addValue(String key, String value) {
        NameValues nameValues = new NameValues();
        nameValues.add(value);
        return addValues(key, nameValues);

    }


    /*****************************************************************************

    The Long version of addValue; the value is stored as a String.
    Typically, the Key and Value are passed in.  The return type is a
    Collection of the current values for the key.

     *****************************************************************************/

    public Collection addValue(String key, Long value) {
        NameValues nameValues = new NameValues();
        // A null Long throws NullPointerException here.
        nameValues.add(value.toString());
        return addValues(key, nameValues);

    }


    /*****************************************************************************

    The int version of addValue; the value is stored as a String.
    Typically, the Key and Value are passed in.  The return type is a
    Collection of the current values for the key.

     *****************************************************************************/
    public Collection addValue(String key, int value) {
        NameValues nameValues = new NameValues();
        nameValues.add(String.valueOf(value));
        return addValues(key, nameValues);

    }


    /*****************************************************************************

    The character array version of addValue.
    Typically, the Key and Value are passed in.  The return type is a
    Collection of the current values for the key.

     *****************************************************************************/
    public Collection addValue(String key, char value[]) {
        NameValues nameValues = new NameValues();
        nameValues.add(value);
        return addValues(key, nameValues);

    }


    /*****************************************************************************

    Add all the values in a Names object to this Names object.
                               
     *****************************************************************************/
    public void putAll(NameTable other) {
        if (other == null)
            return;

        Iterator it = other.entries.keySet().iterator();

        while (it.hasNext()) {
            String key = (String) it.next();
            NameValueEntry nameValueEntry = (NameValueEntry) other.entries.get(key);
            // An entry with the same key is replaced, not merged. Each entry is cloned, so later
            // changes to other do not reach this table.
            entries.put(key, (NameValueEntry) nameValueEntry.clone());
        }
    }


    /*****************************************************************************

    Clear out all the values in a Names object.
                               
     *****************************************************************************/
    public void clear() {

        // clear local references

        Iterator it = entries.keySet().iterator();

        while (it.hasNext()) {
            it.next();

            it.remove();
        }
    }


    /*****************************************************************************

      setValue.

       Sets a String value for a key.
            
     *****************************************************************************/
    public void setValue(String key, String value) {
        // This drops both the old values and the old subtree, leaving the key with exactly one
        // value.
        removeEntry(key);
        addValue(key, value);
    }


    /*****************************************************************************

      setLongValue

       Sets a long value for a key.   This overwrites the values for the key.
            
     *****************************************************************************/
    public void setLongValue(String key, long value) {
        removeEntry(key);
        addValue(key, new Long (value));
    }


    /*****************************************************************************

      setValueSynch.

       Sets a String value for a key.  In addition, this method is synchronized.
            
     *****************************************************************************/
    public void setValueSynch(String key, String value) {
        String methodName = "<modifyValueSynch(String, String)>";

        // Only code that also locks entries, such as setLongValueSynch and getStringValue, is
        // serialized against this call. The unsynchronized methods are not.
        synchronized (entries) {
            setValue(key, value);
        }
    }


    /*****************************************************************************

      setLongValueSynch.

       Sets a long value for a key.  In addition, this method is synchronized.
            
     *****************************************************************************/
    public void setLongValueSynch(String key, long value) {
        String methodName = "<modifyValueSynch(String, long)>";

        synchronized (entries) {
            setLongValue(key, value);
        }
    }


    /*****************************************************************************

      setValueAt

       Set a long value for the nth position of the key.
            
     *****************************************************************************/
    public void setValueAt(String key, int position, long value) {
        // The key must already exist; a missing key makes getEntry return null, and this throws
        // NullPointerException. The value is stored as a decimal string, so 42 becomes "42".
        getEntry(key).getValues().set(position, String.valueOf(value));
    }



    /*****************************************************************************

      Remove the entry for the NameValue Pair for a key.

    @param key The key of the entry to be removed.
    * 
    @return True if the Entry was successfully removed.
            
     *****************************************************************************/
    public boolean removeEntry(String key) {
        boolean removed = false;
        if (entries.remove(key) != null) {
            removed = true;
        }

        return removed;
    }


    /*****************************************************************************

      removeValueAt.

       remove the value String for a value specified by key.
            
     *****************************************************************************/
    public void removeValueAt(String key, int position) {
        // The key must exist, as in setValueAt.
        getEntry(key).getValues().removeElementAt(position);
    }


    /*****************************************************************************

      clone.

      Returns a copy of the NameTable object whose entries are clones
      of the entries of this table.
            
     *****************************************************************************/
    public Object clone() {
        // The copy is deep per entry, since putAll clones every entry.
        NameTable newNameTable = new NameTable(entries.size());

        newNameTable.putAll(this);

        return newNameTable;
    }


    /*****************************************************************************

      entrySet.

      Returns the entry set of the underlying HashMap.
            
     *****************************************************************************/
    public Set entrySet() {
        // This is the live view of the map, with NameValueEntry values; changes made through it
        // write through to this table.
        return entries.entrySet();
    }


    /*****************************************************************************

      equals.

      Two tables are equal if they have the same keys and equal entries.
                               
     *****************************************************************************/
    public boolean equals(Object obj) {
        if (!(obj instanceof NameTable))
            return false;

        NameTable t = (NameTable) obj;

        // The key sets must match exactly; then each entry is compared by NameValueEntry.equals,
        // which compares values and subtrees recursively.
        if (getKeys().equals(t.getKeys())) {
            Iterator it = entries.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();

                NameValueEntry onev = (NameValueEntry) entries.get(key);
                NameValueEntry tnv = (NameValueEntry) t.entries.get(key);

                if (((onev != null) || (tnv != null)
                        || (AMBIException.mode != 0)) && (onev != null)) {
                    if (!onev.equals(tnv)) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;

    }


    /*****************************************************************************

      getEntry.

      Returns the NameValueEntry for the specified key.
            
     *****************************************************************************/
    public NameValueEntry getEntry(String key) {
        return (NameValueEntry) entries.get(key);
    }


    /*****************************************************************************

      getValues.

      Returns the Vector of all values of the specified key.
            
     *****************************************************************************/
    public NameValues getValues(String key) {
        NameValueEntry nextEntry = getEntry(key);

        if (nextEntry == null)
            return null;

        return nextEntry.getValues();
    }


    /*****************************************************************************

      getOneValueStr.

      Returns a String representation of the value passed in by key name  
            
     *****************************************************************************/

    public String getStringValue(String key) {
        String methodName = "getOneValueStrSynch";
        String value = null;

        synchronized (entries) {
            NameValues nameValues = getValues(key);

            // only if the key has values
            if (nameValues != null) {
                value = nameValues.getFirst();
            } 
        }

        if (value != null)
            return value;

        // no value was found
        return null;
    }


    /*****************************************************************************

      getValueLong.

       Given a key and a list item position value,  return a long
       value of the keys list.

    @param  key           key for which values are retrieved
    @param  listPosition  index position within the values of the key.
    @return     returns the specified value in the key element, or 0 if
                the key or the value does not exist

     *****************************************************************************/

    public long getLongValue(String key, int listPosition) {
        String methodName = "getValueLong";

        long val = 0;
        String value = null;


        NameValues nameValues = getValues(key);

        // only if the key has values
        if (nameValues != null) {
            // A missing key returns 0, just as a stored "0" does. A non-numeric value throws
            // NumberFormatException; for example, "123" gives 123L.
            value = (String) nameValues.elementAt(listPosition);

            // convert the value if not null
            if (value != null)
                val = new Long(value).longValue();
            else {
                // return no value
                return val;
            }
        } 


        return val;
    }


    /*****************************************************************************

      getValueInt.

       Given a key and a list item position value, return an int
       value of the keys list.

    @param  key           key for which values are retrieved
    @param  listPosition  index position within the values of the key.
    @return     returns the specified value in the key element, or 0 if
                the key or the value does not exist

     *****************************************************************************/

    public int getIntValue(String key, int listPosition) {
        String methodName = "getValueInt";

        int val = 0;
        String value = null;


        NameValues nameValues = getValues(key);

        // only if the key has values
        if (nameValues != null) {
            // convert the value if not null
            value = (String) nameValues.elementAt(listPosition);
            // This behaves like getLongValue, but a value outside int range such as "3000000000"
            // throws NumberFormatException.
            if (value != null)
                val = new Integer(value).intValue();
            else {
                // return no value
                return val;
            }
        } 


        return val;

    }


    /*****************************************************************************

    Hash code of the Names object, built from the hash codes of its keys.

     *****************************************************************************/
    public int hashCode() {

        // Only the keys are summed, so tables that are equal (same keys) hash alike, and changing
        // values leaves the hash unchanged. A sum does not depend on iteration order.
        int value = 0;

        Iterator it = entries.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            value += key.hashCode();
        }

        return value;
    }


    /*****************************************************************************

    Get all keys for a names
                            
     *****************************************************************************/
    public Set getKeys() {
        // This is the live key set, so removing a key from it removes that entry from the table.
        return entries.keySet();
    }


    /*****************************************************************************

    Return the size of the table

     *****************************************************************************/
    public int size() {
        return entries.size();
    }


    /*****************************************************************************

      Converts this Names object into a vector of ASN triples
      (key, values, subtree).
                            
     *****************************************************************************/
    ASNVector toAsn1Sequence()
            throws ClassNotFoundException {

        // This mirrors the ASN constructor: one triple per key, with the key in the head, the
        // values in the left and the subtree's triples in the right. It recurses through
        // getSubtree(), which NameValueEntry never leaves null. Triples follow HashMap iteration
        // order, so two equal tables may encode in different orders.
        ASNVector sequence = new ASNVector("com.ibm.ambi.jasn1.ASNTriple");

        Iterator it = getKeys().iterator();
        while (it.hasNext()) {
            ASNTriple triple = new ASNTriple();

            String key = (String) it.next();
            triple.getHead().setString(key);

            NameValueEntry entry = getEntry(key);
            NameValues values = entry.getValues();

            Iterator it2 = values.iterator();

            while (it2.hasNext()) {
                Object objs = it2.next();
                // String values are encoded directly, and every other value is cast to char[]. A
                // value of any other type throws ClassCastException.
                if (objs instanceof String) {
                    PDUTF8StringAlias utf8 = new PDUTF8StringAlias((String) objs);
                    triple.getLeft().add(utf8);

                    if (AMBIException.mode == 0)
                        continue;
                } 
                PDUTF8StringAlias utf8 = new PDUTF8StringAlias((char []) objs);
                triple.getLeft().add(utf8);
            }

            NameTable subtree = entry.getSubtree();
            ASNVector subtreeSequence = subtree.toAsn1Sequence();

            int j = 0;

            while (j < subtreeSequence.size()) {
                triple.getRight().add(subtreeSequence.getElement(j));
                j++;
            }

            sequence.add(triple);
        }

        return sequence;
    }


    /*****************************************************************************

      Converts this Names object into an ASN structure.
                            
     *****************************************************************************/
    public ASNSingleWrapper toAsn1()
            throws ClassNotFoundException {

        // The top-level triples are placed directly in the wrapper's items, the layout the ASN
        // constructor reads.
        ASNSingleWrapper wrapper = new ASNSingleWrapper();

        ASNVector sequence = toAsn1Sequence();

        int i = 0;

        while (i < sequence.size()) {
            wrapper.getItems().add(sequence.getElement(i));
            i++;
        }

        return wrapper;
    }


    /*****************************************************************************

    Returns String containing the data in the Names object.
        
     *****************************************************************************/
    public String toString() {
        StringBuffer outputStr = new StringBuffer("\n");

        Iterator it = getKeys().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            outputStr.append("\nKey: ");
            outputStr.append(key);
            outputStr.append(getEntry(key));
        }

        outputStr.append("\n");
        return outputStr.toString();
    }


}
