/*
 * Subclass of PDUTF8String with no state or behaviour of its own. The String and char array
 * constructors forward to PDUTF8String. The no-argument constructor leaves the value unset, so
 * encode writes an empty UTF8String.
 */
package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable string.
 */
public class PDUTF8StringAlias extends PDUTF8String {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUTF8StringAlias()
    {
    }

    /**
     * Constructor
     */
    public PDUTF8StringAlias(String str)
    {
        super(str);
    }

    /**
     * Constructor
     */
    public PDUTF8StringAlias(char[] chars)
    {
        super(chars);
    }
}
