package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable integer that can hold values from 0
 * to 2^32-1.  These values will be returned as a long.
 */
public class PDUnsignedIntegerValue extends PDUnsignedInteger {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUnsignedIntegerValue()
        throws UnsignedIntegerRangeException
    {
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerValue(long num)
        throws UnsignedIntegerRangeException
    {
        // Forwards to PDUnsignedInteger, whose check throws UnsignedIntegerRangeException for
        // values outside 0..4294967295. The no-arg constructor only inherits the value 0.
        super(num);
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerValue(Long in)
        throws UnsignedIntegerRangeException
    {
        super(in);
    }
}
