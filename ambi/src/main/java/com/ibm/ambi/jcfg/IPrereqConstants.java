/*
 * Exit codes for the prerequisite check; zero means satisfied.
 */
package com.ibm.ambi.jcfg;

public interface IPrereqConstants {
  public static final int RETURN_PDJRTE_NOT_OK = 1;
  public static final int RETURN_PDJRTE_OK = 0;
}
