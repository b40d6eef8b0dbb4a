/*
 * Adds nothing to PDUnsignedIntegerWrapper. Both valued constructors forward to it and reach
 * PDUnsignedInteger's range check, which throws UnsignedIntegerRangeException outside 0 to
 * 4294967295. The no-argument constructor starts at zero and declares that exception, though its
 * chain never throws it.
 */
package com.ibm.ambi.jasn1;

/**
 * A PDUnsignedIntegerWrapper subtype holding values from 0 to 2^32-1.
 */
public class PDUnsignedIntegerAlias extends PDUnsignedIntegerWrapper {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUnsignedIntegerAlias()
        throws UnsignedIntegerRangeException
    {
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerAlias(long num)
        throws UnsignedIntegerRangeException
    {
        super(num);
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerAlias(Long in)
        throws UnsignedIntegerRangeException
    {
        super(in);
    }
}
