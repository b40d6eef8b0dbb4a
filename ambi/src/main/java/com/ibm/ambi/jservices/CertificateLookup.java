package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;

import java.security.cert.X509Certificate;

/**
 * Interface that allows lookup of credentials and certificates by identifier.
 * 
 */
public interface CertificateLookup
{
   /**
    * Lookup a credential.
    *
    * @param identifier Identifies the credential.  
    */
   public String getCredential(String identifier) throws AMBIException;


   /**
    * Lookup a X509Certificate instance.
    *
    * @param identifier Identifies the certificate.  
    */
   public X509Certificate getCertificate(String identifier) throws AMBIException;

}
