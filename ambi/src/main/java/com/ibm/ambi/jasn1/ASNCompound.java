/*
 * A SEQUENCE of an ASNBlock followed by a UTF8 string, encoded and decoded in that order.
 */
package com.ibm.ambi.jasn1;

public class ASNCompound extends ASNSequence
{
  /**
   * Exceptions from this field initializer propagate through the constructor's throws clause.
   */
  ASNBlock   first = new ASNBlock();
  PDUTF8String second;

  public ASNCompound() throws UnsignedIntegerRangeException,
                              ClassNotFoundException
  {
    addChild(first);
    second = new PDUTF8String();
    addChild(second);
  }

  public ASNBlock getFirst() { return first; }
  public PDUTF8String getSecond() { return second; }
}
