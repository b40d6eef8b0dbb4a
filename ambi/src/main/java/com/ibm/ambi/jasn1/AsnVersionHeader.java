package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class for reading and writing 4 byte encoding headers, by default for
 * version 2 encodings.
 */
class AsnVersionHeader {

    static final int VERSION = 2;
    static final int HEADER_LENGTH = 4;
    private final static byte TAG = DerValue.tag_OctetString;
    /**
     * Layout is four bytes: the OCTET STRING tag, the version, and two fixed trailing bytes.
     */
    private final static byte[] HEADER_BYTES = new byte[]{
       TAG, (byte)VERSION, (byte)0xac, (byte)0xdc };

    /**
     * Writes the 4 byte header for a specified encoding version.
     *
     * @param out      the output stream to write the version marker bytes to.
     * @param version  the encoding version.
     */
    static void writeVersion(OutputStream out, int version)
        throws IOException
    {
        if(version == VERSION) {
            out.write(HEADER_BYTES);
        } else {
            // Works on a copy, so the shared HEADER_BYTES stay intact. Only byte 1, the version,
            // differs from the default header.
            byte[] vers = new byte[HEADER_BYTES.length];
            System.arraycopy(HEADER_BYTES, 0, vers, 0, HEADER_BYTES.length);
            vers[1] = (byte)version;
            out.write(vers);
        }
    }

    /**
     * Writes a 4 byte header for version 2 encodings.
     *
     * @param out     the output stream to write the version marker bytes to.
     */
    static void writeHeader(OutputStream out)
        throws IOException
    {
        out.write(HEADER_BYTES);
    }

    /**
     * Read the version of an ASN.1 encoding
     *
     * @param  buf      the byte array with initializeation data in it
     * @param  version  the supported version
     */
    static int readVersion(byte[] buf, int version) throws IOException {
        // The buffer must be longer than the 4-byte header, and byte 1 must equal the expected
        // version. The value returned is that version, byte 1.
        if (buf.length > HEADER_BYTES.length && buf[1] == (byte)version) {
            return buf[1];
        } else {
            throw new IOException("Bad version");
        }
    }
}
