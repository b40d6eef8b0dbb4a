package com.ibm.ambi.jutil;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * This interface represents a public key credential for a particular
 * user.
 */
public interface KeyCredentials {

    /**
     * Returns the key store in which the credentials are kept.
     * 
     * @return The key store object. 
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public KeyStoreView getKeyStore() throws AMBIException;

    /**
     * Returns the type of the key store in which the credentials are kept.
     * 
     * @return The key store type. 
     * @throws AMBIException This exception is thrown when there
     * are problems getting the keystore type.
     **/
    public String getKeyStoreType() throws AMBIException;

    /**
     * Returns the alias in the key store for this key credentials object.
     * 
     * @return The alias in the key store.
     * @throws AMBIException This exception is thrown when there 
     * are problems getting the alias.
     **/
    public String getAlias() throws AMBIException;

    /**
     * Returns the private key. 
     * The private key can be used to digitally sign data.
     * 
     * @return The private key.
     * @throws AMBIException This exception is thrown when there
     * are problems getting the private key.
     **/
    public PrivateKey getPrivateKey() throws AMBIException;

    /**
     * Returns the public certificate associated with this object.
     * 
     * @return The public certificate. 
     * @throws AMBIException This exception is thrown when there
     * are problems getting the public certificate.
     **/
    public X509Certificate getCertificate() throws AMBIException;
}
