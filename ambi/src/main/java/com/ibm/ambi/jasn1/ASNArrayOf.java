package com.ibm.ambi.jasn1;

import java.util.Enumeration;

/**
 *
 * Aggregation of exactly one kind of value.
 */
public class ASNArrayOf extends ASNComposite
{
  public static final String sccsVersion2 = "@(#)14  1.1 src/com/tivoli/pd/jasn1/PDArrayOf.java, pd.jasn1, am417, 020821a 02/01/29 12:15:07\n";

  /**
   * Every stored element must be an instance of this type. Decoding creates new ones through its
   * no-argument constructor.
   */
  private Class elementClass;
  /**
   * Upper bound on indices, not the number of elements stored.
   */
  private int   count;
  
  /**
   * Creates an array of pre-specified number of PDAsnBase objects.
   * The parameter className takes full name of PDAsnBase derivitives,
   * such as PDUTF8String.
   *
   * @param className Full class name of the type of the elements.
   * @param count The number of elements in the array.
   * @exception NullPointerException
   * @exception ClassNotFoundException
   *
   * @see ClassNotFoundException
   */
  public ASNArrayOf(String className, int count)
    throws NullPointerException, ClassNotFoundException
  {
    // A missing name or a zero count is reported as NullPointerException.
    if (className == null || className.length() == 0 || count == 0)
    {
      throw new NullPointerException("");
    }
    elementClass = Class.forName(className);
    this.count = count;
  }

  /**
   * Creates an array of pre-specified number of PDAsnBase objects.
   *
   * @param elementClass Class token indicating the type of the elements.
   * @param count The number of elements in the array.
   * @exception NullPointerException
   */
  public ASNArrayOf(Class elementClass, int count)
    throws NullPointerException
  {
    if (elementClass == null || count == 0)
    {
      throw new NullPointerException("");
    }
    this.elementClass = elementClass;
    this.count = count;
  }

  /** Retrieves the array length. */

  public int getCount() { return count; }

  /**
   * Sets the value of the array element at the specified index.
   *
   * @exception ArrayIndexOutOfBoundsException 
   * @exception ClassCastException
   */
  public void setElement(int index, PDAsnBase value)
    throws ClassCastException, ArrayIndexOutOfBoundsException,
           IllegalAccessException, InstantiationException
  {
    checkIndex(index);
    if (value != null && !elementClass.isInstance(value))
    {
      throw new ClassCastException(value.getClass().getName() +
				   " is not an acceptable type");
    }

    // Fewer children than count may be stored. Indices past the end are filled on demand.
    int childrenCount = childCount();
    if (index < childrenCount)
    {
      ((ArrayElement)children.get(index)).setValue(value);
    }
    else
    {
      // extend the array.
      for (int i = childrenCount; i < index; i++)
      {
	// Gaps become empty slots. With 2 stored and index 5, slots 2 to 4 stay empty and slot 5 holds
	// the value.
	addChild(new ArrayElement(this, null));
      }
      addChild(new ArrayElement(this, value));
    }
  }

  /**
   * Retrieves the array element stored at the specified index.
   *
   * @exception ArrayIndexOutOfBoundsException 
   */
  public PDAsnBase getElement(int index)
    throws ArrayIndexOutOfBoundsException
  {
    checkIndex(index);
    // An index below count that was never set reads as null.
    if (children == null || index >= childCount())
    {
      return null;
    }
    return ((ArrayElement)children.get(index)).getSelectedChild();
  }

  /**
   * Removes any element stored in the array.
   */
  public void clear()
  {
    if (children != null)
    {
      children.clear();
    }
  }

  /** Returns the elements. */

  protected Enumeration elements(boolean encoding)
  {
    if (encoding)
    {
      // Trailing empty slots are dropped before encoding. Empty slots before a used one stay and
      // encode through their PDNull alternative.
      pruneUnused();
      return super.elements(encoding);
    }
    else
    {
      // This enumeration never ends. It appends a new slot for each input value after any slots
      // already present, and the decode loop's input count bounds it.
      return new Enumeration()
	{
	  public boolean hasMoreElements() { return true; }
	  public Object nextElement()
	  {
	    ArrayElement elm = null;
	    try
	    {
	      elm = new ArrayElement(ASNArrayOf.this);
	      addChild(elm);
	    }
	    catch (IllegalAccessException ex)
	      {
		ex.printStackTrace();
	      }
	    catch (InstantiationException ex)
	      {
		ex.printStackTrace();
	      }
	    // Null after an instantiation failure, which decode then reports as an unexpected number
	    // of values.
	    return elm;
	  }
	};
    }
  }

  private void checkIndex(int index)
    throws ArrayIndexOutOfBoundsException
  {
    if (index < 0 || index >= count)
    {
      throw new ArrayIndexOutOfBoundsException("Invalid array index value");
    }
  }
  
  private void pruneUnused()
  {
    // Scans from the end and stops at the first used slot.
    for (int i = childCount() - 1; i >= 0; i--)
    {
      if (((ArrayElement)children.get(i)).isUnused())
      {
	children.removeElementAt(i);
      }
      else
      {
	break;
      }
    }
  }

  /**
   *
   * An ASNArrayOf is made up of a vector of ArrayElement objects, each which
   * is capable of holding exactly one element of any of the ASN
   * PDAsnBase types.
   */
  static class ArrayElement extends ASNChoice
  {
    private final ASNArrayOf owner;
    
    /**
     * Used while decoding. Alternative 0 is PDNull and alternative 1 is a fresh element; decode
     * selects whichever one's tag matches.
     */
    public ArrayElement(ASNArrayOf owner)
      throws IllegalAccessException, InstantiationException
    {
      this.owner = owner;
      addChild(new PDNull());
      addChild((PDAsnBase)owner.elementClass.newInstance());
    }
    
    /**
     * Alternative 0 is always PDNull. Alternative 1 exists only once a value has been given.
     */
    public ArrayElement(ASNArrayOf owner, PDAsnBase initial)
    {
      this.owner = owner;
      addChild(new PDNull());
      if (initial != null)
      {
	addChild(initial);
	select(1);
      }
      else
      {
	super.select(0);
      }
    }

    public void setValue(PDAsnBase value)
    {
      if (value != null)
      {
	// Alternative 1 is missing if the slot was created empty.
	if (childCount() > 1)
        {
	  super.setChild(value, 1);
        }
	else
        {
	  super.addChild(value);
        }
	super.select(1);
      }
      else
      {
	super.select(0);
      }
    }
    
    /**
     * A slot is unused unless alternative 1 is selected, including when nothing is selected.
     */
    public boolean isUnused() { return getSelectedIndex() != 1; }
    
    public PDAsnBase getSelectedChild() throws ArrayIndexOutOfBoundsException
    {
      // Hides the PDNull alternative so that empty slots read as null.
      return getSelectedIndex() == 1 ? super.getSelectedChild() : null;
    }
  }
}
