package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;

/**
 * All java to ASN.1 type translation classes must be extended from this base
 * class
 */

public abstract class PDAsnBase {

    /**
     * Indicates whether or not encoding/decodeing must completely meet the
     * DER specification.  Default is false.
     */
    protected static boolean strictMode = false;

    /**
     * Subclasses must implement decode, encode and getTag. getTag is package-private, so only this
     * package can add types. PDPointer and PDUTF8String compare tags to decide whether an incoming
     * element is theirs.
     */
    public static final String sourceVersion =
        "@(#)22  1.3 src/com/tivoli/pd/jasn1/PDASNBase.java, pd.jasn1, am417, 020821a 02/02/27 14:16:27\n";

    /**
     * Indicates whether or not to output extrainformation.  Default is false.
     */
    public static boolean verbose = false;

    /**
     * Decode this value from a DER input stream
     *
     * @param  derin    stream of DER encoded data
     * @exception  IOException Thrown if exceptions occur during decoding
     */
    protected abstract void decode( DerInputStream derin ) throws IOException;

    /**
     * Encode this value onto a DER output stream
     *
     * @param  derout   stream to write the DER encoding to
     * @exception  IOException Thrown if exceptions occur during encoding
     */
    protected abstract void encode( DerOutputStream derout ) throws IOException;

    /**
     * Returns the DER tag of this type
     *
     */
    abstract byte getTag();

}
