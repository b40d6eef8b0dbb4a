package com.ibm.ambi.jutil;


import java.util.Properties;

/** 
 *  Factory for keystore views.
 */

public class KeyStoreFactory
{
   // class name reported in trace records
   private static final String CLASS_NAME = "com.ibm.ambi.AMBIKeyStoreFactory";

   // trace ID of this component
   private static final long TRACE_ID = 8778913153024L;

  /** 
   * creates AMBI KeyStore driver for JCE 
   * @param initProps connection properties specific to keystore type
   * @see java.security.KeyStore
   * @return KeyStore driver instance for JCE
   * @exception AMBIException
   */
  public static synchronized KeyStoreView getInstance(Properties initProps)
    throws AMBIException
  {
    String funcName = "getInstance";
    boolean logging = AMBIRasHelper.juTrcLog.isLogging();
    long traceLevel = 1082331758592L;
    AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
      "Entering " + funcName);
    if (logging) {
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
        "Input args: initProps = " + UserInfoProvider.maskedProps(initProps));
    }

    KeyStoreView kview =  new UserInfoProvider(initProps);
    AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
      "Exiting " + funcName);
    return kview;
  }

}
