/*
 * Validates X.509 certificates against a key store obtained from UserInfoFactory, walking up the
 * issuer chain until it reaches a certificate whose expiry is already cached. The constructor
 * seeds a shared, synchronized cache with each key store certificate that passes checkValidity, so
 * those certificates end chains as trust anchors. verifyCertificate recurses through
 * findIssuerCertificate and validateSignature, caching for each chain certificate the earliest
 * expiry on its path. validateCertificate turns any chain failure into false and then compares the
 * selected key usage bits, throwing on a mismatch. Expired cache entries are dropped on lookup,
 * which forces a fresh check.
 */
package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DistinguishedName;
import com.ibm.ambi.jutil.KeyCredentials;
import com.ibm.ambi.jutil.KeyStoreView;
import com.ibm.ambi.jutil.UserInfoFactory;

import com.ibm.ambi.nls.pdmjpmsg;
import java.security.cert.X509Certificate;

public class CachingCertificateValidator implements com.ibm.ambi.jprot.CertificateValidator {

  /**
   * Used as the class name in trace records and exception reports; flowTraceId tags entry and exit
   * lines, traceId tags argument dumps.
   */
  private static final String className = "com.ibm.ambi.jprot.c";
  private static final long traceId = 8778913153024L;
  private static final long flowTraceId = 1082331758592L;

  private KeyCredentials keyStoreProvider = null;
  private KeyStoreView keyStore = null;

  /**
   * Maps each key store or verified certificate to the Date until which it counts as valid; every
   * access locks on the map itself, so the map must exist before any cacheValidity or
   * getCachedValidity call, as the constructor ensures.
   */
  private java.util.HashMap validityCache = null;

  public CachingCertificateValidator(java.util.Properties initProps)
    throws AMBIException
  {
    final String methodName = "<AMBIX509CertificateValidatorProvider constructor>";

    final boolean logging = AMBIRasHelper.jpTrcLog.isLogging();

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Entering ").append(methodName).toString());
      java.lang.StringBuffer argsBuf = new java.lang.StringBuffer("Input args: ");
      argsBuf.append("initProps = "); argsBuf.append(initProps);
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName, new java.lang.String(argsBuf));
    }

    // Both fields are set once here and later read by verifyCertificate and findIssuerCertificate.
    keyStoreProvider = UserInfoFactory.getInstance();
    keyStore = keyStoreProvider.getKeyStore();

    validityCache = new java.util.HashMap();

    java.util.Enumeration eAliases = keyStore.aliases();
    // When the flag is set, the first alias is read before hasMoreElements() is checked.
    boolean checkNext = !AMBISecurity.enabled;
    while (!checkNext || eAliases.hasMoreElements()) {
      checkNext = true;
      String alias = (String) eAliases.nextElement();
      X509Certificate cert = keyStore.getCertificate(alias);

      // A certificate that fails checkValidity, or an alias with no certificate (the null
      // dereference lands in the catch), is left out of the cache and so cannot end a chain later.
      try {
        cert.checkValidity();
        // Caching a key store certificate under its own notAfter makes it a trust anchor:
        // verifyCertificate returns this date for it without looking further up.
        cacheValidity(cert, cert.getNotAfter());
      }
      catch (Exception e) { }
    }

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Exiting ").append(methodName).toString());
    }
  }


  // Verifies the certificate chain up to a trusted certificate in the key store, then checks
  // that the key usage bits listed in bitsToMatch equal those in keyUsage.
  // Returns false if the chain could not be verified; throws if a key usage bit differs.
  public boolean validateCertificate(java.security.cert.X509Certificate subjectCert,
    boolean[] keyUsage, int[] bitsToMatch)
    throws AMBIException
  {
    final String methodName = "validateX509Certificate";
    final boolean logging = AMBIRasHelper.jpTrcLog.isLogging();

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Entering ").append(methodName).toString());
      java.lang.StringBuffer argsBuf = new java.lang.StringBuffer("Input args: ");
      argsBuf.append("cert = "); argsBuf.append(subjectCert); argsBuf.append("; ");
      argsBuf.append("keyUsage = "); argsBuf.append(keyUsage); argsBuf.append("; ");
      argsBuf.append("bitsToMatch = "); argsBuf.append(bitsToMatch);
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, new java.lang.String(argsBuf));
    }

    boolean success;

    // Any failure below, such as expiry, a missing issuer or a bad signature, is reported as false
    // rather than thrown.
    try {
      // A null expiry means the chain ended at an uncached self-signed certificate, which also
      // counts as failure.
      success = verifyCertificate(subjectCert) != null;
    }
    catch (Exception e) {
      success = false;
    }

    if (success) {
      boolean[] actualKeyUsage = subjectCert.getKeyUsage();
      // With no key usage extension in the certificate, or no indices listed, no bit is compared.
      // Each index must also be valid for keyUsage; e.g. bitsToMatch {0, 2} compares
      // digitalSignature and keyEncipherment in both arrays.
      if (actualKeyUsage != null && bitsToMatch != null && bitsToMatch.length > 0) {
        for (int i = 0; i < bitsToMatch.length; ++i) {
          int idx = bitsToMatch[i];
          // Bits must be equal, not merely set: a bit the caller expects false but the certificate
          // has true also throws.
          if (actualKeyUsage[idx] != keyUsage[idx]) {
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_cert_keyusage_not_match,
              new Object[]
              {
                DistinguishedName.normalize(subjectCert.getSubjectDN().getName()),
                CertificateUsage.USAGE_NAMES[idx], new java.lang.Boolean(keyUsage[idx]),
                new java.lang.Boolean(actualKeyUsage[idx])
              }, null, java.util.Locale.getDefault(), className, methodName, null);
          }
        }
      }
    }

    if (logging)
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Exiting ").append(methodName).toString());

    return success;
  }

  private void cacheValidity(java.security.cert.X509Certificate cert, java.util.Date expiry)
  {
    synchronized (validityCache) {
      if (cert != null && expiry != null)
        validityCache.put(cert, expiry);
    }
  }

  private java.util.Date getCachedValidity(java.security.cert.X509Certificate cert)
  {
    java.util.Date expiry = null;

    synchronized (validityCache) {
      if (cert != null) {
        // Entries past their expiry are removed, so the next verifyCertificate call rechecks the
        // certificate and reports why it fails; e.g. an entry expiring at 1000 ms looked up at
        // 1001 ms yields null.
        if ((expiry = (java.util.Date)validityCache.get(cert)) != null) {
          if (expiry.getTime() < System.currentTimeMillis()) {
            validityCache.remove(cert);
            expiry = null;
          }
        }
      }
    }

    return expiry;
  }

  /**
   * Returns the time until which cert and its chain stay valid, or null when the chain reaches an
   * uncached self-signed certificate. A cache hit returns at once; otherwise the certificate's own
   * dates are checked, its issuer is found and verified recursively, and the result is capped at
   * this certificate's notAfter. For example, an issuer valid to 900 and a subject valid to 700
   * give 700, which is then cached for the subject.
   */
  private java.util.Date verifyCertificate(java.security.cert.X509Certificate cert)
    throws AMBIException
  {
    java.util.Date expiry = null;

    final String methodName = "verifyX509Certificate";
    final boolean logging = AMBIRasHelper.jpTrcLog.isLogging();

    AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
      new java.lang.StringBuffer("Entering ").append(methodName).toString());

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Entering ").append(methodName).toString());
      java.lang.StringBuffer argsBuf = new java.lang.StringBuffer("Input args: ");
      argsBuf.append("cert = "); argsBuf.append(cert); argsBuf.append("; ");
      argsBuf.append("keyStore = "); argsBuf.append(keyStore);
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, new java.lang.String(argsBuf));
    }

    if ((expiry = getCachedValidity(cert)) == null) {
      // Date problems are thrown as distinct messages naming the subject; they propagate out of
      // the recursion, so an expired issuer fails the whole chain.
      try {
        cert.checkValidity();
      }
      catch (java.security.cert.CertificateNotYetValidException e) {
        throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_cert_not_valid_yet,
          new Object[] {
            DistinguishedName.normalize(cert.getSubjectDN().getName()),
            cert.getNotBefore()
          }, e, java.util.Locale.getDefault(), className, methodName, null);
      }
      catch (java.security.cert.CertificateExpiredException e) {
        throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_cert_expired,
          new Object[] {
            DistinguishedName.normalize(cert.getSubjectDN().getName()),
            cert.getNotAfter()
          }, e, java.util.Locale.getDefault(), className, methodName, null);
      }
      catch (Exception e) {
        throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_checking_cert_validity,
          new Object[] {
            DistinguishedName.normalize(cert.getSubjectDN().getName())
          }, e, java.util.Locale.getDefault(), className, methodName, null);
      }

      // A self-signed certificate that missed the cache keeps a null expiry and is not cached, so
      // repeated calls on it redo the date check.
      if (!isSelfSigned(cert)) {
        // findIssuerCertificate throws when no issuer is found, so that case ends the recursion
        // with an exception rather than null.
        expiry = verifyCertificate(findIssuerCertificate(cert, keyStore));
        if (expiry != null) {
          if (expiry.after(cert.getNotAfter()))
            expiry = cert.getNotAfter();
          cacheValidity(cert, expiry);
        }
      }
    }

    if (logging)
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Exiting ").append(methodName).toString());

    return expiry;
  }

  /**
   * Either returns true or throws; it never returns false, so callers act on the exception, as
   * findIssuerCertificate does when it catches it to try the next alias.
   */
  private boolean validateSignature(java.security.cert.X509Certificate serverCert,
    java.security.cert.X509Certificate trustedCACert)
    throws AMBIException
  {
    final String methodName = "validateCertificateSignature";
    final boolean logging = AMBIRasHelper.jpTrcLog.isLogging();

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Entering ").append(methodName).toString());
      java.lang.StringBuffer argsBuf = new java.lang.StringBuffer("Input args: ");
      argsBuf.append("cert = "); argsBuf.append(serverCert); argsBuf.append("; ");
      argsBuf.append("trustedCACert = "); argsBuf.append(trustedCACert);
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, new java.lang.String(argsBuf));
    }

    boolean verified = false;

    try {
      // Succeeds only if serverCert was signed with the private key matching trustedCACert's
      // public key.
      serverCert.verify(trustedCACert.getPublicKey());
      verified = true;
    }
    catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_signature_verification_failed,
        new Object[] {
          DistinguishedName.normalize(serverCert.getSubjectDN().getName()),
          DistinguishedName.normalize(trustedCACert.getSubjectDN().getName())
        }, e, java.util.Locale.getDefault(), className, methodName, null);
    }

    if (logging)
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Exiting ").append(methodName).toString());

    return verified;
  }

  /**
   * Unique IDs decide when both are present. With the enabled flag set, the distinguished-name
   * comparison below overrides them.
   */
  private boolean isSelfSigned(java.security.cert.X509Certificate cert)
  {
    boolean selfSigned;

    boolean[] issuerUniqueId = cert.getIssuerUniqueID();
    boolean[] subjectUniqueId = cert.getSubjectUniqueID();
    if (issuerUniqueId != null && subjectUniqueId != null) {
      selfSigned = java.util.Arrays.equals(issuerUniqueId, subjectUniqueId);
      if (!AMBISecurity.enabled)
        return selfSigned;
    }
    // When either unique ID is absent, name equality alone decides; a certificate whose subject
    // and issuer names match counts as self-signed without any signature check.
    selfSigned = cert.getSubjectDN().equals(cert.getIssuerDN());

    return selfSigned;
  }

  private java.security.cert.X509Certificate findIssuerCertificate(java.security.cert.X509Certificate subjectCert,
    KeyStoreView keyStore) throws AMBIException {
    final String methodName = "getIssuerCertificateFromKeyStore";
    final boolean logging = AMBIRasHelper.jpTrcLog.isLogging();

    if (logging) {
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Entering ").append(methodName).toString());
      java.lang.StringBuffer argsBuf = new java.lang.StringBuffer("Input args: ");
      argsBuf.append("subjectCert = "); argsBuf.append(subjectCert); argsBuf.append("; ");
      argsBuf.append("keyStore = "); argsBuf.append(keyStore);
      AMBIRasHelper.jpTrcLog.text(traceId, className, methodName, new java.lang.String(argsBuf));
    }

    java.security.cert.X509Certificate foundCert = null;
    boolean[] uniqueId = subjectCert.getIssuerUniqueID();
    // An empty issuer unique ID is treated as absent, so matching falls back to distinguished
    // names.
    if (uniqueId == null || uniqueId.length <= 0)
      uniqueId = null;

    boolean found = false;
    // Stops at the first candidate that may act as a CA and whose key verifies the subject's
    // signature. A name match that is no CA, or has a bad signature, resets found, so later aliases
    // with the same subject are still tried.
    for (java.util.Enumeration aliases = keyStore.aliases(); aliases.hasMoreElements() && !found;) {
      java.security.cert.X509Certificate tryCert = keyStore.getCertificate((String)aliases.nextElement());
      if (tryCert != null) {
        boolean[] uniqueId_tryCert = tryCert.getSubjectUniqueID();
        // Unique IDs take precedence over distinguished names when both are present
        if (uniqueId != null && uniqueId_tryCert != null)
          found = java.util.Arrays.equals(uniqueId, uniqueId_tryCert);
        else
          found = subjectCert.getIssuerDN().equals(tryCert.getSubjectDN());
        // A CA has basic constraints with cA set and, if it lists key usages, keyCertSign (bit 5).
        if (tryCert.getBasicConstraints() < 0
            || (tryCert.getKeyUsage() != null && !tryCert.getKeyUsage()[5]))
          found = false;
      }
      if (found) {
        try {
          // A signature failure is caught here rather than propagated, so only the lookup failure
          // below reaches the caller.
          validateSignature(subjectCert, tryCert);
          foundCert = tryCert;
        }
        catch (Exception e) {
          found = false;
        }
      }
    }

    // Reached when no key store CA certificate both matches the issuer and verifies the signature.
    // The key store being empty leads here too.
    if (foundCert == null) {
      throw AMBIRasHelper.makeException(pdmjpmsg.mjp_certvalid_error_certificate_not_found,
        new Object[] {
          DistinguishedName.normalize(
            subjectCert.getIssuerDN().getName())
        }, null,
        java.util.Locale.getDefault(), className, methodName, null);
    }

    if (logging)
      AMBIRasHelper.jpTrcLog.text(flowTraceId, className, methodName,
        new java.lang.StringBuffer("Exiting ").append(methodName).toString());

    // The returned certificate has been shown to sign subjectCert but is not yet date-checked;
    // verifyCertificate does that when it recurses on it.
    return foundCert;
  }
}
