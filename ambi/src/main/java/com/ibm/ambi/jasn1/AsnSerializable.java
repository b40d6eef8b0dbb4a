package com.ibm.ambi.jasn1;

/**
 * Marker interface for serializable ASN.1 classes.
 */
public interface AsnSerializable {
    // no methods in an implementation of this interface.
}
