package com.ibm.ambi.jutil;

/**
 * IAMBIHeaderConstants
 *
 * This interface defines header substructure information for a version 2.0 protection message.
 *
 */
public interface IAMBIHeaderConstants
{
    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final int AMBI_HEADER_SIZE          = 104;
    
    /**
     * Default AMBI pre-computed header constant field.
     */
    public static final int AMBI_HEADER_DEFAULT_FIELD_LENGTH = 8;

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final int AMBI_HEADER_STRUCTID_LENGTH = 4;

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final byte[] AMBI_HEADER_STRUCTID     = {0x50, 0x44, 0x4D, 0x51}; // PDMQ

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final int AMBI_HEADER_DEFAULT_CCSID = 1208; // Utf-8

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final byte AMBI_HEADER_VERSION_MAJOR = 2;

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final byte AMBI_HEADER_VERSION_MINOR = 0;

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final byte AMBI_HEADER_DEFAULT_ENCODING = 1;

    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final byte AMBI_HEADER_ENCODING_REVERSED = 2;
     
    /** 
     * Default AMBI pre-computed header constant field.
     */
    public static final int AMBI_HEADER_DYNAMIC_Q_LENGTH = 48;

    /** 
     * Null message flag.
     */
    public static final byte AMBI_HEADER_NULL_MSG_FLAG = 0x01;

    /** 
     * Signing protection type.
     */
    public static final byte AMBI_HEADER_PROTECTION_TYPE_SIGN = 0x04;

    /** 
     * Sealing protection type.
     */
    public static final byte AMBI_HEADER_PROTECTION_TYPE_SEAL = 0x08;
}
