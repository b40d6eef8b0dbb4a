// Stand-in for the vendor JDK's DerOutputStream: collects DER elements, encoded by BouncyCastle.
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;

public class DerOutputStream extends ByteArrayOutputStream {

    public DerOutputStream() {
    }

    public void putInteger(BigInteger value) throws IOException {
        writeBytes(new ASN1Integer(value).getEncoded());
    }

    public void putInteger(int value) throws IOException {
        writeBytes(new ASN1Integer(value).getEncoded());
    }

    public void putOctetString(byte[] value) throws IOException {
        writeBytes(new DEROctetString(value).getEncoded());
    }

    public void putNull() throws IOException {
        writeBytes(DERNull.INSTANCE.getEncoded());
    }

    public void putUTF8String(String value) throws IOException {
        writeBytes(new DERUTF8String(value).getEncoded());
    }

    public void putDerValue(DerValue value) throws IOException {
        writeBytes(value.toByteArray());
    }

    /** Writes one element with the given tag whose contents are what out holds. */
    public void write(byte tag, DerOutputStream out) throws IOException {
        write(tag);
        writeLength(this, out.size());
        writeBytes(out.toByteArray());
    }

    static void writeLength(ByteArrayOutputStream out, int length) {
        if (length < 0x80) {
            out.write(length);
            return;
        }
        int bytes = 0;
        for (int rest = length; rest != 0; rest >>>= 8) {
            bytes++;
        }
        out.write(0x80 | bytes);
        for (int i = bytes - 1; i >= 0; i--) {
            out.write(length >>> (8 * i));
        }
    }
}
