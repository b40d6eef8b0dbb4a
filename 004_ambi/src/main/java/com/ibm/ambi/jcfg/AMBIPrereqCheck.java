/*
 * Reports as a process exit code whether PD.jar in the Java runtime's lib/ext directory meets the
 * minimum level: main passes checkPdjrteLevel's result to System.exit, and that check needs the
 * jar to exist before AMJarUtil compares levels using the pd.home and java.home properties.
 */
package com.ibm.ambi.jcfg;

import java.io.File;
import java.io.IOException;

/**
 * Checks prerequisite conditions for AMBI
 */
public class AMBIPrereqCheck implements b
{
   private static String fileSeparator = System.getProperty("file.separator");
   private static String pdHome        = System.getProperty("pd.home");
   private static String javaHome      = System.getProperty("java.home");

   public static void main(String[] args)
   {
      System.exit(checkPdjrteLevel());
   }

   /**
    * @return 0 if PD.jar is installed at the minimum level, 1 otherwise
    */
   public static int checkPdjrteLevel()
   {
      File pdJar = new File(javaHome + fileSeparator +
                            "lib" + fileSeparator +
                            "ext" + fileSeparator +
                            "PD.jar");
      // A missing jar returns 1 at once, without consulting AMJarUtil.
      if (!pdJar.exists())
         return 1;
      int res = 1;
      try
      {
         // An IOException from this check also yields 1, so only a confirmed minimum level returns
         // 0.
         boolean atLevel = AMJarUtil.isMinimumLevel(pdHome, javaHome,
                                        AMJarUtil.PDJAR_CURRENT_VERSION, AMJarUtil.RETURN_CONFIGURATION_FULL);
         if (!atLevel) { res = 1; }
         else { res = 0; }
      }
      catch (IOException e) { res = 1; }
      return res;
   }
}
