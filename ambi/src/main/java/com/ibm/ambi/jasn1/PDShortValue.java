/*
 * Subclass of PDShort that adds nothing of its own; each constructor forwards its value to the
 * matching PDShort constructor, so all behaviour comes from PDShort.
 */
package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable short int.
 */
public class PDShortValue extends PDShort {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDShortValue()
    {
    }

    /**
     * Constructor
     */
    public PDShortValue(short num)
    {
        super(num);
    }

    /**
     * Constructor
     */
    public PDShortValue(Short num)
    {
        super(num);
    }
}
