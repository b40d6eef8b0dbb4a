/*
 * Keystore property-name suffixes, each beginning with a dot, plus default keystore type and
 * provider names.
 */
package com.ibm.ambi.jcfg;

public interface IKeystoreConstants {

  public static final String KEYSTORE_FILE
      = ".keystore.file";
  public static final String KEYSTORE_PASSPHRASE
      = ".keystore.passphrase";
  public static final String KEYSTORE_TYPE
      = ".keystore.type";
  public static final String KEYSTORE_PROVIDER
      = ".keystore.provider";
  public static final String KEYSTORE_CREDENTIAL_ALIAS
      = ".keystore.credential.alias";
  public static final String KEYSTORE_PRIVATEKEY_PASSPHRASE
      = ".keystore.privatekey.passphrase";
  public static final String KEYSTORE_PASSPHRASES_PROTECTION
      = ".keystore.passphrases.protection";

  /**
   * Standard Java keystore type name.
   */
  public static final String JKS_TYPE
      = "JKS";
  /**
   * Same provider name that AMBISecurity registers and returns from getProvider.
   */
  public static final String IBMJCE_PROVIDER
      = "IBMJCE";
}
