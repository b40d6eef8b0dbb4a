package com.ibm.ambi.jasn1;

/**
 * Marker interface for tagged classes.
 */
public interface AsnTagged {
    // no methods in an implementation of this interface.
}
