package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIRasHelper;

/**
 * <p>AMBIMessageUnprotectInfo is a container for data resulting from a call to
 * the unprotect method of an IAMBIMessageProtection object.</p>
 */

public class AMBIMessageUnprotectInfo {

  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageUnprotectInfo";
  private static final long TRACE_ID = 8778913153024L;

  private String senderDN = null;
  private byte[] unprotectedData = null;

  /**
   * Constructor.
   * 
   * @param senderDN the X.500 distinguished name.
   * @param unprotectedData unprotected data
   */
  public AMBIMessageUnprotectInfo(String senderDN, byte[] unprotectedData) {
    final String METHOD_NAME = "<AMBIMessageUnprotectInfo constructor>";
    boolean bTraceFlag = AMBIRasHelper.jpTrcLog.isLogging();
    long tid = 1082331758592L;
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Entering " + METHOD_NAME);
    // Only the DN is traced; the unprotected bytes never reach the log.
    if (bTraceFlag) AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Input args: signerDN = "+senderDN);

    this.senderDN = senderDN;
    // The caller's array is kept as is, and getUnprotectedData returns that same array, so changes
    // on either side are shared.
    this.unprotectedData = unprotectedData;

    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME, "Exiting " + METHOD_NAME);
  }

  /**
   * Returns the distinguished name of the signer.
   * 
   * @return the distinguished name
   */
  public String getSenderDN() {
    // May be null, since the constructor accepts any value.
    return senderDN;
  }

  /**
   * Gets the unprotected data.
   * 
   * @return the unprotected data
   */
  public byte[] getUnprotectedData() {
    return unprotectedData;
  }

}
