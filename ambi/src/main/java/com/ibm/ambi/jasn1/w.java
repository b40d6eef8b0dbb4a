/*
 * A SEQUENCE of an unsigned integer wrapper, a UTF8 string and a byte array, encoded and decoded
 * in that order.
 */
package com.ibm.ambi.jasn1;

public class w extends ASNSequence
{
  PDUnsignedIntegerWrapper prefix = new PDUnsignedIntegerWrapper();
  PDUTF8String body;
  PDByteArray      trailer;

  public w()  throws UnsignedIntegerRangeException
  {
    // Position in this order decides which DER value each child reads.
    addChild(prefix);
    body = new PDUTF8String();
    addChild(body);
    trailer = new PDByteArray();
    addChild(trailer);
  }

  public PDUnsignedIntegerWrapper getPrefix() { return prefix; }
  public PDUTF8String getBody() { return body; }
  public PDByteArray getTrailer() { return trailer; }
}
