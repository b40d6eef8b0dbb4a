// Stand-in for the vendor JDK's CharacterEncoder: base of the byte-to-text encoders.
package com.ibm.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class CharacterEncoder {

    public abstract void encode(byte[] data, OutputStream out) throws IOException;

    public String encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encode(data, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Like encode, ending with a line break. */
    public String encodeBuffer(byte[] data) {
        return encode(data) + System.lineSeparator();
    }
}
