/*
 * Decides and records whether a user may enqueue to or dequeue from a protected resource, and
 * supplies the keys, certificates, QOP and JCE algorithm names that message protection then uses.
 * The resource-taking constructor gets an auditor and a certificate directory from their
 * factories. The credential constructors instead take fixed algorithms and build a one-recipient
 * authorization result for the user's own alias. performAuthorization asks AuthzResourceFactory
 * for a decision, publishes an audit record and throws on denial; performAuthorizationAndPolicy
 * then replaces the QOP and algorithm names from that decision. The stored authorization result is
 * shared state read by the recipient, audit-level and algorithm-ID getters and by
 * getReceiverCertificates, which matches recipients against the local key store first and asks the
 * directory for the rest.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jprot.IAMBIMessageProtectionConstants;
import com.ibm.ambi.jservices.AMBIAuditFactory;
import com.ibm.ambi.jservices.AMBIAuditInfo;
import com.ibm.ambi.jservices.AuthzResourceFactory;
import com.ibm.ambi.jservices.AuthzResourceInfo;
import com.ibm.ambi.jservices.CertFactory;
import com.ibm.ambi.jservices.CertificateLookup;
import com.ibm.ambi.jservices.IAMBIAudit;
import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;

import com.ibm.ambi.nls.pdmjsmsg;
import com.ibm.ambi.nls.pdmjumsg;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the protection policy (QOP, algorithms, recipients) for a protected
 * resource and the local user.
 */

public class AMBIPolicy {
    /**
     * Set only by the resource-taking constructor. The queue-name getters cast it to
     * AMBIProtectedQueueResourceInfo, and so does the denial message when its type is
     * RESOURCE_TYPE_QUEUE.
     */
    private AMBIProtectedResourceInfo protectedResource = null;

    /**
     * Left at 0 by the resource constructor, fixed by the credential constructors (1 when not
     * given), or replaced from the authorization result by performAuthorizationAndPolicy.
     */
    private short qop = 0;
    /* Algorithm names in Java JCE notation. */
    private String signatureAlgorithm = null;
    /**
     * Like signatureAlgorithm, defaults to DESede in the shorter credential constructors. It stays
     * null under the resource constructor until performAuthorizationAndPolicy maps the daemon IDs.
     */
    private String encryptionAlgorithm = null;

    /**
     * Local user's credentials. They supply the alias used as the default user DN and as the
     * sender, plus the certificate, the private key and the key store.
     */
    private KeyCredentials userInfo = null;

    /**
     * Latest authorization result, holding the recipients, QOP, algorithm IDs and audit data that
     * the getters return. The credential constructors fill it at once; the resource constructor
     * leaves it null until performAuthorization runs, and each later call replaces it.
     */
    private AuthzResourceInfo authzResourceInfo = null;

    /**
     * While set, performAuthorization leaves authzResourceInfo untouched and
     * performAuthorizationAndPolicy keeps the current QOP and algorithm names.
     */
    private boolean skipChecks = false; // If true, then don't do authorization
                                        // or auditing.

    private IAMBIAudit auditor = null;

    /**
     * Consulted by getReceiverCertsFromLDAP for recipients not found in the local key store. Like
     * auditor, only the resource constructor creates it.
     */
    private CertificateLookup directory = null;

    /**
     * Constructor which takes an AMBIProtectedResourceInfo.
     */
    public AMBIPolicy(AMBIProtectedResourceInfo protectedResourceInfo,
        AMBIContext context) throws AMBIException {
        final String METHOD_NAME = "AMBIPolicy(protectedResource)";
        // The flag is read once, so entry and exit records follow the same setting even if tracing
        // changes during the call.
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
            StringBuffer msgBuffer = new StringBuffer("Input args: "
                + "protectedResource " + protectedResourceInfo);
            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, new String(
                msgBuffer));
        }
        protectedResource = protectedResourceInfo;
        // Credentials come from UserInfoFactory rather than from a parameter, so the policy acts
        // for the factory's user.
        userInfo = UserInfoFactory.getInstance();
        // The returned key store is discarded; an AMBIException from userInfo.getKeyStore is
        // thrown from here, before the auditor and directory are built.
        getKeyStore();
        try {
            // Each factory failure gets its own message key, so audit setup and
            // certificate-service setup failures can be told apart. The directory is not created
            // when the auditor fails.
            auditor = AMBIAuditFactory.getInstance(new Properties());
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(
                pdmjumsg.mju_ambi_ambipolicy_error_audit_init,
                null, e, Locale.getDefault(), CLASS_NAME,
                METHOD_NAME, null);
        }
        try {
            directory = CertFactory.getInstance(new Properties());
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(
                pdmjumsg.mju_ambi_ambipolicy_error_centralized_cert_services_init,
                null, e, Locale.getDefault(), CLASS_NAME,
                METHOD_NAME, null);
        }

        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // constructor(AMBIProtectedResourceInfo)

    /** Constructor which takes a UserInfo object. */
    public AMBIPolicy(KeyCredentials userInfo) throws AMBIException {
        // Defaults are QOP 1, SHA1withRSA signatures and DESede encryption.
        this(userInfo, (short) 1, "SHA1withRSA", "DESede");
    } // constructor(UserInfo)

    /** Constructor which takes a UserInfo object and a QOP. */
    public AMBIPolicy(KeyCredentials userInfo, short qop) throws AMBIException {
        // Same defaults as the one-argument form, apart from the given QOP.
        this(userInfo, qop, "SHA1withRSA", "DESede");
    } // constructor(UserInfo, short)

    /**
     * Constructor which takes a UserInfo object, a QOP, and a signature
     * algorithm.
     */
    public AMBIPolicy(KeyCredentials userInfo, short qop, String signatureAlgorithm) 
        throws AMBIException {
        this(userInfo, qop, signatureAlgorithm, "DESede");
    } // constructor(UserInfo, short, String)

    /** Constructor which just sets fields. */
    public AMBIPolicy(KeyCredentials userInfo, short qop, String signatureAlgorithm,
        String encryptionAlgorithm) throws AMBIException {
        this.userInfo = userInfo;
        this.qop = qop;
        this.signatureAlgorithm = signatureAlgorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        // As in the resource constructor, the key store is read only so that a failure there is
        // thrown during construction.
        getKeyStore();
        // The only recipient is the user's own alias, so getReceiverCertificates will look for
        // this user's certificate.
        Vector recipients = new Vector();
        recipients.add(userInfo.getAlias());
        // Built without calling AuthzResourceFactory, so no decision or audit happens here.
        // protectedResource, auditor and directory stay null under these constructors.
        authzResourceInfo = new AuthzResourceInfo(0, 0, 0,
            "MyUser", (short) 0,
            recipients);
    } // constructor(UserInfo, short, String, String)

    /**
     * Gives the policy state for trace output. Nested objects print through their own toString,
     * and null fields print as null through StringBuffer.append.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("[ qop = " + qop);
        buf.append("; sigAlg = ");
        buf.append(signatureAlgorithm);
        buf.append("; encAlg = ");
        buf.append(encryptionAlgorithm);
        buf.append("; userInfo = ");
        buf.append(userInfo);
        buf.append("; protectedResourceInfo = ");
        buf.append(protectedResource);
        buf.append("; authzResourceInfo = ");
        buf.append(authzResourceInfo);
        buf.append(" ]");
        return new String(buf);
    } // toString()

    /**
     * Returns the name of the algorithm to use for encryption in JCE format.
     * E.g., this might return "RSA", "PBE", "DESede", etc.
     */
    public String getEncryptionAlgorithm() {
        final String METHOD_NAME = "getEncryptionAlgorithm";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Within " + METHOD_NAME).toString());
        }
        // Returns the constructor value or, after performAuthorizationAndPolicy, the name mapped
        // from the daemon's encryption ID.
        return encryptionAlgorithm;
    } // getEncryptionAlgorithm()

    /**
     * Returns the name of the algorithm to use for signature generation in JCE
     * format. E.g., this might return "MD5withRSA", "SHA1withDSA",
     * "HmacMD5", "HmacSHA1", etc.
     */
    public String getSignatureAlgorithm() {
        final String METHOD_NAME = "getSignatureAlgorithm ";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Within " + METHOD_NAME).toString());
        }
        // Returns the constructor value until performAuthorizationAndPolicy replaces it with a
        // name mapped from the daemon's signature ID.
        return signatureAlgorithm;
    } // getSignatureAlgorithm()

    /** Returns the quality of protection (QOP) to be used for encryption. */
    public short getQOP() {
        final String METHOD_NAME = "getQOP";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Within " + METHOD_NAME).toString());
        }
        // Returns 0 under the resource constructor until performAuthorizationAndPolicy runs.
        return qop;
    } // getQOP()

    /**
     * Performs a single authorization for the given AMBIProtectedResourceInfo
     * (given in the constructor) and the local user performing the action.
     * This method publishes audit records.
     */
    public void performAuthorization(short perm, int auditAction)
        throws AMBIException {
        final String METHOD_NAME = "performAuthorization(perm, auditAction)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // The local user's alias serves as the DN, so the decision and the audit record are for
        // this user.
        performAuthorization(userInfo.getAlias(), perm, auditAction);
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // performAuthorization(short, int)

    /**
     * Performs a single authorization and applies the resulting policy for the
     * given AMBIProtectedResourceInfo (given in the constructor) and the local
     * user performing the action.
     */
    public void performAuthorizationAndPolicy(short perm, int auditAction)
        throws AMBIException {
        final String METHOD_NAME = "performAuthorizationAndPolicy(perm, auditAction)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // Same alias rule as performAuthorization(short, int), followed by the policy update.
        performAuthorizationAndPolicy(userInfo.getAlias(), perm,
            auditAction);
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // performAuthorizationAndPolicy(short, int)

    /**
     * Performs a single authorization for the given AMBIProtectedResourceInfo
     * (given in the constructor). This method publishes audit records.
     */
    public void performAuthorization(String userDN, short perm,
        int auditAction) throws AMBIException {
        final String METHOD_NAME = "performAuthorization(userDN, perm, auditAction)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
            StringBuffer msgBuffer2 = new StringBuffer("Input args: "
                + "userDN " + userDN);
            msgBuffer2.append("; perm = ");
            msgBuffer2.append(perm);
            msgBuffer2.append("; auditAction = ");
            msgBuffer2.append(auditAction);
            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, new String(
                msgBuffer2));
        }
        // With skipChecks set, nothing is authorized or audited and no exception is thrown.
        if (!skipChecks) {
            // The stored result is replaced even when access is denied, so getters called after a
            // failed check report the denied decision.
            authzResourceInfo = AuthzResourceFactory.create(
                protectedResource, userDN, perm);
            // Denial is audited before the exception is built. If auditing itself fails, audit
            // throws its own AMBIException and the access-denied one is never raised.
            if (!authzResourceInfo.isAuthorized()) {
                audit(perm, auditAction, false, 0);
                String[] objArray;
                // Only a queue resource can supply names for the message; other types get the
                // fixed texts QMGR Unknown and Q Unknown.
                if (protectedResource.getType() != IAMBIProtectedResourceInfoConstants.RESOURCE_TYPE_QUEUE) {
                    AMBIRasHelper.juTrcLog
                        .text(
                            1082331758592L,
                            CLASS_NAME,
                            METHOD_NAME,
                            "Protected Resource Information "
                                + "object is not of type RESOURCE_TYPE_QUEUE");
                    // Message arguments in order: user DN as the result reports it, E or D from
                    // permissionCode, queue manager, queue.
                    objArray = new String[] {
                        authzResourceInfo.getUserDN(), permissionCode(perm),
                        "QMGR Unknown", "Q Unknown"};
                } else {
                    // The type test above guarantees this cast matches.
                    AMBIProtectedQueueResourceInfo protectedQueue = (AMBIProtectedQueueResourceInfo) protectedResource;
                    objArray = new String[] {
                        authzResourceInfo.getUserDN(), permissionCode(perm),
                        new String(protectedQueue.getQueueManagerName()),
                        new String(protectedQueue.getQueueName())};
                }
                throw AMBIRasHelper.makeException(
                    pdmjsmsg.mjs_access_not_allowed, objArray,
                    null, Locale.getDefault(), CLASS_NAME, METHOD_NAME,
                    null);
            } else {
                // Granted access is audited with status 0, the same status used for a denial.
                audit(perm, auditAction, true, 0);
            }
        }
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // performAuthorization(String, short, int)

    /**
     * Performs a single authorization for the given AMBIProtectedResourceInfo
     * (given in the constructor) and then takes the QOP and the algorithms
     * from the authorization result.
     */
    public void performAuthorizationAndPolicy(String userDN, short perm,
        int auditAction) throws AMBIException {
        final String METHOD_NAME = "performAuthorizationAndPolicy(userDN, perm, auditAction)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // Runs first, so a denial throws before any policy is taken from the result.
        performAuthorization(userDN, perm, auditAction);
        if (!skipChecks) {
            // The result's QOP is narrowed to short.
            qop = (short) authzResourceInfo.getQOP();
            // The signature name is mapped before the encryption name. A signature failure leaves
            // both names unchanged; an encryption failure leaves the new signature name in place.
            // In both cases the QOP has already been replaced.
            mapACMEAlgIDsToIBMJCE(
                authzResourceInfo.getSignatureAlgorithmId(),
                authzResourceInfo.getEncryptionAlgorithmId());
        }
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // performAuthorizationAndPolicy(String, short, int)

    /**
     * Builds one certificate per recipient named in the authorization result, or returns null when
     * that list is null or empty. Slots are filled in the order matches are found, not in
     * recipient order. Names are removed from the recipient Vector as they resolve.
     */
    public X509Certificate[] getReceiverCertificates() throws AMBIException {
        final String METHOD_NAME = "getReceiverCertificates ";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // Entries are removed as certificates are found, so the size counts the recipients still
        // unresolved.
        Vector recipients = authzResourceInfo.getRecipients();
        X509Certificate receiverCertArray[] = null;
        if (recipients != null && !recipients.isEmpty()) {
            try {
                KeyStoreView keyStore = getKeyStore();
                // Look for the recipients' certificates in the local key ring first.
                Enumeration aliases = keyStore.aliases();
                // Sized to the starting recipient count; the array is returned full only when
                // every recipient resolves.
                receiverCertArray = new X509Certificate[recipients.size()];
                if (logging) {
                    AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
                        "Recipient's list Size " + recipients.size());
                }
                // Stops when the key store runs out of aliases or every recipient has a
                // certificate. Aliases without a certificate are passed over.
                while (aliases.hasMoreElements() && !recipients.isEmpty()) {
                    String aliasName = (String) aliases.nextElement();
                    X509Certificate cert = keyStore.getCertificate(aliasName);
                    if (cert != null) {
                        String recipientName = cert.getSubjectDN().toString();
                        if (logging) {
                            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
                                "Recipient's Subject Name " + recipientName);
                        }
                        // The subject name is parsed once per certificate and compared with each
                        // remaining recipient through AMBIX500Name.matches rather than String
                        // equality.
                        AMBIX500Name subName1 = new AMBIX500Name(
                            recipientName);
                        if (logging) {
                            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
                                "AMBIX500Name Recipient's Subject Name " + subName1);
                        }
                        int i = 0;
                        for (; i < recipients.size(); i++) {
                            String ambiRecpName = (String) recipients.get(i);
                            if (logging) {
                                AMBIRasHelper.juTrcLog
                                    .text(
                                        TRACE_ID,
                                        CLASS_NAME,
                                        METHOD_NAME,
                                        "Recipients's Name from objectspace "
                                            + ambiRecpName);
                            }
                            AMBIX500Name subName2 = new AMBIX500Name(
                                ambiRecpName);
                            if (logging) {
                                AMBIRasHelper.juTrcLog
                                    .text(
                                        TRACE_ID,
                                        CLASS_NAME,
                                        METHOD_NAME,
                                        "AMBIX500Name Recipients's Name from objectspace "
                                            + subName2);
                            }
                            if (!subName1.matches(subName2))
                                continue;
                            // The slot is the array length minus the remaining count. Example:
                            // with recipients A, B, C, a match on B fills slot 3 - 3 = 0; after B
                            // is removed, a match on A fills 3 - 2 = 1.
                            receiverCertArray[-(recipients.size() - receiverCertArray.length)] = cert;
                            // Breaking right after the removal avoids stepping over the entry
                            // shifted into index i, and lets one certificate fill at most one
                            // slot.
                            recipients.remove(i);
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                // A failure while reading the key store or parsing names is wrapped in one
                // message, and no directory lookup is attempted.
                throw AMBIRasHelper.makeException(
                    pdmjumsg.mju_policy_error_get_receiver_certs,
                    null, e, Locale.getDefault(), CLASS_NAME,
                    METHOD_NAME, null);
            }
            // Names still left had no matching certificate in the key store and are tried in the
            // directory.
            if (!recipients.isEmpty()) {
                RecipientCertsInfo rcptCertsInfo = getReceiverCertsFromLDAP(
                    receiverCertArray, recipients);
                AMBIException missingCertsEx = null;
                // The missing-certificate exception is built but held back so the self-signed
                // check can take precedence.
                if (!rcptCertsInfo.missingRecipients.isEmpty())
                    missingCertsEx = AMBIRasHelper
                        .makeException(
                            pdmjumsg.mju_policy_failed_to_get_receiver_certs,
                            new String[] {rcptCertsInfo.missingRecipients
                                .toString()}, null,
                            Locale.getDefault(), CLASS_NAME, METHOD_NAME,
                            null);
                // A self-signed directory certificate raises this error, with the
                // missing-certificate exception, if any, passed where the other calls pass the
                // cause.
                if (!rcptCertsInfo.selfSignedRecipients.isEmpty())
                    throw AMBIRasHelper
                        .makeException(
                            pdmjumsg.mju_policy_error_selfsigned_ldap_recipient_certs,
                            new String[] {rcptCertsInfo.selfSignedRecipients
                                .toString()}, missingCertsEx, Locale
                                .getDefault(), CLASS_NAME, METHOD_NAME,
                            null);
                // Reached only when no directory certificate is self-signed. If nothing was
                // missing either, the filled array is returned.
                if (missingCertsEx != null)
                    throw missingCertsEx;
            }
        }
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
        return receiverCertArray;
    } // getReceiverCertificates()

    /**
     * Returns the local user's X.509 certificate.
     */
    public X509Certificate getUserCertificate() throws AMBIException {
        final String METHOD_NAME = "getUserCertificate ";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // Read from the credentials on each call, with nothing cached here.
        X509Certificate cert = userInfo.getCertificate();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
        return cert;
    } // getUserCertificate()

    /**
     * Returns the local user's private key.
     */
    public PrivateKey getUserPrivateKey() throws AMBIException {
        final String METHOD_NAME = "getUserPrivateKey ";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // Read from the credentials on each call.
        PrivateKey privKey = userInfo.getPrivateKey();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
        return privKey;
    } // getUserPrivateKey()

    /**
     * Gets the KeyStoreView for the local user's key ring.
     */
    public KeyStoreView getKeyStore() throws AMBIException {
        final String METHOD_NAME = "getKeyStore ";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
        }
        // The constructors call this too, only so a failure is thrown early.
        KeyStoreView keyStore = userInfo.getKeyStore();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
        return keyStore;
    } // getKeyStore()

    /**
     * Gets the queue manager name for this object's associated
     * AMBIProtectedResourceInfo, which must be an
     * AMBIProtectedQueueResourceInfo.
     */
    public String getQueueManagerName() {
        // The cast throws ClassCastException for any other resource type.
        return ((AMBIProtectedQueueResourceInfo) protectedResource)
            .getQueueManagerName();
    } // getQueueManagerName()

    /**
     * Gets the queue name for this object's associated
     * AMBIProtectedResourceInfo, which must be an
     * AMBIProtectedQueueResourceInfo.
     */
    public String getQueueName() {
        // Same cast rule as getQueueManagerName.
        return ((AMBIProtectedQueueResourceInfo) protectedResource)
            .getQueueName();
    } // getQueueName()

    public int getAznCreds() {
        // These getters read the latest authorization result. Under the resource constructor they
        // need a prior perform call to have one.
        return authzResourceInfo.getAznCreds();
    } // getAznCreds()

    public int getAccessAllowed() {
        return authzResourceInfo.getAccessAllowed();
    } // getAccessAllowed()

    /**
     * These are raw daemon algorithm IDs, before any mapping to JCE names.
     */
    public int getSignatureAlgorithmAsInt() {
        return authzResourceInfo.getSignatureAlgorithmId();
    } // getSignatureAlgorithmAsInt()

    public int getEncryptionAlgorithmAsInt() {
        return authzResourceInfo.getEncryptionAlgorithmId();
    } // getEncryptionAlgorithmAsInt()

    public Vector getRecipients() {
        return authzResourceInfo.getRecipients();
    } // getRecipients()

    /**
     * Reads the audit level from the same stored result.
     */
    public int getAuditLevel() {
        return authzResourceInfo.getAuditLevel();
    } // getAuditLevel()

    /**
     * Returns the DN of the local user.
     */
    public String getSender() throws AMBIException {
        // This is the same alias that the short perform methods pass as the user DN.
        return userInfo.getAlias();
    } // getSender()

    /*
     * PRIVATE METHODS
     */

    /**
     * Maps ACME algorithm IDs to the Java algorithm names.
     */
    private void mapACMEAlgIDsToIBMJCE(int signatureAlgID,
        int encryptionAlgID) throws AMBIException {
        final String METHOD_NAME = "mapACMEAlgIDsToIBMJCE";
        try {
            // Algorithm IDs are multiples of 256 indexing the ACME-to-Java tables.
            if (signatureAlgID % 256 == 0) {
                // Example: ID 512 selects index 2 and ID 0 selects index 0. An ID past the table
                // end, or a negative multiple such as -256 (index -1), raises an array exception,
                // which is caught below.
                signatureAlgorithm = IAMBIMessageProtectionConstants.MAP_ACME_TO_JAVA_SIG_ALG[signatureAlgID / 256];
            } else {
                // Thrown inside the try, so the catch below rewraps it under the same key, without
                // the ID argument and with this exception as cause.
                throw AMBIRasHelper.makeException(
                    pdmjumsg.mju_ambi_policy_invalid_sigAlg_from_daemon,
                    new String[] {new Integer(signatureAlgID).toString()}, null,
                    Locale.getDefault(), CLASS_NAME, METHOD_NAME, null);
            }
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(
                pdmjumsg.mju_ambi_policy_invalid_sigAlg_from_daemon, null, e,
                Locale.getDefault(), CLASS_NAME, METHOD_NAME, null);
        }

        // Reached only after the signature name is set; a signature failure leaves
        // encryptionAlgorithm unchanged.
        try {
            if (encryptionAlgID % 256 == 0) {
                // Same rule as the signature table; ID 256 gives index 1.
                encryptionAlgorithm = IAMBIMessageProtectionConstants.MAP_ACME_TO_JAVA_ENC_ALG[encryptionAlgID / 256];
            } else {
                throw AMBIRasHelper.makeException(
                    pdmjumsg.mju_ambi_policy_invalid_encAlg_from_daemon,
                    new String[] {new Integer(encryptionAlgID).toString()}, null,
                    Locale.getDefault(), CLASS_NAME, METHOD_NAME, null);
            }
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(
                pdmjumsg.mju_ambi_policy_invalid_encAlg_from_daemon, null, e,
                Locale.getDefault(), CLASS_NAME, METHOD_NAME, null);
        }
    } // mapACMEAlgIDsToIBMJCE(int, int)

    /**
     * Publishes an audit record for an authorization decision.
     */
    private void audit(short perm, int action, boolean accessAllowed,
        int status) throws AMBIException {
        final String METHOD_NAME = "audit";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        AMBIRasHelper.juTrcLog.text(4380866641920L, CLASS_NAME,
            METHOD_NAME, new StringBuffer(
                "Entering " + METHOD_NAME).toString());
        if (logging) {
            AMBIRasHelper.juTrcLog.text(4380866641920L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
            StringBuffer msgBuffer = new StringBuffer("Input args: "
                + "perm " + perm);
            msgBuffer.append("; action = ");
            msgBuffer.append(action);
            msgBuffer.append("; accessAllowed = ");
            msgBuffer.append(accessAllowed);
            msgBuffer.append("; status = ");
            msgBuffer.append(status);
            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, new String(
                msgBuffer));
        }

        AMBIAuditInfo info = null;
        try {
            int operation;
            // Only PERM_ENQUEUE counts as enqueue; every other permission value is audited as a
            // dequeue, the same split permissionCode uses.
            if (perm == IAMBIServicesConstants.PERM_ENQUEUE) {
                operation = IAMBIAuditConstants.OPERATION_ENQUEUE;
            } else {
                operation = IAMBIAuditConstants.OPERATION_DEQUEUE;
            }
            // The reason starts as denied and switches to granted only when accessAllowed is true.
            int reason = IAMBIAuditConstants.REASON_AZN_ACC_DENIED;
            if (accessAllowed) {
                reason = IAMBIAuditConstants.REASON_AZN_ACC_GRANTED;
            }
            info = new AMBIAuditInfo(operation,
                reason, action, status, this);
            // The auditor comes from the resource constructor's factory call.
            auditor.audit(info);
        } catch (Exception e) {
            // info appears as null in the message if the failure happened while building it.
            throw AMBIRasHelper
                .makeException(
                    pdmjumsg.mju_ambi_ambipolicy_error_audit_event,
                    new Object[] {info}, e, Locale.getDefault(),
                    CLASS_NAME, METHOD_NAME, null);
        }
        if (logging) {
            AMBIRasHelper.juTrcLog.text(4380866641920L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Exiting " + METHOD_NAME).toString());
        }
    } // audit(short, int, boolean, int)

    /**
     * Looks up the remaining recipients' certificates in the certificate
     * directory, filling the free slots of receiverCertArray.
     */
    private RecipientCertsInfo getReceiverCertsFromLDAP(
        X509Certificate[] receiverCertArray, Vector recipients)
        throws AMBIException {
        final String METHOD_NAME = "getReceiverCertsFromLDAP";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        RecipientCertsInfo recipientCertsInfo = new RecipientCertsInfo();
        if (logging) {
            AMBIRasHelper.juTrcLog.text(4380866641920L, CLASS_NAME,
                METHOD_NAME, new StringBuffer(
                    "Entering " + METHOD_NAME).toString());
            StringBuffer msgBuffer = new StringBuffer("Input args: "
                + "recipients " + recipients);
            AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME, new String(
                msgBuffer));
        }

        // The count is taken before the loop because each pass removes one name and shrinks the
        // Vector.
        int numberOfRecipients = recipients.size();
        for (int i = 0; i < numberOfRecipients; i++) {
            // Takes the head each time; every pass removes this name, whether the lookup succeeds
            // or not, so the next pass sees the next name.
            String recipientName2 = (String) recipients.firstElement();
            if (logging) {
                AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
                    "Recipients's Name " + recipientName2);
            }
            try {
                // A lookup failure of any kind lands in the catch and marks the name missing.
                X509Certificate recipientCert = directory
                    .getCertificate(recipientName2);
                // The next free slot is the number of recipients already
                // removed from the Vector.
                receiverCertArray[-(recipients.size() - receiverCertArray.length)] = recipientCert;
                recipients.remove(recipientName2);

                // A self-signed certificate still fills its slot, but the name is recorded so the
                // caller raises an error instead of returning the array.
                if (SelfSignedCertificates.isSelfSigned(recipientCert)) {
                    if (logging) {
                        AMBIRasHelper.juTrcLog
                            .text(
                                4380866641920L,
                                CLASS_NAME,
                                METHOD_NAME,
                                "Self-signed certificate found for "
                                    + recipientName2 + " from LDAP");
                    }
                    recipientCertsInfo.selfSignedRecipients
                        .add(recipientName2);
                    continue;
                }
            } catch (Exception e) {
                if (logging) {
                    AMBIRasHelper.juTrcLog
                        .text(
                            4380866641920L,
                            CLASS_NAME,
                            METHOD_NAME,
                            "Exception in retrieving certificate for "
                                + recipientName2 + " from LDAP");
                }
                // No slot is filled for this name. Because slots come from the shrinking Vector
                // size, the next certificate lands one slot later; the caller then throws rather
                // than return the array.
                recipients.remove(recipientName2);
                recipientCertsInfo.missingRecipients.add(recipientName2);
                continue;
            }
        }

        if (logging) {
            AMBIRasHelper.juTrcLog.text(4380866641920L, CLASS_NAME,
                METHOD_NAME,
                "Exiting with  recipientCertsInfo = "
                    + recipientCertsInfo);
        }
        return recipientCertsInfo;
    } // getReceiverCertsFromLDAP(X509Certificate[], Vector)

    /**
     * Recipients whose certificates were not found or are self-signed.
     */
    private static class RecipientCertsInfo {
        /**
         * Names whose directory lookup threw.
         */
        public Vector missingRecipients;

        /**
         * Names whose directory certificate is self-signed; their certificates are still placed in
         * the array.
         */
        public Vector selfSignedRecipients;

        /**
         * Both lists start empty, so the caller can test isEmpty without null checks.
         */
        public RecipientCertsInfo() {
            missingRecipients = new Vector();
            selfSignedRecipients = new Vector();
        } // constructor()

        /**
         * Used in the exit trace record of getReceiverCertsFromLDAP.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer("(missingRecipients = ");
            buf.append(missingRecipients);
            buf.append(", selfSignedRecipients = ");
            buf.append(selfSignedRecipients);
            buf.append(")");
            return buf.toString();
        } // toString()
    } // class RecipientCertsInfo

    /**
     * Converts a permission code (1 = send) to a string code: "E" for send
     * and "D" for receive.
     */
    private String permissionCode(short perm) throws AMBIException {
        // E for PERM_ENQUEUE and D for any other value, matching the enqueue and dequeue split in
        // audit; the letter appears in the access-denied message.
        final String CHAR_SEND = "E";
        final String CHAR_RECEIVE = "D";
        String result = null;
        if (perm == IAMBIServicesConstants.PERM_ENQUEUE) {
            result = CHAR_SEND;
        } else {
            result = CHAR_RECEIVE;
        }
        return result;
    } // permissionCode(short)

    /* CONSTANTS */
    private static final String CLASS_NAME = "com.ibm.ambi.jutil.AMBIPolicy";

    /**
     * Trace identifier passed with the input-argument and recipient-detail records, separate from
     * the constants used for entry and exit records.
     */
    private static final long TRACE_ID = 8778913153024L;
} // class AMBIPolicy
