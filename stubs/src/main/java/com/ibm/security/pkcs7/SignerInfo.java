// Stand-in for the vendor JDK's PKCS#7 SignerInfo: one signer of a SignedData (a BouncyCastle SignerInformation).
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.x509.AlgorithmId;

import java.security.cert.X509Certificate;

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.SignerInformation;

public class SignerInfo {

    final SignerInformation info;

    SignerInfo(SignerInformation info) {
        this.info = info;
    }

    public AlgorithmId getDigestAlgorithm() {
        return new AlgorithmId(info.getDigestAlgorithmID());
    }

    public AlgorithmId getSignatureAlgorithm() throws PKCSException {
        try {
            return new AlgorithmId(info.getEncryptionAlgOID(), info.getEncryptionAlgParams());
        } catch (Exception e) {
            throw new PKCSException("SignerInfo: " + e.getMessage(), e);
        }
    }

    /** Whether the signer identifier names this certificate. */
    public boolean hasCertificate(X509Certificate certificate) throws PKCSException {
        try {
            return info.getSID().match(new JcaX509CertificateHolder(certificate));
        } catch (Exception e) {
            throw new PKCSException("SignerInfo: " + e.getMessage(), e);
        }
    }
}
