package com.ibm.ambi.jprot;

/**
 * Constants of message protection: the names of the qualities of protection and the Java names
 * of the algorithm ids a policy carries.
 */
public interface IAMBIMessageProtectionConstants {

  /**
   * Names of the qualities of protection, indexed by QOP: 0 no protection, 1 signed (integrity),
   * 2 signed and encrypted (privacy).
   */
  public static final String[] QOP_NAMES = { "none", "integrity", "privacy" };

  /**
   * Java names of the signature algorithms, indexed by the policy's algorithm id / 256
   * (0 none, 256 MD2withRSA, 512 MD5withRSA, 768 SHA1withRSA).
   */
  public static final String[] MAP_ACME_TO_JAVA_SIG_ALG = { null, "MD2withRSA", "MD5withRSA", "SHA1withRSA" };

  /**
   * Java names of the encryption algorithms, indexed by the policy's algorithm id / 256
   * (0 none, 256 RC2, 512 DES, 768 DESede, 1024 AES128, 1280 AES256).
   */
  public static final String[] MAP_ACME_TO_JAVA_ENC_ALG = { null, "RC2", "DES", "DESede", "AES128", "AES256" };
}
