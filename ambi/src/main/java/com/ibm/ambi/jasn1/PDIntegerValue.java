/*
 * Subclass of PDInteger that adds no state or behaviour. Its constructors pass the value to the
 * matching PDInteger constructor, so it inherits encoding, decoding and the INTEGER tag. The
 * no-argument form starts at zero.
 */
package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable integer.
 */
public class PDIntegerValue extends PDInteger {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDIntegerValue()
    {
    }

    /**
     * Constructor
     */
    public PDIntegerValue(int num)
    {
        super(num);
    }

    /**
     * Constructor
     */
    public PDIntegerValue(Integer in)
    {
        super(in);
    }
}
