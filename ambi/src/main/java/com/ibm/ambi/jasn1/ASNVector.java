package com.ibm.ambi.jasn1;

import java.util.Enumeration;

/**
 * Aggregation of unknown number of values of any kind of PDAsnBase
 * derived object.
 *
 */
public class ASNVector extends ASNComposite
{
  public static final String sccsVersion5 = "@(#)32  1.1 src/com/tivoli/pd/jasn1/PDVector.java, pd.jasn1, am417, 020821a 01/10/15 11:02:52\n";

  /**
   * Every added element must be an instance of this type. Decoding needs a public no-argument
   * constructor to create new elements.
   */
  private Class elementClass;
  
  /**
   * Creates a vector of unknown number of PDAsnBase objects.
   * The parameter className takes full name of PDAsnBase derivitives,
   * such as PDUTF8String.
   *
   * @param className Full class name of the type of the elements.
   * @exception NullPointerException
   * @exception ClassNotFoundException
   *
   * @see ClassNotFoundException
   */
  public ASNVector(String className)
    throws NullPointerException, ClassNotFoundException
  {
    // A null or empty name is reported as NullPointerException.
    if (className == null || className.length() == 0)
    {
      throw new NullPointerException("");
    }
    elementClass = Class.forName(className);
  }

  /**
   * Creates a vector of unknown number of PDAsnBase objects.
   *
   * @param elementClass Class token indicating the type of the elements.
   * @exception NullPointerException
   */
  public ASNVector(Class elementClass)
    throws NullPointerException
  {
    if (elementClass == null)
    {
      throw new NullPointerException("");
    }
    this.elementClass = elementClass;
  }

  /** Retrieves the array length. */

  public int size()
  {
    return children != null ? children.size() : 0;
  }

  /**
   * Adds the value at the end of the vector.
   *
   * @exception ClassCastException
   */
  public void add(PDAsnBase value)
    throws ClassCastException, NullPointerException
  {
    // Null is rejected so that every child can be encoded.
    if (value == null)
    {
      throw new NullPointerException();
    }
    if (!elementClass.isInstance(value))
    {
      throw new ClassCastException(value.getClass().getName() +
				   " is not an acceptable type");
    }
    addChild(value);
  }

  /**
   * Retrieves the array element stored at the specified index.
   *
   * @exception ArrayIndexOutOfBoundsException 
   */
  public PDAsnBase getElement(int index)
    throws ArrayIndexOutOfBoundsException
  {
    // With no children, any index gives null. Otherwise an out-of-range index throws from
    // Vector.get.
    return children != null ? (PDAsnBase)children.get(index) : null;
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
      // Null when empty, which encodes as an empty SEQUENCE.
      return super.elements(encoding);
    }
    else
    {
      // This enumeration never ends. It creates one element per input value after any existing
      // ones, and the decode loop stops at the input count.
      return new Enumeration()
	{
	  public boolean hasMoreElements() { return true; }
	  public Object nextElement()
	  {
	    PDAsnBase elm = null;
	    try
	    {
	      elm = (PDAsnBase)elementClass.newInstance();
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
	    // Null after an instantiation failure, and decode then throws IOException.
	    return elm;
	  }
	};
    }
  }
}
