/*
 * Holds queue permission bit flags and string codes for access decisions.
 */
package com.ibm.ambi.jservices;

public interface IAMBIServicesConstants
{
  /**
   * Each permission is a distinct single bit, so both can be combined with bitwise OR.
   */
  public static final short PERM_ENQUEUE = 0x1;
  public static final short PERM_DEQUEUE = 0x2;

  public static final String ACCESS_ALLOWED = "1";
  public static final String ACCESS_DENIED = "0";

}
