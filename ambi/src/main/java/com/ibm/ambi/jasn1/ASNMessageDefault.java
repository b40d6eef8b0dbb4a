package com.ibm.ambi.jasn1;

public class ASNMessageDefault extends ASNMessage
{
  /**
   * Adds nothing. The fields and their order come from ASNMessage's constructor.
   */
  public ASNMessageDefault() throws UnsignedSmallRangeException,
                             UnsignedShortRangeException,
                             UnsignedIntegerRangeException
  {
    // empty.
  }
}
