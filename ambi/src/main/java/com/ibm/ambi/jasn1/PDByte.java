package com.ibm.ambi.jasn1;

/**
 * This class is a DER decodable widen Java Byte type
 */
public class PDByte extends ASNByte {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public PDByte()
    {
    }

    /**
     * Constructor
     */
    public PDByte(byte num)
    {
        // Both value constructors pass straight to ASNByte. This class adds no fields, encoding or
        // tag of its own.
        super(num);
    }

    /**
     * Constructor
     */
    public PDByte(Byte num)
    {
        super(num);
    }
}
