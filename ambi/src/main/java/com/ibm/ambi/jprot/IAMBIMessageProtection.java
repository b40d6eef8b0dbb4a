package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;

/**
 * <p>IAMBIMessageProtection is a provider-neutral interface for an implementation that
 * protects the messages by encrypting and/or signing data, and unprotects protected
 * messages.</p>
 */

public interface IAMBIMessageProtection {

  /**
   * Protect data according to the specified policy.
   * 
   * @param data The data to protect
   * @param policy Contains details of the policy to use in protection of the message.
   * 
   * @return Protected data
   * 
   * @throws AMBIException for unrecoverable error
   */
  public byte[] protect(byte[] data, AMBIPolicy policy)
      throws AMBIException;

  /**
   * Unprotect the data according to the specified policy.
   * 
   * @param protectedData The data to unprotect
   * @param policy Contains details of the policy to use in unprotection of the protected message.
   * 
   * @return Object containing Unprotected data and the DN of the signer
   * 
   * @throws AMBIException for unrecoverable error
   */
  public AMBIMessageUnprotectInfo unprotect(byte[] protectedData, AMBIPolicy policy)
      throws AMBIException;

}
