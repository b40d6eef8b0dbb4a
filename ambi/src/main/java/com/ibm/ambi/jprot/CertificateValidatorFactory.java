package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * <p>CertificateValidatorFactory is used to construct instances of a certificate validator.</p>
 */

public class CertificateValidatorFactory {

  private static final String CLASS_NAME = "com.ibm.ambi.jprot.b";
  private static final long TRACE_ID = 8778913153024L;

  private static CachingCertificateValidator instance = null;

  /**
   * Gets the only instance used to validate certificates.
   * 
   * @param properties Java Properties object containing the implementation
   *        specific properties required to obtain the instance of the certificate validator. 
   * 
   * @return Certificate validator.
   * 
   * @throws AMBIException for unrecoverable error
   */
  public static synchronized CertificateValidator getInstance(Properties properties) throws AMBIException
  {
    // Synchronized so that concurrent first calls share one validator. The first call's properties
    // configure it; later ones are only traced.
    final String METHOD_NAME = "getInstance";
    boolean bTraceFlag = AMBIRasHelper.jpTrcLog.isLogging();
    long tid = 1082331758592L;
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Entering " + METHOD_NAME);
    if (bTraceFlag) AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Input args: properties = "+properties);
    //Initialize the certificate validator
    if (instance == null) {
      AMBIRasHelper.jpTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, "Initializing Certificate Validator Provider");
      // Every caller receives this same CachingCertificateValidator, so any state it holds is
      // shared.
      instance = new CachingCertificateValidator(properties);
    }
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Exiting " + METHOD_NAME);
    return instance;
  }

}
