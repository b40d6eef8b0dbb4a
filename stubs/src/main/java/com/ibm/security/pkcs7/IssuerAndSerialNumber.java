// Stand-in for the vendor JDK's PKCS#7 IssuerAndSerialNumber: names a certificate by issuer and serial number.
package com.ibm.security.pkcs7;

import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

public class IssuerAndSerialNumber {

    private final org.bouncycastle.asn1.cms.IssuerAndSerialNumber id;

    IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber id) {
        this.id = id;
    }

    public BigInteger getSerialNumber() {
        return id.getSerialNumber().getValue();
    }

    public X500Principal getIssuer() {
        try {
            return new X500Principal(id.getName().getEncoded());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return getIssuer().getName() + ", serial " + getSerialNumber();
    }
}
