// Stand-in for the vendor JDK's x509 AlgorithmId: a BouncyCastle AlgorithmIdentifier named the way the caller compares names.
package com.ibm.security.x509;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;

public class AlgorithmId extends AlgorithmIdentifier {

    public AlgorithmId(String oid, byte[] encodedParams) throws IOException {
        super(new ASN1ObjectIdentifier(oid), encodedParams == null ? null : ASN1Primitive.fromByteArray(encodedParams));
    }

    public AlgorithmId(AlgorithmIdentifier id) {
        super(id.getAlgorithm(), id.getParameters());
    }

    /** "RC2", "DES" or "DESede" for those ciphers, else the dotted OID (AES among them). */
    public String getName() {
        ASN1ObjectIdentifier oid = getAlgorithm();
        if (oid.equals(CMSAlgorithm.RC2_CBC)) {
            return "RC2";
        }
        if (oid.equals(CMSAlgorithm.DES_CBC)) {
            return "DES";
        }
        if (oid.equals(CMSAlgorithm.DES_EDE3_CBC)) {
            return "DESede";
        }
        return oid.getId();
    }

    /** The DER of the parameters, or null when there are none. */
    public byte[] getEncodedParams() throws IOException {
        return getParameters() == null ? null : getParameters().toASN1Primitive().getEncoded(ASN1Encoding.DER);
    }

    public String toString() {
        return getName();
    }
}
