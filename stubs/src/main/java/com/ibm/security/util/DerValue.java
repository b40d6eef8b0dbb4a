// Stand-in for the vendor JDK's DerValue: one DER element (tag, length, contents).
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DerValue {

    public static final byte tag_Integer = 0x02;
    public static final byte tag_OctetString = 0x04;
    public static final byte tag_Null = 0x05;
    public static final byte tag_UTF8String = 0x0C;
    public static final byte tag_SequenceOf = 0x30;

    private final byte tag;
    private final byte[] contents;

    public DerValue(byte tag, byte[] value) {
        this.tag = tag;
        this.contents = value.clone();
    }

    /** Reads one complete element; bytes after it are ignored. */
    public DerValue(byte[] encoding) throws IOException {
        if (encoding.length < 2) {
            throw new IOException("DerValue: element too short");
        }
        tag = encoding[0];
        int first = encoding[1] & 0xff;
        int offset = 2;
        int length = first;
        if (first > 0x80 && first <= 0x84) {
            length = 0;
            for (int i = 0; i < (first & 0x7f); i++) {
                length = (length << 8) | (encoding[offset++] & 0xff);
            }
        } else if (first >= 0x80) {
            throw new IOException("DerValue: unsupported length byte " + first);
        }
        if (length < 0 || offset + length > encoding.length) {
            throw new IOException("DerValue: length " + length + " beyond the data");
        }
        contents = new byte[length];
        System.arraycopy(encoding, offset, contents, 0, length);
    }

    public static byte createTag(byte tagClass, boolean constructed, byte number) {
        return (byte) (tagClass | (constructed ? 0x20 : 0) | number);
    }

    public byte getTag() {
        return tag;
    }

    public boolean isContextSpecific(byte number) {
        return (tag & 0xC0) == 0x80 && (tag & 0x1F) == number;
    }

    public boolean isConstructed() {
        return (tag & 0x20) != 0;
    }

    /** The contents, as a stream of the elements they hold. */
    public DerInputStream getData() {
        return new DerInputStream(contents);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        DerOutputStream.writeLength(out, contents.length);
        out.writeBytes(contents);
        return out.toByteArray();
    }

    public String toString() {
        return String.format("[DerValue tag 0x%02X, %d bytes]", tag & 0xff, contents.length);
    }
}
