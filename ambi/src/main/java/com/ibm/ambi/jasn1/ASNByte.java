package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

/**
 *
 * Wraps a byte value, encoded as an ASN INTEGER.
 */
public class ASNByte extends PDAsnBase
{
  public static final String sccsVersion = "@(#)72  1.1 src/com/tivoli/pd/jasn1/PDByte.java, pd.jasn1, am417, 020821a 01/11/29 09:37:19\n";

  /**
   * Starts at 0 when built without a value.
   */
  private byte value = 0;

  /**
   *
   * Constructor.
   */
  public ASNByte() { }

  /**
   *
   * Constructor.  Initializes the value.
   */
  public ASNByte(byte value) { this.value = value; }

  /**
   *
   * Constructor.  Initializes the value.
   */
  public ASNByte(Byte value) { this.value = value.byteValue(); }

  /** Returns the value. */

  public byte getValue() { return value; }

  /** Sets the value. */

  public void setValue(byte value) { this.value = value; }

  /** Decodes the value. */

  protected void decode(DerInputStream is) throws IOException
  {
    // Only the low eight bits survive. An encoded 300 (0x12C) decodes as 44 (0x2C), and 255
    // decodes as -1.
    value = is.getBigInteger().byteValue();
  }

  /** Encodes the value. */

  protected void encode(DerOutputStream os) throws IOException
  {
    // The byte is signed, so -1 encodes as INTEGER -1, not 255.
    os.putInteger(BigInteger.valueOf(value));
  }

  /** Returns the tag. */

  byte getTag() { return DerValue.tag_Integer; }
}
