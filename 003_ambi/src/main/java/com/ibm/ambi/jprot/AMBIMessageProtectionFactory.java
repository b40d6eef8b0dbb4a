package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/** 
 * This is a factory class that provides the IAMBIMessageProtection implementation. Calling applications
 * should obtain an IAMBIMessageProtection object by calling the singleton getInstance() method provided
 * by this class.
 */
public class AMBIMessageProtectionFactory
{
   // ------------------
   // -- Trace Points --
   // ------------------
   private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageProtectionFactory";   
   private static final long TRACE_POINT_ID = 8778913153024L;


   /**
    * This is the static method that provides the IAMBIMessageProtection instance.
    * This method is implemented as a singleton pattern. This means that a call to getInstance()
    * will always return the same instance, created on the first call.
    * @param properties Properties that contain data used to initialize the message protection
    *                   provider instance.
    */
   public static synchronized IAMBIMessageProtection getInstance(Properties properties) throws AMBIException
   {
      String methodName = "getInstance";
      boolean logging = AMBIRasHelper.jpTrcLog.isLogging();
      long methodTracePoint = 1082331758592L;

      AMBIRasHelper.jpTrcLog.text(methodTracePoint, CLASS_NAME, methodName, "Entering " + methodName);
      // The argument string is built only when logging is on, but the entry and exit lines are
      // passed to the logger on every call.
      if (logging)
      {
         AMBIRasHelper.jpTrcLog.text(methodTracePoint, CLASS_NAME, methodName, "Input args: properties = " + properties);
      }

      // Get the class that implements IAMBIMessageProtection
      if (instance == null)
      {
         AMBIRasHelper.jpTrcLog.text(TRACE_POINT_ID, CLASS_NAME, methodName, "Initializing Message Protection Provider");
         // The properties are used only on the call that creates the instance, and later calls
         // ignore theirs. If the constructor throws, instance stays null and the next call tries
         // again.
         instance = new MessageProtectionProvider(properties);
      }
      AMBIRasHelper.jpTrcLog.text(methodTracePoint, CLASS_NAME, methodName, "Exiting " + methodName);

      return instance;
   }

   /**
    * This is only assigned inside the synchronized getInstance, so concurrent first calls cannot
    * create two providers.
    */
   private static MessageProtectionProvider instance = null;

}  // AMBIMessageProtectionFactory class
