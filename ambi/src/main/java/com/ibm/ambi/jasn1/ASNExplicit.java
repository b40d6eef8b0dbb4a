package com.ibm.ambi.jasn1;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

/**
 *
 * Explicit tags are used to distinguish between various
 * like tagged types.  For example, if an ASN aggregate
 * wants to incorporate effectively two instances of BIT_STRING,
 * the explicit tagging distinguishes between access (first)
 * bit_string and the second.
 */
public class ASNExplicit extends PDAsnBase
{
  public static final String sccsVersion = "@(#)24  1.1 src/com/tivoli/pd/jasn1/PDASNExplicit.java, pd.jasn1, am417, 020821a 01/10/15 11:02:24\n";

  /**
   * Context-specific tag number of the wrapper.
   */
  private byte      tagByte;
  private PDAsnBase inner;

  public ASNExplicit(byte tag, PDAsnBase inner)
  {
    this.tagByte = tag;
    this.inner = inner;
  }

  /** Decodes the value. */

  protected void decode(DerInputStream is) throws IOException
  {
    DerValue value = is.getDerValue();
    if (PDAsnBase.strictMode)
    {
      System.out.println("PDASNExplicit: " +
			 new HexDumpEncoder().encode(value.toByteArray()));
    }
    // Only a constructed, context-specific value with this tag number is accepted. The inner value
    // is decoded from its contents.
    if (value.isContextSpecific(tagByte) && value.isConstructed())
    {
      inner.decode(value.getData());
    }
    else
    {
      throw new IOException("Unexpected explicit encoding ");
    }
  }

  /** Encodes the value. */

  protected void encode(DerOutputStream os) throws IOException
  {
    DerOutputStream valueBlob = new DerOutputStream();
    inner.encode(valueBlob);
    // 0x80 is the context-specific class, and true marks the value constructed, matching what
    // decode expects.
    os.write(DerValue.createTag((byte)0x80, true, tagByte),
      valueBlob);
  }

  /** Returns the tag. */

  byte getTag() { return inner.getTag(); }
}
