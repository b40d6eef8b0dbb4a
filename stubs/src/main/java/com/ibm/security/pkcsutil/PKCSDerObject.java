// Stand-in for the vendor JDK's PKCSDerObject: base of the PKCS#7 content types, DER-encoded by BouncyCastle.
package com.ibm.security.pkcsutil;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;

public abstract class PKCSDerObject {

    /** The DER encoding of this object. */
    public abstract byte[] encode() throws PKCSException;

    protected static byte[] der(ASN1Encodable value) throws PKCSException {
        try {
            return value.toASN1Primitive().getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            throw new PKCSException("DER encoding failed: " + e.getMessage(), e);
        }
    }
}
