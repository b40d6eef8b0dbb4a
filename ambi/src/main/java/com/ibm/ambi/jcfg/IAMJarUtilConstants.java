/*
 * Integer result codes for the jar-version and configuration-mode checks, plus the minimum jar
 * version those checks compare against.
 */
package com.ibm.ambi.jcfg;

public interface IAMJarUtilConstants {
  public static final int RETURN_PDJAR_CURRENT = 1;
  public static final int RETURN_PDJAR_NOTINSTALLED = -1;
  public static final int RETURN_PDJAR_WEBSPHERE_NOTCURRENT = -2;
  public static final int RETURN_PDJRTE_NOTCURRENT = -3;
  /**
   * Configuration codes reuse jar-code values, so compare only within one group.
   */
  public static final int RETURN_CONFIGURATION_UNKNOWN = -1;
  public static final int RETURN_CONFIGURATION_STANDALONE = 0;
  public static final int RETURN_CONFIGURATION_ADMIN = 1;
  public static final int RETURN_CONFIGURATION_FULL = 2;
  public static final String PDJAR_CURRENT_VERSION = "5.1.0.0";
}
