package com.ibm.ambi.jasn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class used to append header bytes at the beginning of serialized data into the stream.
 * This allows to identify data as ASN.1 serialized and carries version information.
 */
class AsnVersionHeader
{
    /**
     * Method used when writing serialized data into the stream to put a version number
     * into the header. <br><br>
     * The 4 bytes header is always written. If the version requested is VERSION, the
     * header bytes are written unchanged; otherwise the second header byte is replaced
     * by the requested version number.<br><br>
     *
     * @param out The stream to stamp the version number.
     * @param version The version number to write into the header.
     * @exception java.io.IOException
     */
    static void writeVersion(OutputStream out, int version) throws java.io.IOException
    {
        // The second byte of HEADER_BYTES already holds VERSION (2), so the shared array can be
        // written as is.
        if (version == AsnVersionHeader.VERSION)
        {
            out.write(AsnVersionHeader.HEADER_BYTES);
        }
        else
        {
            // Copy the header so the shared static array keeps its default version for later
            // calls.
            byte[] mybytes = new byte[AsnVersionHeader.HEADER_LENGTH];
            System.arraycopy(AsnVersionHeader.HEADER_BYTES, 0, mybytes, 0, AsnVersionHeader.HEADER_BYTES.length);
            // Only the low 8 bits are kept, so version 258 is stamped as 0x02.
            mybytes[1] = (byte)version;
            out.write(mybytes);
        }
    }
    
    /**
     * writeHeader method for Java to write the defined constant bytes to indicate serialized data follows
     *
     * @param out The stream to stamp the header.
     * @exception java.io.IOException
     */
    static void writeHeader(OutputStream out) throws java.io.IOException
    {
        out.write(AsnVersionHeader.HEADER_BYTES);
        
        return;
    }
    
    /**
     * Method used for reading to check the header: the buffer must be longer than the
     * header length and its second byte must match the given version.<br><br>
     *  
     * @param buf The buffer read from the stream.
     * @param version The version number the second byte is checked against.
     * @return The first byte of the buffer.
     * @exception java.io.IOException if the buffer is too short or the version does not match.
     */
    static int readVersion(byte[] buf, int version) throws java.io.IOException
    {
        // A buffer of exactly HEADER_LENGTH bytes is rejected, so at least one byte must follow
        // the header. The version check compares bytes, so 258 matches 2. buf[0] is sign-extended,
        // so values above 0x7F come back negative.
        if (buf.length > AsnVersionHeader.HEADER_LENGTH &&
            buf[1] == (byte)version) return buf[0];
        else
            throw new java.io.IOException("Bad version");
    }

    /** Header bytes to identify serialized data. */
    private static final byte HEADER_BYTES[] = new byte[]{0x4,0x2,(byte)0xAC,(byte)0xDC};

    /** Header length */
    private static final byte HEADER_LENGTH = 4;

    /** The default version, stored in the second header byte */
    static final int VERSION = 2;
}
