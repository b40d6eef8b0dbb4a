package com.ibm.ambi.jasn1;

import java.io.IOException;

/**
 * Thrown when decoding finds a value whose tag does not match the expected
 * one; the stream has been reset before it is thrown.
 */
class AsnPushBackException extends IOException {
    /**
     * No message or fields. The exception type alone signals the tag mismatch.
     */
    public static final String sourceVersion =  
        "@(#)17  1.1 src/com/tivoli/pd/jasn1/PDASNPushBackException.java, pd.jasn1, am417, 020821a 02/01/29 12:15:43\n";
}
