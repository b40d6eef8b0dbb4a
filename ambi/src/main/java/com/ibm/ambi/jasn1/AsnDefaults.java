package com.ibm.ambi.jasn1;

/**
 * Holds the default value constant.
 */

public interface AsnDefaults {

    /**
     * constant value
     */
    final static int DEFAULT_VALUE = 0;

}
