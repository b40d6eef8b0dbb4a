package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable integer that can hold values from 0
 * to 2^8-1.  These values will be returned as a short.
 */
public class PDUnsignedSmallValue extends PDUnsignedSmall {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUnsignedSmallValue()
        throws UnsignedSmallRangeException
    {
    }

    /**
     * Constructor
     */
    public PDUnsignedSmallValue(short num)
        throws UnsignedSmallRangeException
    {
        // Forwards to PDUnsignedSmall, which throws UnsignedSmallRangeException outside 0..255.
        // The no-arg constructor leaves the value at 0.
        super(num);
    }

    /**
     * Constructor
     */
    public PDUnsignedSmallValue(Short in)
        throws UnsignedSmallRangeException
    {
        super(in);
    }
}
