/*
 * Loads keystore settings for the operating-system user who runs the process, then opens that
 * keystore and pulls out the private key, certificate and subject DN for one configured alias. The
 * constructor does all of this at once. It resolves the user name and reads that user's entries
 * from the configuration file. It copies them into keyStoreProperties under keys that do not
 * depend on the user, then calls the accessors in order, each filling a cached field the next one
 * needs. Later accessor calls return the cached values, and any missing entry makes construction
 * fail with an AMBIException.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jcfg.AMBIConfig;

import com.ibm.ambi.nls.pdmjumsg;
import java.io.File;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Properties;

/**
 * The AMBIUserInfoProvider provides account information for the user in the
 * running process.
 */
public class UserInfoProvider2 implements KeyCredentials{

	private static final String CLASS_NAME = "com.ibm.ambi.AMBIUserInfoProvider";
	private static final long TRACE_ID = 8778913153024L;
	private static String OS_NAME = System.getProperty("os.name");
	private static boolean IS_WINDOWS = OS_NAME.startsWith("Windows");

	private KeyStoreView keyStore = null;
	private X509Certificate userCertificate = null;
	private String userName = null;
	private DistinguishedName userDN = null;
	private String credentialAlias = null;
	private Properties keyStoreProperties = new Properties();

	public UserInfoProvider2() throws AMBIException {
		final String myName = "<AMBIUserInfoProvider.constructor>";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		final File localOptionsFile = AMBIPath.getPath(IAMBIPathConstants.AMBI_ETC_KEYSTORE_PROPERTIES);
		AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName, "Opening properties file " + localOptionsFile);	
		// Called only for its side effect of filling userName from the user.name system property,
		// which userKey needs on the next line.
		getKeyStoreType();
		// Property keys use the upper-cased user name on Windows
		String userKey = userName;
		// For example, user "jsmith" on Windows is looked up as "JSMITH.keystore.file". userName
		// keeps its original case for the error message.
		if (IS_WINDOWS)
			userKey = userName.toUpperCase();
		try{
			AMBIConfig options = new AMBIConfig(localOptionsFile.toURL());

			String userkeyStoreFile = options.getValue(userKey + ".keystore.file");
			// Only the keystore file is checked here. If it is absent or empty, the user has no
			// PKI mapping and the error names that user.
			if (userkeyStoreFile == null || userkeyStoreFile.equals("")) {
				throw AMBIRasHelper.makeException(pdmjumsg.mju_user_not_mapped_to_pki_identity, new Object[] { userName },
						null, Locale.getDefault(), CLASS_NAME, myName, null);
			}
			
			String keyStorePassphrase = options.getValue(userKey + ".keystore.passphrase");
			String privateKeyPassphrase = options.getValue(userKey + ".keystore.privatekey.passphrase");
			String keyStoreType = options.getValue(userKey + ".keystore.type");
			String keyStoreProvider = options.getValue (userKey + ".keystore.provider");
			credentialAlias = options.getValue(userKey + ".keystore.credential.alias");

			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName, 
				"user.name: " + userKey);
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName, 
				"user.keystore.file: " + userkeyStoreFile);
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName, 
				"user.keystore.type: " + keyStoreType);			
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName, 
				"user.keystore.provider: " + keyStoreProvider);			
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, myName,
				"user.keystore.credential.alias: " + credentialAlias);			

			// Properties rejects null values with NullPointerException. So a missing passphrase,
			// type, provider or alias ends in the generic wrapped error below.
			keyStoreProperties.setProperty(".keystore.file", userkeyStoreFile);
			keyStoreProperties.setProperty(".keystore.passphrase", keyStorePassphrase);
			keyStoreProperties.setProperty(".keystore.privatekey.passphrase", privateKeyPassphrase);
			keyStoreProperties.setProperty(".keystore.type", keyStoreType);
			keyStoreProperties.setProperty(".keystore.provider",
					keyStoreProvider);
			keyStoreProperties.setProperty(".keystore.credential.alias",
					credentialAlias);
		} catch (AMBIException pe1) {
			// Rethrown as is so the not-mapped message is not wrapped a second time. Any other
			// failure gets the generic message with its cause attached.
			throw pe1;
		} catch (Exception pe3) {
			throw AMBIRasHelper.makeException(pdmjumsg.smallest_mju_message_id, null, pe3, Locale.getDefault(), CLASS_NAME,
					myName, null);
		}

		// The order matters. The keystore must be open before the key lookup, and getPrivateKey
		// also caches userCertificate, which getAlias needs to derive the DN. The last
		// getKeyStoreType call only returns the cached name.
		getKeyStore();
		getPrivateKey();
		getCertificate();
		getAlias();
		getKeyStoreType();

		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
	}

	public String getKeyStoreType() throws AMBIException {
		final String myName = "getUserName";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		// The property is read once; every later call returns the same cached name.
		if (userName == null) {
			userName = System.getProperty("user.name");
		}
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
		return userName;
	}

	public PrivateKey getPrivateKey() throws AMBIException {
		final String myName = "getUserPrivateKey";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		PrivateKey privateKey = null;
		// If the keystore is not open, both values stay null and the check below throws. The
		// certificate is fetched here too, so one call confirms the alias has both a key and a
		// certificate.
		if (keyStore != null) {
			privateKey = keyStore.getKey(credentialAlias);
			if (userCertificate == null) {
				userCertificate = keyStore.getCertificate(credentialAlias);
			}
		}
		if (privateKey == null || userCertificate == null) {
			// The message carries the alias and the keystore file path so the bad mapping can be
			// found.
			throw AMBIRasHelper.makeException(pdmjumsg.mju_user_privatekey_not_found, new String[] {
					credentialAlias,
					keyStoreProperties.getProperty(".keystore.file") }, null,
					Locale.getDefault(), CLASS_NAME, myName, null);
		} else {
			AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
			return privateKey;
		}
	}

	public X509Certificate getCertificate() throws AMBIException {
		final String myName = "getUserCertificate";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		// The keystore is consulted only on the first successful call; after that the cached
		// certificate is returned.
		if (userCertificate == null) {
			if (keyStore != null)
				userCertificate = keyStore.getCertificate(credentialAlias);
			if (userCertificate == null)
				throw AMBIRasHelper.makeException(pdmjumsg.mju_user_certificate_not_found, new String[] {
						credentialAlias,
						keyStoreProperties.getProperty(".keystore.file") }, null,
						Locale.getDefault(), CLASS_NAME, myName, null);
		}
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
		return userCertificate;
	}

	public KeyStoreView getKeyStore() throws AMBIException {
		final String myName = "getKeyStore";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		// The first call opens the store from the user-independent properties built in the
		// constructor, and later calls reuse it.
		if (keyStore == null) {
			keyStore = KeyStoreFactory.getInstance(keyStoreProperties);		
		}
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
		return keyStore;
	}

	public String getAlias() throws AMBIException {
		final String myName = "getUserDN";
		AMBIRasHelper.juTrcLog.isLogging();
		final long entryExitId = 1082331758592L;
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
		// The DN is parsed once from the certificate subject and its string form returned each
		// time. There is no fallback to the keystore, so a certificate must already be cached.
		if (userDN == null) {
			if (userCertificate == null) {
				throw AMBIRasHelper.makeException(pdmjumsg.mju_user_certificate_is_null, new String[] {
						credentialAlias,
						keyStoreProperties.getProperty(".keystore.file") }, null,
						Locale.getDefault(), CLASS_NAME, myName, null);
			}
			userDN = new DistinguishedName(userCertificate.getSubjectDN()
					.getName());
		}
		AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
		return userDN.toString();
	}

}
