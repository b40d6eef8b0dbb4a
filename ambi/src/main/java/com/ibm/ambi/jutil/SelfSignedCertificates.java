package com.ibm.ambi.jutil;

import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Determine if a certificate is self-signed.
 */
public class SelfSignedCertificates
{
    /** 
     * Class name for trace entries.
     */
    private static final String thisClass = "com.ibm.ambi.jutil.a";

    /** 
     * Method isSelfSigned.
     *
     * This method returns true if the the certificate is self-signed.
     *
     * @param certificate Certificate.
     *
     * @return true if certificate is self-signed.
     *
     */
    public static boolean isSelfSigned(X509Certificate certificate)
    {
        // Default is not self-signed.
        boolean selfsigned = false;

        // Either unique ID may be null, since X.509 makes these fields optional.
        boolean[] issuerId = certificate.getIssuerUniqueID();
        boolean[] subjectId = certificate.getSubjectUniqueID();

        if (issuerId == null || subjectId == null)
        {
            // Determine if self-signed via the subject DN.
            selfsigned = (certificate.getSubjectDN()).equals(certificate.getIssuerDN());
        }
        else
        {
            // When both IDs are present they alone decide the result, and the DNs are not
            // compared. Arrays must match in length and in every bit.
            selfsigned = Arrays.equals(issuerId, subjectId);
        }

        return selfsigned;
    }
}
