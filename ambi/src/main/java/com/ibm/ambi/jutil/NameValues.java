/*
 * Keeps an ordered list that accepts only String and char[] elements and silently drops anything
 * else, storing a fresh copy of each char[] so later edits to the caller's array do not reach the
 * list. Every insertion and replacement path applies this same type filter and copy before handing
 * off to Vector. Comparison, hashing and text output read char[] elements by their characters,
 * going through the private stringAt helper to turn them into Strings.
 */
package com.ibm.ambi.jutil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class NameValues extends Vector implements Cloneable {

   private static final String version = "@(#)68  1.6 src/com/tivoli/pd/jutil/NameValues.java, pd.jutil, am417, 020821a 02/02/15 07:43:36\n";
   private static final String className =  "com.tivoli.pd.jutil.NameValues";

   public NameValues()
   {
      super();
   }

   public NameValues(int iInit)
   {
      super(iInit);
   }

   /**
    * Capacity is taken from the source size, but elements of other types are skipped, so the
    * result may hold fewer elements. A null collection throws NullPointerException.
    */
   public NameValues(Collection inGC)
   {
      super(inGC.size());
      final String methodName = "<NameValues constructor>";
      Iterator i = inGC.iterator();
      while (i.hasNext()) {
        Object o = i.next();
        if (o instanceof String) {
          add(o);
        }
        if (o instanceof char[]) {
          add(copyChars((char[]) o));
        }
      }
   }

   /**
    * Returns false and leaves the list unchanged for null or any type other than String or char[].
    */
   public boolean add(Object inO)
   {
      final String methodName = "add";
      if(inO instanceof java.lang.String) {
    	return super.add(inO);
      }
      if(inO instanceof char[]) {
    	return super.add(copyChars((char[]) inO));
      }
      return false;
   }

   /**
    * Only indexes of existing elements are accepted, so i equal to size() does not append. A bad
    * index or type is ignored without an exception.
    */
   public void add(int i, Object obj)
   {
      final String methodName = "add";
      if (i >= 0 && i < size()) {
    	if(obj instanceof java.lang.String) {
          super.add(i, obj);
          return;
    	}
    	if(obj instanceof char[]) {
          super.add(i, copyChars((char[]) obj));
          return;
        }
      }
   }

   /**
    * Returns true if at least one element was added. For example, {"a", 5} adds "a", skips 5 and
    * returns true.
    */
   public boolean addAll(Collection c)
   {
      final String methodName = "addAll";
      if (c == null)
        return false;
      boolean b = false;
      Object tmp;
      Iterator it = c.iterator();
      while (it.hasNext()) {
        boolean added = false;
        tmp = it.next();
        if (tmp instanceof String) {
          added = super.add(tmp);
        }
        if (tmp instanceof char[]) {
          added = super.add(copyChars((char[]) tmp));
        }
        if (added)
          b = true;
      }
      return b;
   }

   public boolean addAll(int i, Collection c)
   {
      final String methodName = "addAll";
      if (c == null)
        return false;
      if (i < 0 || i > size())
        return false;
      // Filtered elements are gathered first so they can be inserted in one call at i and keep
      // their relative order.
      Vector v1 = new Vector();
      for (Iterator it = c.iterator(); it.hasNext();) {
        Object tmp = it.next();
        if (tmp instanceof String) {
          v1.add(tmp);
        }
        else if (tmp instanceof char[]) {
          v1.add(copyChars((char[]) tmp));
        }
      }
      return super.addAll(i, v1);
   }

   public void addElement(Object obj)
   {
      final String methodName = "addElement";
      if (obj instanceof String) {
        super.addElement(obj);
      }
      else if (obj instanceof char[]) {
        super.addElement(copyChars((char[]) obj));
      }
   }

   /**
    * Unlike add(int, Object), i equal to size() is allowed here and appends the element.
    */
   public void insertElementAt(Object obj, int i)
   {
      final String methodName = "insertElementAt";
      if (i < 0 || i > size())
        return;
      if (obj instanceof String) {
        super.insertElementAt(obj, i);
      }
      else if (obj instanceof char[]) {
        super.insertElementAt(copyChars((char[]) obj), i);
      }
   }

   /**
    * Returns the previous element even when an unsupported obj leaves the slot unchanged. Returns
    * null for an out-of-range index.
    */
   public Object set(int i, Object obj) {
      final String methodName = "set";
      if (i < 0 || i >= size())
        return null;
      Object tmp = get(i);
      if (obj instanceof String) {
        super.set(i, obj);
      }
      else if (obj instanceof char[]) {
        super.set(i, copyChars((char[]) obj));
      }
      return tmp;
   }

   public void setElementAt(Object obj, int i)
   {
      final String methodName = "setElementAt";
      if (i < 0 || i >= size())
        return;
      if (obj instanceof String) {
        super.setElementAt(obj, i);
      }
      else if (obj instanceof char[]) {
        super.setElementAt(copyChars((char[]) obj), i);
      }
   }

   /**
    * The clone gets its own char[] copies, so the two lists share no arrays. The else branch casts
    * to char[], which relies on the insertion filter admitting only the two types.
    */
   public Object clone()
   {
      Object obj = null;
      NameValues copy = new NameValues(size());
      for (int i=0; ; i++) {
        if (i >= size())
          break;
        obj = get(i);
        if (obj instanceof String) {
          copy.add(obj);
        }
        else {
          copy.add(copyChars((char[])obj));
        }
      }
      return copy;
   }

   /**
    * Elements are compared position by position. A String and a char[] at the same index are
    * unequal even if they hold the same characters.
    */
   public boolean equals(Object obj)
   {
      if (!(obj instanceof NameValues))
        return false;
      NameValues other = (NameValues) obj;
      if (size() != other.size())
        return false;
      for (int i=0; ; i++) {
        if (i >= size())
          break;
        Object temp1 = get(i);
        Object temp2 = other.get(i);
        if(temp1 instanceof String && temp2 instanceof String) {
          if (!temp1.equals(temp2))
            return false;
        }
        else if(temp1 instanceof char[] && temp2 instanceof char[]){
          String tempStr1 = new String((char[])temp1);
          String tempStr2 = new String((char[])temp2);
          if(!tempStr1.equals(tempStr2))
          	return false;
        }
        else
          return false;
      }
      return true;
   }

   /**
    * Returns null when the list is empty.
    */
   public String getFirst()
   {
      return stringAt(0);
   }

   /**
    * For example, ["a", {'b'}] gives "a, b", and an empty list gives "".
    */
   public String toString()
   {
      StringBuffer sb1 = new StringBuffer();
      if (size() > 0)
        sb1.append(stringAt(0));
      for (int i=1; ;i++) {
        if (i >= size())
          break;
        sb1.append(", ");
        sb1.append(stringAt(i));
      }
      return sb1.toString();
   }

   /**
    * Sums the element hashes, so element order does not change the result.
    */
   public int hashCode()
   {
      int i = 0;
      for (int j=0; ; j++) {
        if (j >= size())
          break;
        // char[] elements hash by content, as equals compares them
        Object o = get(j);
        i += (o instanceof char[]) ? new String((char[]) o).hashCode() : o.hashCode();
      }
      return i;
   }

    /**
     * Returns null for an empty list or for an index that makes get throw.
     */
    private String stringAt(int inI) {

        if (size() > 0) {
            Object tempObj = null;
            try {
                tempObj = get(inI);
            } catch(Exception sse) {
                return null;
            }
            if (tempObj instanceof String) {
                return (String)tempObj;
            } else {
            	return new String((char[])tempObj);
            }
        } else {
            return null;
        }

    }
   
    /**
     * Only called after an instanceof check, so a is never null here.
     */
    private char[] copyChars(char[] a) {
        char newChar[] = new char[a.length];
        System.arraycopy(a, 0, newChar, 0, a.length);
        return newChar;
    }

}
