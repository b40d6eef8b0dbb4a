package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.util.Enumeration;

/**
 *
 * Holds a number of alternative ASN values, of which at most one
 * is selected at a time.
 */
public class ASNChoice extends ASNComposite
{
  public static final String sccsVersion3 = "@(#)26  1.2 src/com/tivoli/pd/jasn1/PDChoice.java, pd.jasn1, am417, 020821a 02/01/29 13:47:47\n";

  /** Index of the selected alternative, or -1 if none is selected. */

  protected int selected = -1;

  /**
   * Children exist from construction, so getSelectedChild and setChild can index into them
   * directly.
   */
  public ASNChoice() { super.ensureChildren(); }

  /**
   * Returns the current selection or <CODE>null</CODE>.
   */
  public PDAsnBase getSelectedChild() throws ArrayIndexOutOfBoundsException
  {
    return selected == -1 ? null : (PDAsnBase)children.get(selected);
  }
  
  /**
   * Returns the index of the current selection.
   */
  public int getSelectedIndex() { return selected; }

  /**
   * Tell the object what the preferred choice is.
   */
  public void select(int pref) throws ArrayIndexOutOfBoundsException
  {
    // Only the upper bound is checked, so -1 clears the selection.
    if (pref >= childCount())
    {
      throw new ArrayIndexOutOfBoundsException("");
    }
    this.selected = pref;
  }

  public void setChild(PDAsnBase child, int index)
    throws ArrayIndexOutOfBoundsException
  {
    // Replaces an existing alternative only; addChild appends new ones.
    if (index >= childCount()) {
      throw new ArrayIndexOutOfBoundsException("");
    }
    children.setElementAt(child, index);
  }

  protected void addChild(PDAsnBase child) { super.addChild(child); }

  /**
   * Decodes the value into the first alternative whose tag matches
   * the tag of the next input value.
   */

  protected void decode(DerInputStream is) throws IOException
  {
    Enumeration e = elements(false);
    int index = -1;
    // Cleared first so that a failed decode leaves nothing selected.
    selected = -1;
    // Marked before reading so the value can be pushed back if no alternative matches.
    is.mark(Integer.MAX_VALUE);
    DerValue value = is.getDerValue();
    // Alternatives are tried in order, and the first one with a matching tag wins.
    while (e.hasMoreElements())
    {
      ++index;
      PDAsnBase child = (PDAsnBase)e.nextElement();
      if (value.getTag() == child.getTag())
      {
	child.decode(new DerInputStream(value.toByteArray()));
	selected = index;
	break;
      }
    }
    if (selected == -1)
    {
      // Rewinds so the caller can offer the same value elsewhere.
      is.reset();
      throw new IOException("ASNChoice no selection read.");
    }
  }

  /** Encodes the value. */

  protected void encode(DerOutputStream os) throws IOException
  {
    if (selected == -1)
    {
      throw new IOException("ASNChoice no selection to write.");
    }
    else
    {
      ((PDAsnBase)children.elementAt(selected)).encode(os);
    }
  }

  /** Returns the tag. */

  byte getTag() { return (byte)0x0; }
}
