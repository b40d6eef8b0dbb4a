/*
 * Subclass of PDUnsignedInteger with no additions. The long and Long constructors pass their
 * argument up to the range check there. The no-argument form starts at zero without any check that
 * could throw.
 */
package com.ibm.ambi.jasn1;

/**
 * A PDUnsignedInteger subtype holding values from 0 to 2^32-1.
 */
public class PDUnsignedIntegerWrapper extends PDUnsignedInteger {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDUnsignedIntegerWrapper()
        throws UnsignedIntegerRangeException
    {
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerWrapper(long num)
        throws UnsignedIntegerRangeException
    {
        super(num);
    }

    /**
     * Constructor
     */
    public PDUnsignedIntegerWrapper(Long in)
        throws UnsignedIntegerRangeException
    {
        super(in);
    }
}
