/*
 * Adds nothing to PDUTF8String. Its String and char array constructors forward there, so the text
 * is stored as UTF-8 bytes. The no-argument form keeps no value, and encoding it yields an empty
 * UTF8String.
 */
package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable string.
 */
public class PDUTF8StringValue extends PDUTF8String {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUTF8StringValue()
    {
    }

    /**
     * Constructor
     */
    public PDUTF8StringValue(String str)
    {
        super(str);
    }

    /**
     * Constructor
     */
    public PDUTF8StringValue(char[] chars)
    {
        super(chars);
    }
}
