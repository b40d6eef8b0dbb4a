package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;

/**
 * This interface defines a method used for validating an X.509 certificate.
 */
public interface CertificateValidator {

  /**
   * Validates an X.509 certificate and checks its key usage.
   *
   * @param cert             The X.509 certificate to be validated
   * @param requiredKeyUsage A boolean array specifying the key usage which should be enabled in
   *                         the certificate
   * @param bitsToMatch      An integer array specifying which bits in requiredKeyUsage should
   *                         be matched exactly in the certificate
   * @return                 <tt>true</tt> if the certificate was validated, <tt>false</tt> otherwise
   * @throws AMBIException   If a problem occurs during validation
   */
  public boolean validateCertificate(java.security.cert.X509Certificate cert,
                                     boolean[] requiredKeyUsage,
                                     int[] bitsToMatch)
  throws AMBIException;

}
