// Stand-in for the vendor JDK's PKCS#7 RecipientInfo: a content key encrypted with RSA for one certificate (BouncyCastle's KeyTransRecipientInfo).
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.x509.AlgorithmId;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JceGenericKey;

public class RecipientInfo {

    final org.bouncycastle.asn1.cms.RecipientInfo info;

    /** Encrypts the raw content key with the certificate's RSA public key (PKCS#1 v1.5). */
    public RecipientInfo(byte[] contentKey, X509Certificate certificate) throws PKCSException {
        try {
            info = new JceKeyTransRecipientInfoGenerator(certificate).setProvider(SignedData.BC)
                    .generate(new JceGenericKey(null, new SecretKeySpec(contentKey, "RAW")));
        } catch (Exception e) {
            throw new PKCSException("RecipientInfo: " + e.getMessage(), e);
        }
    }

    RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo info) {
        this.info = info;
    }

    private KeyTransRecipientInfo keyTrans() {
        return KeyTransRecipientInfo.getInstance(info.getInfo());
    }

    public IssuerAndSerialNumber getRecipientIdentifier() {
        return new IssuerAndSerialNumber(
                org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(keyTrans().getRecipientIdentifier().getId()));
    }

    /** The recipient's identifier again (the caller only traces it). */
    public IssuerAndSerialNumber getEntityIdentifier() {
        return getRecipientIdentifier();
    }

    public AlgorithmId getKeyEncryptionAlgorithm() {
        return new AlgorithmId(keyTrans().getKeyEncryptionAlgorithm());
    }

    public int getVersion() {
        return keyTrans().getVersion().intValueExact();
    }

    /** The raw content key, decrypted with the recipient's RSA private key. */
    public byte[] decryptKey(PrivateKey privateKey) throws PKCSException {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", SignedData.BC);
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return rsa.doFinal(keyTrans().getEncryptedKey().getOctets());
        } catch (Exception e) {
            throw new PKCSException("RecipientInfo: key decryption failed: " + e.getMessage(), e);
        }
    }
}
