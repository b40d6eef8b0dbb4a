package com.ibm.ambi.jutil;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Represents an object that can access a key store.
 */
public interface KeyStoreView {

    /**
     * This method returns the certificate at the given alias.
     * 
     * @param alias The alias in the key store.
     * 
     * @return The keystore entry at the given alias.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public X509Certificate getCertificate(String alias) throws AMBIException;

    /**
     * This method returns the private key at the given alias.
     * 
     * @param alias The alias in the key store.
     * 
     * @return The keystore entry at the given alias.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public PrivateKey getKey(String alias) throws AMBIException;

    /**
     * This method returns the certificate chain at the given alias.
     * 
     * @param alias The alias in the key store.
     * 
     * @return An array of certificates for the key chain at the given alias.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public Certificate[] getCertificateChain(String alias) throws AMBIException;

    /**
     * This method returns the private key at the given alias.
     * 
     * @param alias The alias in the key store.
     * @param pw The password for the alias.
     * 
     * @return The keystore entry at the given alias.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public PrivateKey getKeyWithPassword(String alias, String pw)
            throws AMBIException;

    /**
     * This method returns an enumeration of the aliases in this key store.
     * 
     * @return Enumeration of aliases.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public Enumeration aliases() throws AMBIException;

    /**
     * Returns true if the store is trusted.
     * 
     * @param alias The alias in the key store.
     * 
     * @return True if the store is trusted.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public boolean isTrusted(String alias) throws AMBIException;

    /**
     * Returns true if the alias contains a key.
     * 
     * @param alias The alias in the key store.
     * 
     * @return True if the alias contains a key.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public boolean isKeyEntry(String alias) throws AMBIException;

    /**
     * Returns true if the alias contains a certificate.
     * 
     * @param alias The alias in the key store.
     * 
     * @return True if the alias contains a certificate entry.
     * @throws AMBIException This exception is thrown when there
     * are problems accessing the keystore or certificate.
     **/
    public boolean isCertificateEntry(String alias) throws AMBIException;

    /**
     * This method returns an identifier of the keystore type.
     * 
     * @return Identifier of the keystore type.
     **/
    public String getStoreType();
}
