/*
 * Wraps an ASN.1 error message in a PDException subtype, so code that already catches PDException
 * also catches these errors; the one constructor hands the message unchanged to the superclass.
 */
package com.ibm.ambi.jasn1;

import com.tivoli.pd.jutil.PDException;

/**
 * Exception carrying a message for ASN.1 errors
 */
public class AsnException extends PDException {

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
//                               PUBLIC METHODS                              //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public AsnException(String msg)
    {
        super(msg);
    }
}
