package com.ibm.ambi.jcfg;

import java.io.File;
import java.io.IOException;

/**
 * Class to perform prerequisite checks on the installed
 * PDJRTE level.
 */
public class AMBIPrereqCheck implements IPrereqConstants {

  private static String fsep =
      System.getProperty("file.separator");
  private static String javaHome =
      System.getProperty("java.home");
  private static String pdHome =
      System.getProperty("pd.home");

  /**
   * Main method which exits with a status code indicating whether
   * the prerequisites are satisfied.
   */
  public static void main(String[] args) {
    System.exit(checkPdjrteLevel());
  }


  public static int checkPdjrteLevel() { 
    int returnCode = RETURN_PDJRTE_NOT_OK;
    
    File pdjar = new File(javaHome + fsep +
      "lib"          + fsep +
      "ext"          + fsep +
      "PD.jar");
    if (pdjar.exists()) {
      try {
        // java.home is passed as the WebSphere home, so the check runs against the JRE running
        // this class.
        if (AMJarUtil.isMinimumLevel(
            pdHome,
            javaHome,
            AMJarUtil.PDJAR_CURRENT_VERSION,
            AMJarUtil.RETURN_CONFIGURATION_FULL)) {
          returnCode = RETURN_PDJRTE_OK;
        }
      } catch (IOException ex) {
        returnCode = RETURN_PDJRTE_NOT_OK;
      }
    }

    return returnCode;
  }
}
