package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * <p>AMBIMessageProtectionFactory is used to construct instances of a message protection provider.</p>
 */

public class AMBIMessageProtectionFactory {

  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageProtectionFactory";
  private static final long TRACE_ID = 8778913153024L;

  private static MessageProtectionProvider instance = null;

  /**
   * Gets the instance of the message protection provider.
   * 
   * @param properties Java Properties object containing the implementation
   *        specific properties required to obtain the instance of the message protection provider. 
   * 
   * @return Message protection provider.
   * 
   * @throws AMBIException for unrecoverable error
   */
  public static synchronized IAMBIMessageProtection getInstance(Properties properties) throws AMBIException
  {
    // Synchronized so that concurrent first calls create only one provider.
    final String METHOD_NAME = "getInstance";
    boolean bTraceFlag = AMBIRasHelper.jpTrcLog.isLogging();
    long tid = 1082331758592L;
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Entering " + METHOD_NAME);
    // Arguments are dumped only when the trace gate is logging; the entry and exit lines are sent
    // every time.
    if (bTraceFlag) AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Input args: properties = "+properties);
    //Initialize the message protection provider
    if (instance == null) {
      AMBIRasHelper.jpTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, "Initializing Message Protection Provider");
      // The first call's properties build the single provider; properties passed later are ignored
      // apart from tracing.
      instance = new MessageProtectionProvider(properties);
    }
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Exiting " + METHOD_NAME);
    return instance;
  }

}
