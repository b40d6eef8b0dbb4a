package com.ibm.ambi.jasn1;

public class ASNMessageDefault extends ASNMessage
{
  /**
   * Adds nothing. The fields, their order and the verbose flip come from ASNMessage's constructor,
   * which runs implicitly.
   */
  public ASNMessageDefault() throws UnsignedSmallRangeException,
                             UnsignedShortRangeException,
                             UnsignedIntegerRangeException
  {
    // empty.
  }
}
