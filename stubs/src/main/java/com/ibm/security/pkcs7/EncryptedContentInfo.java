// Stand-in for the vendor JDK's PKCS#7 EncryptedContentInfo: content type, cipher and ciphertext (BouncyCastle's structure).
package com.ibm.security.pkcs7;

import com.ibm.security.x509.AlgorithmId;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;

public class EncryptedContentInfo {

    final org.bouncycastle.asn1.cms.EncryptedContentInfo info;

    /** contentType: the dotted OID, as ContentInfo.getContentType() gives it. */
    public EncryptedContentInfo(String contentType, AlgorithmId algorithm, byte[] encryptedContent) {
        this(new org.bouncycastle.asn1.cms.EncryptedContentInfo(new ASN1ObjectIdentifier(contentType),
                                                                algorithm,
                                                                new DEROctetString(encryptedContent)));
    }

    EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo info) {
        this.info = info;
    }

    public AlgorithmId getContentEncryptionAlgorithm() {
        return new AlgorithmId(info.getContentEncryptionAlgorithm());
    }

    public byte[] getEncryptedContent() {
        return info.getEncryptedContent().getOctets();
    }
}
