package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.crypto.provider.IBMJCE;

import java.security.Security;

/**
 * This class makes Security IBMJCE available to JPROTJRTE
 */
public class AMBISecurity
{
   public static boolean provided;

   /**
    * Security currently initialized
    */
   private static boolean initialized = false;

   private static final String className =
      "com.ibm.ambi.jprot.AMBISecurity";

   /**
    * Constructor for AMBISecurity.
    */
   private AMBISecurity()
   {
      super();
   }

   /**
    * Add IBMJCE provider
    */
   public static synchronized void init()
   {
      String methodName = "init()", msg;
      AMBIRasHelper.jpTrcLog.isLogging();
      long traceId = 1082331758592L;
      msg = "Entering " + methodName;
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, msg);

      // Avoid doing this more than once per JVM
      if (initialized)
      {
         // A repeat call returns here, so only the entering trace is written and no second
         // provider is added.
         return;
      }

      Security.addProvider(new IBMJCE());

      // Set only after addProvider returns, so if that call throws, a later init() tries again.
      initialized = true;

      msg = "Exiting " + methodName;
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, msg);
   }

   /**
    * Get name of the security provider
    * @return java.lang.String
    */
   public static String getProvider()
   {
      // Returns the name whether or not init() has run.
      return "IBMJCE";
   }
}
