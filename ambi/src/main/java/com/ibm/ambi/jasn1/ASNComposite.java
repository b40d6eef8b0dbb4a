package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * ASN supports aggregate types "SEQUENCE" (an ordered collection of unique
 * values), "SET" (an unordered collection of unique values) and "SEQUENCE OF"
 * (an ordered list of non-unique values) that may be constructed from any
 * combination of simple and aggregate ASN types.  This class provides a
 * single representation, "SEQUENCE", for aggregate types.
 */
public abstract class ASNComposite extends PDAsnBase
{
  public static final String sccsVersion = "@(#)23  1.2 src/com/tivoli/pd/jasn1/PDASNComposite.java, pd.jasn1, am417, 020821a 02/01/29 13:47:46\n";

  /**
   * Created lazily. Null means no children, and childCount and elements treat that as empty.
   */
  protected Vector children = null;

  /**
   * Shared by all instances. ASNBlock increments it.
   */
  public static int flag;

  protected void ensureChildren()
  {
    if (children == null)
    {
      children = new Vector(8, 8);
    }
  }

  protected void addChild(PDAsnBase child)
  {
    if (children == null)
    {
      ensureChildren();
    }
    children.add(child);
  }

  protected int childCount()
  {
    return children == null ? 0 : children.size();
  }

  /**
   * Returns null only when encoding with no children. For decoding it creates the vector first, so
   * the caller always gets an enumeration.
   */
  protected Enumeration elements(boolean encoding)
  {
    Enumeration childElements = null;
	  
    if (children != null)
    {
      childElements = children.elements();
    }
    else if (!encoding)
    {
      ensureChildren();
      childElements = children.elements();
    }
    return childElements;
  }

  /** Decodes the value.  This method may be overridden by constrained types. */

  protected void decode(DerInputStream is) throws IOException
  {
    // Reads one SEQUENCE and splits it into its component values. The 8 is only the initial
    // capacity of the result.
    DerValue[] valueBlob = is.getSequence(8);

    if (PDAsnBase.strictMode)
    {
      for (int i = 0; i < valueBlob.length; i++)
      {
        System.out.println(this + ": valueBlob[" + i + "] = " + valueBlob[i]);
      }
    }

    // Children are matched to input values by position, so the order of the addChild calls fixes
    // the wire layout.
    Enumeration e = elements(false);
    for (int i = 0; i < valueBlob.length; i++)
    {
      PDAsnBase child = e.hasMoreElements() ? (PDAsnBase)e.nextElement() : null;
      // Reached when the input holds more values than there are children, or when a subclass
      // enumeration yields null, for example when a new element could not be instantiated.
      if (child == null)
      {
        String msg = "Unexpected number of input DerValue " + valueBlob.length;
        if (PDAsnBase.strictMode)
        {
          System.out.println(getClass() + ": " + msg);
        }
        throw new IOException(msg);
      }
      // A child that throws AsnPushBackException declines the value. The index is stepped back so
      // the next child is offered the same value.
      try
      {
        child.decode(new DerInputStream(valueBlob[i].toByteArray()));
      }
      catch (AsnPushBackException pbe)
      {
        // offer the same value to the next child
        --i;
      }
    }
  }

  /** Encodes the value.  This method may be overridden by constrained types. */

  protected void encode(DerOutputStream os) throws IOException
  {
    Enumeration e = elements(true);
    DerOutputStream valueBlob = new DerOutputStream();
    if (e != null)
    {
      while (e.hasMoreElements())
      {
        ((PDAsnBase)e.nextElement()).encode(valueBlob);
      }
    }
    // With no children this writes an empty SEQUENCE, bytes 30 00.
    os.write(DerValue.tag_SequenceOf, valueBlob);
  }

  /** Returns the tag. */

  byte getTag() { return DerValue.tag_SequenceOf; }
}
