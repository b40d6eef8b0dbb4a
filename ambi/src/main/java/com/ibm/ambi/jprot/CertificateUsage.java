package com.ibm.ambi.jprot;

/**
 * Key usages (X.509 KeyUsage bits 0..8) a certificate must have to sign or to receive the
 * content key of a message, and the bits that are compared.
 */
class CertificateUsage {

  /** digitalSignature (bit 0). */
  static final boolean[] SIGNING_USAGE = { true, false, false, false, false, false, false, false, false };

  /** keyEncipherment (bit 2). */
  static final boolean[] ENCRYPTION_USAGE = { false, false, true, false, false, false, false, false, false };

  static final int[] SIGNING_EXTENDED_USAGE = { 0 };

  static final int[] ENCRYPTION_EXTENDED_USAGE = { 2 };

  /** The names of the KeyUsage bits, by bit index. */
  static final String[] USAGE_NAMES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
      "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
}
