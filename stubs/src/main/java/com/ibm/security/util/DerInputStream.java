// Stand-in for the vendor JDK's DerInputStream: reads DER elements from a byte array, element framing by BouncyCastle.
package com.ibm.security.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1InputStream;

public class DerInputStream {

    private final byte[] buf;
    private int pos;
    private final int end;
    private int markPos;

    public DerInputStream(byte[] data) {
        this(data, 0, data.length);
    }

    public DerInputStream(byte[] data, int offset, int length) {
        buf = data;
        pos = offset;
        markPos = offset;
        end = offset + length;
    }

    /** Reads the next complete element. */
    public DerValue getDerValue() throws IOException {
        if (pos >= end) {
            throw new IOException("DerInputStream: no more data");
        }
        ByteArrayInputStream in = new ByteArrayInputStream(buf, pos, end - pos);
        try {
            new ASN1InputStream(in).readObject();
        } catch (RuntimeException e) {
            throw new IOException("DerInputStream: " + e.getMessage(), e);
        }
        int used = end - pos - in.available();
        byte[] element = new byte[used];
        System.arraycopy(buf, pos, element, 0, used);
        DerValue value = new DerValue(element);
        pos += used;
        return value;
    }

    private DerValue getValue(byte tag) throws IOException {
        DerValue value = getDerValue();
        if (value.getTag() != tag) {
            throw new IOException(String.format("DerInputStream: tag 0x%02X where 0x%02X was expected",
                    value.getTag() & 0xff, tag & 0xff));
        }
        return value;
    }

    public BigInteger getBigInteger() throws IOException {
        byte[] bytes = getValue(DerValue.tag_Integer).getData().toByteArray();
        if (bytes.length == 0) {
            throw new IOException("DerInputStream: empty INTEGER");
        }
        return new BigInteger(bytes);
    }

    public int getSignedInt() throws IOException {
        BigInteger value = getBigInteger();
        if (value.bitLength() > 31) {
            throw new IOException("DerInputStream: INTEGER too large for an int");
        }
        return value.intValue();
    }

    public byte[] getOctetString() throws IOException {
        return getValue(DerValue.tag_OctetString).getData().toByteArray();
    }

    public void getNull() throws IOException {
        if (getValue(DerValue.tag_Null).getData().toByteArray().length != 0) {
            throw new IOException("DerInputStream: NULL with contents");
        }
    }

    /** Reads a SEQUENCE and returns its elements; the size is only a first capacity. */
    public DerValue[] getSequence(int startLength) throws IOException {
        DerInputStream contents = getValue(DerValue.tag_SequenceOf).getData();
        List values = new ArrayList(startLength);
        while (contents.pos < contents.end) {
            values.add(contents.getDerValue());
        }
        return (DerValue[]) values.toArray(new DerValue[values.size()]);
    }

    public void mark(int readLimit) {
        markPos = pos;
    }

    public void reset() {
        pos = markPos;
    }

    /** The bytes not read yet. */
    public byte[] toByteArray() {
        byte[] rest = new byte[end - pos];
        System.arraycopy(buf, pos, rest, 0, rest.length);
        return rest;
    }
}
