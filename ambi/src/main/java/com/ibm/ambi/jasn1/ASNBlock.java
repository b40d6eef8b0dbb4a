/*
 * A four-field SEQUENCE whose encode and decode visit its children in the order the constructor
 * adds them: two unsigned integer wrappers, a UTF8 string, then an ASNWrapper.
 */
package com.ibm.ambi.jasn1;

public class ASNBlock extends ASNSequence
{
  PDUnsignedIntegerWrapper first = new PDUnsignedIntegerWrapper();
  PDUnsignedIntegerWrapper second;
  PDUTF8String     third;
  ASNWrapper       fourth;
  
  public ASNBlock() throws UnsignedIntegerRangeException,
                                    ClassNotFoundException
  {
    // Decoding matches incoming DER values to children by position, so reordering these addChild
    // calls changes the wire layout.
    addChild(first);
    second = new PDUnsignedIntegerWrapper();
    addChild(second);
    third = new PDUTF8String();
    addChild(third);
    fourth = new ASNWrapper();
    addChild(fourth);

    // Counts constructions made while verbose is on, in a counter shared by all composites.
    if (PDAsnBase.verbose)
    {
      ++ASNComposite.flag;
    }
  }
  
  public PDUnsignedIntegerWrapper getFirst() { return first; }
  public PDUnsignedIntegerWrapper getSecond() { return second; }
  public PDUTF8String getThird() { return third; }
  public ASNWrapper getFourth() { return fourth; }
}
