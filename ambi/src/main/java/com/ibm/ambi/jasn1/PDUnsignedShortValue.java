package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable integer that can hold values from 0
 * to 2^16-1.  These values will be returned as a int.
 */
public class PDUnsignedShortValue extends PDUnsignedShort {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUnsignedShortValue()
        throws UnsignedShortRangeException
    {
    }

    /**
     * Constructor
     */
    public PDUnsignedShortValue(int num)
        throws UnsignedShortRangeException
    {
        // Forwards to PDUnsignedShort, which throws UnsignedShortRangeException outside 0..65535.
        // The no-arg constructor leaves the value at 0.
        super(num);
    }

    /**
     * Constructor
     */
    public PDUnsignedShortValue(Integer in)
        throws UnsignedShortRangeException
    {
        super(in);
    }
}
