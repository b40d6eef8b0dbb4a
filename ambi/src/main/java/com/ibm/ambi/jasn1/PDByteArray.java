/*
 * Carries an ASN.1 OCTET STRING as raw bytes. encode writes the held array with putOctetString,
 * and decode replaces the array with the octets read from the stream. setBytes and the copy
 * constructor store a fresh copy, but getBytes returns the held array itself, so changes made
 * through it show up in the next encoding.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class PDByteArray extends PDAsnBase {
    public static final String sourceVersion2 =  "@(#)25  1.2 src/com/tivoli/pd/jasn1/PDByteArray.java, pd.jasn1, am417, 020821a 02/06/27 11:07:58\n";

    private byte[] bytes;

    /**
     * Starts as an empty array, so the value is not null before a setter or decode runs.
     */
    public PDByteArray() {
        bytes = new byte[0];
    }

    public PDByteArray(PDByteArray byteArray) {
        setBytes(byteArray.getBytes());
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * A null argument throws NullPointerException at aBytes.length.
     */
    public void setBytes(byte aBytes[]) {
        bytes = new byte[aBytes.length];
        System.arraycopy(aBytes,0,bytes,0,aBytes.length);
    }

    public void setByte(byte aByte) {
        bytes = new byte[1];
        bytes[0] = aByte;
    }

    protected void decode(DerInputStream derin) throws IOException {
        bytes = derin.getOctetString();
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putOctetString(bytes);
    }

    byte getTag() {
        return DerValue.tag_OctetString;
    }

}
