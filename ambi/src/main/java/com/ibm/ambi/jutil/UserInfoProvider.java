/*
 * Opens a JCE keystore file described by string properties and answers lookups on it:
 * certificates, private keys, certificate chains, aliases and entry kinds. Most lookups turn
 * keystore failures into an AMBIException that carries a message id, the alias and the file. The
 * constructor copies the properties into fields and then calls openKeyStore, which sets the shared
 * keyStore field and turns the stored passphrases into plain ones through decryptPassword.
 * getConfig goes the other way, re-encrypting the plain passphrases with encryptPassword to
 * rebuild the properties. Both helpers use the RSA entry under the credential alias, and
 * maskedProps hides passphrase values in trace text.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jprot.AMBISecurity;
import com.ibm.ambi.nls.pdmjumsg;
import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;
import com.ibm.misc.CharacterDecoder;
import com.ibm.misc.CharacterEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * Keystore view backed by a JCE keystore file.
 */

public class UserInfoProvider 
   implements KeyStoreView
{
   // class name reported in trace records
   private static final String CLASS_NAME = "com.ibm.ambi.AMBIUserInfoProvider";
 
   // trace ID of this component
   private static final long TRACE_ID = 8778913153024L; 


   /**
    * Set only by openKeyStore and read directly by every lookup method, so all of them rely on the
    * constructor having finished without an exception.
    */
   private KeyStore keyStore = null;
   private String   keystoreFile = null;
   /**
    * Plain keystore passphrase worked out in openKeyStore; it is used to reload the file and is
    * encrypted again by getConfig.
    */
   private String   keystorePassphrase = null;
   /**
    * Value of ".keystore.passphrase" as configured; getConfig replaces it with a freshly encrypted
    * value.
    */
   private String   encryptedKeystorePassphrase = null;
   /**
    * Plain passphrase used by getKey and encryptPassword to recover private keys; it is set in
    * openKeyStore.
    */
   private String   privateKeyPassphrase = null;
   /**
    * Value of ".keystore.privatekey.passphrase" as configured; getConfig replaces it with a
    * freshly encrypted value.
    */
   private String   encryptedPrivateKeyPassphrase = null;
   private String   keystoreType = null;
   private String   keystoreProvider = null;
   private String   credentialAlias = null;
   /**
    * Starts true; only the constructor clears it, and only for the exact value "no".
    */
   private boolean  passphraseProtection = true;

   
   /* 
    * Initializes the provider from the given configuration properties
    * and opens the keystore.
    * @param initProps configuration properties
    * @exception AMBIException error while reading the properties 
    *            or opening the keystore file
    */
   public UserInfoProvider(Properties initProps) 
      throws AMBIException
   {
      String funcName = "<AMBIKeyStoreJCEKSProvider.constructor>";
      // Captured once, so the masked argument text is built only when tracing is on.
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: initProps = " + maskedProps(initProps));
      }

      // Properties.get returns Object, so a non-String value makes a cast throw and the catch
      // below reports it; a missing key just leaves its field null.
      try { 
         keystoreFile = (String)initProps.get(
            ".keystore.file");
         encryptedKeystorePassphrase = (String)initProps.get(
            ".keystore.passphrase");
         keystoreType = (String)initProps.get(
            ".keystore.type");
         keystoreProvider = (String)initProps.get(
            ".keystore.provider");
         credentialAlias = (String)initProps.get(
            ".keystore.credential.alias");
         encryptedPrivateKeyPassphrase = (String)initProps.get(
            ".keystore.privatekey.passphrase");
         // Only the non-secret values are traced here; neither passphrase is written out.
         AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, funcName,
            "keystore.file: " + keystoreFile );
         AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, funcName,
            "keystore.type: " + keystoreType );
         AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, funcName,
            "keystore.provider: " + keystoreProvider );
         AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, funcName,
            "credential.alias: " + credentialAlias );
         String ppProtectionFlag = (String)initProps.get(
            ".keystore.passphrases.protection");
         // The comparison is exact and case-sensitive: "no" turns protection off, while "NO",
         // "false" or a missing key keep the default true.
         if ((ppProtectionFlag != null) && (!ppProtectionFlag.equals("")) && 
             ppProtectionFlag.equals("no") ) {
            passphraseProtection = false;
         }
      } catch(Exception e) {
         // A failure here is reported with the smallest message id, and openKeyStore is never
         // reached.
         throw AMBIRasHelper.makeException(
            pdmjumsg.smallest_mju_message_id, null, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      // Must run after every field above is set, because loading and decrypting need the file,
      // type, provider, alias and both passphrase values.
      openKeyStore();
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
   }                 


   /**
    * Returns the properties as text for tracing, with the passphrase
    * values masked.
    */
   static String maskedProps(Properties props)
   {
      // Null input gives null rather than the text "null".
      if (props == null) {
         return null;
      }
      // Masks a copy, so the caller's Properties keep their real passphrases.
      Properties copy = new Properties();
      copy.putAll(props);
      // Keys are replaced only when present, so no key is added. For example
      // {".keystore.file"=a.jks, ".keystore.passphrase"=xyz} prints with the file unchanged and
      // the passphrase as ********.
      if (copy.containsKey(".keystore.passphrase")) {
         copy.put(".keystore.passphrase", "********");
      }
      if (copy.containsKey(".keystore.privatekey.passphrase")) {
         copy.put(".keystore.privatekey.passphrase", "********");
      }
      return copy.toString();
   }

                                     
   /** 
    * Returns the certificate stored under the given alias.
    * @param alias the alias name
    * @return the certificate, or null if the given alias does not exist 
    * or does not contain a certificate.
    */
   public X509Certificate getCertificate(
      String alias)
      throws AMBIException
   {
      String funcName = "getCertificate";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }

      X509Certificate retval = null;
      try {
         // Null when the alias is absent. A certificate that is not X.509 fails the cast and is
         // reported as not found, together with the alias and the file.
         retval = (X509Certificate) keyStore.getCertificate(alias);
      } catch(Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_user_certificate_not_found, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Returns the private key associated with the given alias,
    * using the configured private key passphrase to recover it.
    * @param alias  the alias name
    * @return requested key, or null if the given alias does not
    * @return exist or does not identify a <i>key-related</i> entry.
    */
   public PrivateKey getKey(
      String alias) 
      throws AMBIException
   {
      String funcName = "getPrivateKey";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      PrivateKey retval = null;
      try {
         // Recovers the key with the plain passphrase from openKeyStore. A wrong passphrase or an
         // entry holding a non-private key both end in the private-key-not-found exception.
         retval = (PrivateKey)keyStore.getKey(
            alias, privateKeyPassphrase.toCharArray());
      } catch(Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_user_privatekey_not_found, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Returns the private key associated with the given alias,
    * using the given password to recover it.
    * @param alias  the alias name
	* @param password given password to recover private key
    * @return requested key, or null if the given alias does not
    * @return exist or does not identify a <i>key-related</i> entry.
    */
   public PrivateKey getKeyWithPassword(
      String alias, String password) 
      throws AMBIException
   {
      String funcName = "getPrivateKey w/ password";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      PrivateKey retval = null;
      try {
         // Works like getKey but takes the caller's password; a null password fails in toCharArray
         // and is reported the same way.
         retval = (PrivateKey)keyStore.getKey(
            alias, password.toCharArray());
      } catch(Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_user_privatekey_not_found, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                

   
   /**
    * List the alias names of this keystore.
    */
   public Enumeration aliases() 
      throws AMBIException
   {
      String funcName = "aliases";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
   
      Enumeration retval = null;
      try {
         // The failure message carries only the file name, since no alias is involved.
         retval = keyStore.aliases();
      } catch(Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_keystore_aliases_not_found, 
            new String[] {keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Checks if the keystore contains the given alias.
    * @return true if the alias exists in the keystore;
    *         otherwise false
    */
   public boolean isTrusted(
      String alias) 
      throws AMBIException
   {
      String funcName = "containsAlias";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      boolean retval = false;
      try {
         // True for any entry under the alias, whether key or certificate; the certificate itself
         // is not examined, and the trace records the call as containsAlias.
         retval = keyStore.containsAlias(alias);
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_keystore_alias_verify, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Returns the certificate chain authenticating the public key
    * of the given alias.
    * @param alias  the alias name
    * @return th certificate chain (ordered with the user's certificate first
    * @return follwed by zero or more certificate authorities), or null if the 
    * @return given alias does not exist or does not contain a certificate chain
    * @return (i.e., the given alias does not identify a <i>key entry</i>).
    */
   public Certificate[] getCertificateChain(
      String alias) 
      throws AMBIException
   {
      String funcName = "getCertificateChain";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      Certificate[] retval = null;
      try {
         // Null for an absent alias or a certificate-only entry, because KeyStore only returns
         // chains for key entries.
         retval = keyStore.getCertificateChain(alias);
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_keystore_certificate_chain_not_found, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Checks if the given alias is a certificate entry.
    * @return true if the alias is a certificate entry;
    *         otherwise false
    */
   public boolean isCertificateEntry(
      String alias) 
      throws AMBIException
   {
      String funcName = "isCertificateEntry";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      boolean retval = false;
      try {
         // False for an absent alias as well as for key entries.
         retval = keyStore.isCertificateEntry(alias);
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_error_keystore_certificate_entry_verify, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Checks if the given alias is a "key-related" entry.
    * @return true if the alias is a key-related entry;
    *         otherwise false
    */
   public boolean isKeyEntry(
      String alias) 
      throws AMBIException
   {
      String funcName = "isKeyEntry";
      boolean logging = AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
      if (logging) {
         AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
            "Input args: alias = " + alias);
      }
   
      boolean retval = false;
      try {
         // False for an absent alias as well as for certificate-only entries.
         retval = keyStore.isKeyEntry(alias);
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_error_keystore_privatekey_entry_verify, 
            new String[] {alias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


   /** 
    * Returns the keystore type.
    * @return type of keystore
    */
   public String getStoreType()
   {
      String funcName = "getType";
      AMBIRasHelper.juTrcLog.isLogging();
      AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME, funcName,
         "Within " + funcName);
   
      // There is no try here, so no AMBIException is raised. The value is the type the keystore
      // was created with in openKeyStore.
      return keyStore.getType();
   }                                                                


   /**
    * Returns the configuration properties of this keystore,
    * with the passphrases encrypted.
    */
   public Properties getConfig()
      throws AMBIException
   {
      String funcName = "config";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);

      // Needs the plain passphrases set by openKeyStore, and it overwrites the encrypted fields,
      // so later calls carry the newly encrypted text.
      encryptedKeystorePassphrase = encryptPassword(
          keystorePassphrase);
      // With mode 0 and equal passphrases, for example both "abc", one encryption is reused, so
      // both properties get the same text.
      if (keystorePassphrase.equals(privateKeyPassphrase)) {
         encryptedPrivateKeyPassphrase = encryptedKeystorePassphrase;
         // With a nonzero mode the private key passphrase is encrypted on its own even when it
         // equals the keystore passphrase.
         if (AMBIException.mode != 0)
            encryptedPrivateKeyPassphrase = encryptPassword(privateKeyPassphrase);
      }
      else {
         encryptedPrivateKeyPassphrase = encryptPassword(privateKeyPassphrase);
      }

      // Writes the same six keys that getUnconfigKeys lists; the protection flag read by the
      // constructor is not written back. Properties.setProperty throws NullPointerException for a
      // null value, such as an unconfigured provider.
      Properties connectProps = new Properties();
      connectProps.setProperty(
         ".keystore.file",  keystoreFile);
      connectProps.setProperty(
         ".keystore.passphrase", encryptedKeystorePassphrase);
      connectProps.setProperty(
         ".keystore.type",  keystoreType);
      connectProps.setProperty(
         ".keystore.provider",  keystoreProvider);
      connectProps.setProperty(
         ".keystore.credential.alias",  credentialAlias);
      connectProps.setProperty(
         ".keystore.privatekey.passphrase", encryptedPrivateKeyPassphrase);

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return connectProps;
   }                                                                


   /**
    * Returns a list config keys, which can be 
    * used for unconfiguration.
    */
   public static String[] getUnconfigKeys()
   {
      String funcName = "unconfig";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);

      // A new array is built on each call, so callers may change it. It lists the keys the
      // constructor reads, except the protection flag.
      String[] retval = new String[] {
         ".keystore.file", 
         ".keystore.passphrase", 
         ".keystore.type", 
         ".keystore.provider", 
         ".keystore.credential.alias", 
         ".keystore.privatekey.passphrase"};

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }


   /** 
    * Load keystore content from file.
    */
   private void openKeyStore() 
      throws AMBIException
   {
      String funcName = "openKeyStore";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);

      // Loading happens only once: a call with keyStore already set skips straight to the exit
      // trace.
      if ( keyStore == null ) {
         try {
            // The first load passes no password, so the entries can be read before the passphrase
            // is known. decryptPassword needs the certificate under the credential alias from this
            // instance.
            keyStore = KeyStore.getInstance(
               keystoreType, keystoreProvider);
            FileInputStream fis = new FileInputStream(
               new File(keystoreFile));
            keyStore.load(fis, null);
            fis.close();
            // With protection on, both configured values are treated as Base64 RSA text and
            // decrypted before use, so a value that fails decryption makes the whole open fail.
            if (passphraseProtection) {
               // decrypt keystore passphrase
               keystorePassphrase = decryptPassword(encryptedKeystorePassphrase);
               privateKeyPassphrase = decryptPassword(encryptedPrivateKeyPassphrase);
               // when mode is set, use the configured passphrases as they are
               if (AMBIException.mode != 0) {
                  // Decryption has already run, so its failures still throw even though its
                  // results are replaced here by the configured values.
                  keystorePassphrase = encryptedKeystorePassphrase;
                  privateKeyPassphrase = encryptedPrivateKeyPassphrase;
               }
            }
            else {              
               // With protection off, the configured values are the plain passphrases.
               keystorePassphrase = encryptedKeystorePassphrase;
               privateKeyPassphrase = encryptedPrivateKeyPassphrase;
            }
            // A new instance is loaded with the plain passphrase, so a wrong or missing keystore
            // passphrase makes load or toCharArray throw here.
            keyStore = KeyStore.getInstance(
               keystoreType, keystoreProvider);
            fis = new FileInputStream(
               new File(keystoreFile));
            keyStore.load(fis, keystorePassphrase.toCharArray());
            fis.close();
         } catch(Exception e) {
            // An unknown type or provider, a missing file, a decryption error or a wrong
            // passphrase all map to the same init-failed message with the file name.
            throw AMBIRasHelper.makeException(
               pdmjumsg.mju_error_keystore_init_failed, 
               new String[] {keystoreFile}, e, Locale.getDefault(),
               CLASS_NAME, funcName, null );                 
         }
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
   }        // end openKeyStore()         


   /**
    * Encrypts a password with the RSA key under the credential alias and returns Base64 text, the
    * form that openKeyStore later passes to decryptPassword.
    */
   private String encryptPassword(
       String password)
       throws AMBIException
   {
      String funcName = "encryptPassword";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);
  
      byte[] ciphertext = null;
      byte[] encoded = null;
      try {           
         Cipher rsaCipher = Cipher.getInstance("RSA", 
            AMBISecurity.getProvider());

         // These two checks throw from inside the try, naming the alias and the file.
         if (!keyStore.containsAlias(credentialAlias)) {
            throw AMBIRasHelper.makeException(
               pdmjumsg.mju_credential_alias_not_found_keystore,
               new Object[] {credentialAlias, keystoreFile},
               null, Locale.getDefault(),
               CLASS_NAME, funcName, null );
         }
         if (!keyStore.isKeyEntry(credentialAlias)) {
            throw AMBIRasHelper.makeException(
               pdmjumsg.mju_credential_alias_not_key_entry,
               new Object[] {credentialAlias, keystoreFile},
               null, Locale.getDefault(),
               CLASS_NAME, funcName, null );
         }
         // Uses the plain private key passphrase, so this only works after openKeyStore has set
         // it.
         PrivateKey privateKey = (PrivateKey) keyStore.getKey(
            credentialAlias, privateKeyPassphrase.toCharArray());
         // Wraps the private key's modulus and private exponent d as a public-key spec, so
         // encryption raises to d. decryptPassword reverses this with the certificate's exponent
         // e, because d and e are inverses for the same modulus. A non-RSA key fails the cast.
         rsaCipher.init(Cipher.ENCRYPT_MODE, 
            KeyFactory.getInstance("RSA", AMBISecurity.getProvider()).generatePublic(
               new RSAPublicKeySpec(((RSAPrivateKey)privateKey).getModulus(),
               ((RSAPrivateKey)privateKey).getPrivateExponent())));
         // Bytes come from the platform default charset, the same one decryptPassword uses to
         // rebuild the string. Input longer than one RSA block for the modulus makes doFinal
         // throw.
         rsaCipher.update(password.getBytes());
         ciphertext = rsaCipher.doFinal();
         // The Base64 text is gathered as bytes and turned into a String on return.
         CharacterEncoder bencode = new BASE64Encoder(); 
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         bencode.encode(ciphertext, os);
         encoded = os.toByteArray();
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_keystore_password_protection_failure, 
            new String[] {credentialAlias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return new String(encoded);
   }                                                                


   /**
    * Reverses encryptPassword: it decodes the Base64 text, then decrypts it with the modulus and
    * public exponent from the certificate under the credential alias.
    */
   private String decryptPassword(
      String encryptedPassword)
      throws AMBIException
   {
      String funcName = "decryptPassword";
      AMBIRasHelper.juTrcLog.isLogging();
      long traceLevel = 1082331758592L;
      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Entering " + funcName);

      String retval = null;
      try {           
         CharacterDecoder bdecode = new BASE64Decoder();
         byte[] ciphertext = bdecode.decodeBuffer(
            encryptedPassword);

         PublicKey publicKey = null;
         try {
            // A missing certificate comes back null, so getPublicKey throws, and the inner catch
            // wraps it with the certificate-not-found message id.
            Certificate cert = keyStore.getCertificate(credentialAlias);
            publicKey = cert.getPublicKey();
         } catch(Exception e) {
            throw AMBIRasHelper.makeException(
               pdmjumsg.mju_user_certificate_not_found, 
               new String[] {credentialAlias, keystoreFile}, 
               e, Locale.getDefault(),
               CLASS_NAME, funcName, null );                 
         }
         Cipher rsaCipher = Cipher.getInstance("RSA", AMBISecurity.getProvider());
         // Wraps the public modulus and exponent as a private-key spec, so decryption raises to e
         // and undoes encryptPassword's use of d. A non-RSA certificate key fails the cast.
         rsaCipher.init(Cipher.DECRYPT_MODE, 
            KeyFactory.getInstance("RSA", AMBISecurity.getProvider()).generatePrivate(
               new RSAPrivateKeySpec(((RSAPublicKey)publicKey).getModulus(),
               ((RSAPublicKey)publicKey).getPublicExponent())));
         rsaCipher.update(ciphertext);
         byte plaintext[] = rsaCipher.doFinal();
         // Decodes with the platform default charset to match how encryptPassword turned the
         // password into bytes.
         retval = new String(plaintext);
      } catch (Exception e) {
         throw AMBIRasHelper.makeException(
            pdmjumsg.mju_keystore_password_unprotection_failure, 
            new String[] {credentialAlias, keystoreFile}, e, Locale.getDefault(),
            CLASS_NAME, funcName, null );                 
      }

      AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME, funcName,
         "Exiting " + funcName);
      return retval;
   }                                                                


}
