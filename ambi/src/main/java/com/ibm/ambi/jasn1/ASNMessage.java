/*
 * Defines a message as an ASN SEQUENCE of six typed fields, which ASNSequence.writeTo encodes
 * after a version header and readFrom decodes back by position. The constructor builds each field
 * and registers it as a child, and the getters return those same objects, so values set through
 * them are what gets encoded.
 */
package com.ibm.ambi.jasn1;

public class ASNMessage extends ASNSequence
{
  /**
   * Built at declaration, so it already exists when the constructor adds it as the first child.
   */
  PDUnsignedIntegerWrapper header = new PDUnsignedIntegerWrapper();
  PDUnsignedShortValue key;
  PDUnsignedShortValue value;
  PDUnsignedSmallValue start;
  PDUnsignedSmallValue end;
  PDByteArray      tail;

  public ASNMessage() throws UnsignedSmallRangeException,
                             UnsignedShortRangeException,
                             UnsignedIntegerRangeException
  {
    // The six fields are encoded in this addChild order.
    addChild(header);
    key = new PDUnsignedShortValue();
    addChild(key);
    value = new PDUnsignedShortValue();
    addChild(value);
    start = new PDUnsignedSmallValue();
    addChild(start);
    end = new PDUnsignedSmallValue();
    addChild(end);
    tail = new PDByteArray();
    addChild(tail);
  }

  public PDUnsignedIntegerWrapper getHeader() { return header; }
  public PDUnsignedShortValue getKey() { return key; }
  public PDUnsignedShortValue getValue() { return value; }
  public PDUnsignedSmallValue getStart() { return start; }
  public PDUnsignedSmallValue getEnd() { return end; }
  public PDByteArray getTail() { return tail; }
}
