/*
 * Hands out one lookup object shared by all callers, picked by the provider type named in the
 * caller's properties. The daemon-backed provider is created on the first daemon-type request and
 * then returned to every later caller, whose properties no longer affect it; any other type gets
 * null. The method is synchronized so that the check-and-create step cannot run twice at once.
 */
package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * Provides the shared configuration lookup used by AMBI internally.
 * 
 */
public class ConfigFactory
{
   
   private static final String CLASS_NAME = "com.ibm.ambi.AMBIConfigFactory";
   private static final long TRACE_ID = 8778913153024L;
   
   /**
    * Null until the first daemon-type request, and never reset afterwards.
    */
   private static ConfigDaemonProvider provider = null;

   /**
    * Returns the shared ConfigLookup for the provider type named in the
    * properties, or null if that type is not supported.
    * 
    * @param props Properties provided to control access.
    */
   public static synchronized ConfigLookup
      getInstance(final Properties props) throws AMBIException
   {
      final String METHOD_NAME = "getInstance";
      boolean traceOn = AMBIRasHelper.jsTrcLog.isLogging();
      final long traceLevel = 1082331758592L;
      
      ConfigLookup lookup = null;
      
      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Entering " + METHOD_NAME);
      if (traceOn)
      {
         StringBuffer traceStr = new StringBuffer("Input args: " +
                                                  "properties = ");
         traceStr.append(props);
         AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, traceStr.toString());
      }
      
      // A value under this key that is not a String throws ClassCastException here.
      String type = (String)props.get(ProviderKeyConstants.KEY_TYPE_PROPERTY);
      // With no type given, for example an empty Properties object, the daemon provider is chosen.
      if (type == null) type = ProviderKeyConstants.TYPE_DAEMON;
      
      // Both constants hold the same string, so either comparison alone would match the same
      // inputs.
      if (type.equals(ProviderKeyConstants.TYPE_DAEMON_ALIAS) ||
          type.equals(ProviderKeyConstants.TYPE_DAEMON))
      {
         if (provider == null)
         {
            AMBIRasHelper.jsTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, 
                          "Initializing ConfigDaemonProvider");
            provider = new ConfigDaemonProvider(props);
         }
         
         lookup = provider;
      }

      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Exiting " + METHOD_NAME);
      
      return lookup;
   }
}
