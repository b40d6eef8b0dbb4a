/*
 * Wraps a byte array in PKCS#7 structures and unwraps it again. protect signs the data as
 * SignedData with the policy's user key and certificate. When the policy's QOP is 2, it also seals
 * that SignedData in an EnvelopedData for the policy's receiver certificates, then returns the DER
 * encoding of the outermost ContentInfo. unprotect parses such an encoding, removes any envelope
 * with the user's key after checking the cipher against the policy's encryption algorithm,
 * verifies the signature and sender certificate, and returns the sender's normalized subject name
 * with the inner bytes. AES envelopes are built and opened by hand with JCE primitives, while the
 * other ciphers go through the library's own EnvelopedData routines.
 */
package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DistinguishedName;
import com.ibm.ambi.nls.pdmjpmsg;
import com.ibm.crypto.provider.AESKeySpec;
import com.ibm.security.pkcs7.ContentInfo;
import com.ibm.security.pkcs7.Data;
import com.ibm.security.pkcs7.EncryptedContentInfo;
import com.ibm.security.pkcs7.EnvelopedData;
import com.ibm.security.pkcs7.IssuerAndSerialNumber;
import com.ibm.security.pkcs7.RecipientInfo;
import com.ibm.security.pkcs7.SignedData;
import com.ibm.security.pkcs7.SignerInfo;
import com.ibm.security.pkcsutil.PKCSAttributes;
import com.ibm.security.pkcsutil.PKCSDerObject;
import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * Holds no instance fields, so every protect or unprotect call depends only on its arguments, the
 * static trace log and the validator factory. Nothing has to be called in any order before the two
 * public operations.
 */
public class MessageProtectionProvider
    implements
    IAMBIMessageProtection
{

    /**
     * Passed as the class identifier to every trace record and every exception built here, so
     * trace output and error messages show this string and not the Java class name.
     */
    private static final String   providerClassName             = "com.ibm.ambi.AMBIMessageProtectionProvider";

    /**
     * Trace id for the step-by-step detail records; entry and exit records use the separate
     * literal ids written inline in each method.
     */
    private static final long     traceMessageId                = 8778913153024L;

    /**
     * Constructor
     * @param properties  Properties associated with the policy, unused for
     * this provider
     */
    public MessageProtectionProvider(Properties properties)
    {
        // The properties argument is ignored, so building an instance does nothing beyond tracing
        // its own entry and exit.
        final String thisMethod = "<AMBIMessageProtectionProvider constructor>";// NO_CATALOG_TRANSLATION
        String msg;

        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = "Entering " + thisMethod;// NO_CATALOG_TRANSLATION
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        msg);
            msg = "Exiting " + thisMethod;// NO_CATALOG_TRANSLATION
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        msg);
        }
    }

    /**
     * Generate a protected message from a data message byte array
     * according to the given AMBIPolicy.
     * @param dataMessage Data message (byte array) to be protected.
     * @param policy Policy for protection.
     * @return a protected message
     * @exception AMBIException
     */
    public byte[] protect(byte[] dataMessage,
                          AMBIPolicy policy)
        throws AMBIException
    {
        final String thisMethod = "protect";// NO_CATALOG_TRANSLATION

        StringBuffer msg = null;
        // Trace text is built only while the log is active, so the string concatenation costs
        // nothing when tracing is off; the same guard pattern repeats in every method.
        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Entering ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
            msg = new StringBuffer("Input args: policy = ");// NO_CATALOG_TRANSLATION
            msg.append(policy);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        // inserts carries the values substituted into the localized text of whichever error is
        // raised. locale is the JVM default and is used for every exception this call builds.
        Object[] inserts = null;
        Locale locale = Locale.getDefault();

        PrivateKey userPrivateKey = null;
        X509Certificate userCertificate = null;

        // Declared before the try so each stage of the pipeline can reach them.
        // protectedContentInfo wraps the raw data, signedData signs it, and outputContentInfo
        // holds the structure finally encoded. Under QOP 2 outputContentInfo is replaced by the
        // EnvelopedData wrapper.
        EnvelopedData envelopedData = null;
        ContentInfo protectedContentInfo = null;
        SignedData signedData = null;
        ContentInfo outputContentInfo = null;

        try
        {

            // Get the user's private key and certificate.
            userPrivateKey = policy.getUserPrivateKey();
            // The private key produces the signature. The certificate is validated for signing and
            // embedded as the only sender certificate, which lets unprotect find the signer again.
            userCertificate = policy.getUserCertificate();

            // Check parameters in policy.
            //
            if ((policy.getQOP() == 2)
                || (policy.getQOP() == 1))
            {
                // QOP value is OK:  Nothing to do.
            }
            else
            {
                // Only QOP 1 (sign only, as the branch below shows) and QOP 2 (sign, then
                // envelope) reach the signing code. Any other value is looked up in QOP_NAMES so
                // the error can name it.
                inserts = new Object[1];
                inserts[0] = IAMBIMessageProtectionConstants.QOP_NAMES[policy.getQOP()];
                throw AMBIRasHelper.makeException(pdmjpmsg.smallest_mjp_message_id,
                                                  inserts,
                                                  null,
                                                  locale,
                                                  providerClassName,
                                                  thisMethod,
                                                  null);
            }

            // A null signature algorithm skips this check and is passed unchanged to the
            // SignedData constructor. A non-null value must exactly match one of the three RSA
            // names, because the comparison is case-sensitive; for example sha1withRSA is
            // rejected.
            String sigAlg = policy.getSignatureAlgorithm();
            if (sigAlg != null)
            {
                if ((sigAlg.equals("MD2withRSA")) || (sigAlg.equals("MD5withRSA"))
                    || (sigAlg.equals("SHA1withRSA")))
                {
                    // Signature Algorithm names are OK:  Nothing to do.
                }
                else
                {
                    inserts = new Object[1];
                    inserts[0] = sigAlg;
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_invalid_signature_algorithm,
                                                      inserts,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }
            }

            String msgString;

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msgString = "Message Length: " + dataMessage.length;// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
                msgString = "Creating the Data object.";// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
            }

            // The raw bytes become PKCS#7 Data inside a ContentInfo, which is the form the
            // SignedData constructor takes as the content to sign and carry.
            Data dataContent = new Data();
            dataContent.setData(dataMessage);
            protectedContentInfo = new ContentInfo(dataContent);

            // One validator serves the sender check and, under QOP 2, every receiver check. Both
            // public methods obtain it with a null argument.
            CertificateValidator validator = CertificateValidatorFactory.getInstance(null);

            // Check that the user's certificate is valid for signing.

            if (validator.validateCertificate(userCertificate,
                                              CertificateUsage.SIGNING_USAGE,
                                              CertificateUsage.SIGNING_EXTENDED_USAGE) == false)
            {
                // The signer's certificate must pass validation for both signing key usage and
                // extended usage before any signature is computed. The error names the certificate
                // by its normalized subject name.
                inserts = new Object[1];
                inserts[0] = DistinguishedName.normalize(userCertificate.getSubjectDN().getName());
                throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_sender_cert_not_valid,
                                                  inserts,
                                                  null,
                                                  locale,
                                                  providerClassName,
                                                  thisMethod,
                                                  null);
            }

            // SignedData takes parallel arrays of certificates and private keys. One entry in each
            // makes the user the sole signer, and unprotect relies on finding this certificate
            // first in the certificate set.
            X509Certificate[] senderCerts = new X509Certificate[1];
            senderCerts[0] = userCertificate;

            // Sign the message with the user's private key
            CRL[] senderCrl = null;
            // No CRLs and no authenticated or unauthenticated attributes are added, so the
            // signature covers only the content as the library handles it.
            PKCSAttributes authenticatedAttributes = null;
            PKCSAttributes unauthenticatedAttributes = null;

            PrivateKey[] senderPrivateKeys = new PrivateKey[1];
            senderPrivateKeys[0] = userPrivateKey;

            // Create the SignedData with associated
            // attributes.
            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msgString = "Creating the SignedData object and signing the contents";// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
                msgString = "\tsenderCerts " + senderCerts;// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
                msgString = "\tsignatureAlgorithm " + policy.getSignatureAlgorithm();// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
            }

            // Signing happens inside this constructor with the policy's signature algorithm. Any
            // failure here, for example a key that does not match the algorithm, leaves the try
            // block and is reported as a protection failure.
            signedData = new SignedData(senderCerts,
                                        senderCrl,
                                        protectedContentInfo,
                                        policy.getSignatureAlgorithm(),
                                        senderPrivateKeys,
                                        authenticatedAttributes,
                                        unauthenticatedAttributes,
                                        false);

            // Create the outputContentInfo from the SignedData
            outputContentInfo = new ContentInfo(signedData);

            // Under QOP 1 outputContentInfo stays the signed ContentInfo and is encoded as it is.
            // Under QOP 2 the whole signed structure is encrypted for the receivers, so a receiver
            // must decrypt before it can verify.
            if (policy.getQOP() == 2)
            {

                // Get the cipher algorithm to use to
                // protect the message

                String encAlgName = policy.getEncryptionAlgorithm();

                // Besides null, only the exact names RC2, DES, DESede, AES128 and AES256 pass this
                // check. Any other name, including a different letter case such as aes128, raises
                // the invalid-encryption-algorithm error.
                if ((encAlgName != null) && (encAlgName.equals("RC2") == false)
                    && (encAlgName.equals("DES") == false)
                    && (encAlgName.equals("DESede") == false)
                    && (encAlgName.equals("AES128") == false)
                    && (encAlgName.equals("AES256") == false))
                {
                    inserts = new Object[1];
                    inserts[0] = encAlgName;
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_invalid_encryption_algorithm,
                                                      inserts,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                String cipherAlg = encAlgName;

                // keysize starts at -1 and each test below sets it only while it is still -1, so
                // at most one test applies. The mapping is DES 56, DESede 112, RC2 56, AES128 128
                // and AES256 256. For example, DESede sets 112, and the later RC2 and AES tests
                // then see 112 and do nothing.
                int keysize = -1;
                if (cipherAlg.equalsIgnoreCase("DES") && (keysize == -1))
                {
                    keysize = 56;
                } // end if (cipherAlg.equalsIgnoreCase("DES"))

                if (cipherAlg.equalsIgnoreCase("DESede") && (keysize == -1))
                {
                    keysize = 112;
                } // end if (cipherAlg.equalsIgnoreCase("DESede"))

                if (cipherAlg.equalsIgnoreCase("RC2") && (keysize == -1))
                {
                    keysize = 56;
                } // end if (cipherAlg.equalsIgnoreCase("RC2"))

                if (cipherAlg.equalsIgnoreCase("AES128") && (keysize == -1))
                {
                    keysize = 128;
                } // end if (cipherAlg.equalsIgnoreCase("AES128"))

                if (cipherAlg.equalsIgnoreCase("AES256") && (keysize == -1))
                {
                    keysize = 256;
                } // end if (cipherAlg.equalsIgnoreCase("AES256"))

                // Get the list of receiver certificates to
                // encrypt the message with

                X509Certificate[] ri = policy.getReceiverCertificates();
                msgString = "\treceiverCerts " + ri;// NO_CATALOG_TRANSLATION
                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }
                // A message cannot be enveloped without receivers, so a null or empty array fails
                // before any certificate is validated and before a key is generated.
                if ((ri == null) || (ri.length == 0))
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_invalid_recipients,
                                                      null,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                // Every receiver certificate must pass validation for encryption usage and
                // extended usage. The first failure stops the call and names that receiver, so no
                // message is produced for a partly valid receiver list.
                for (int i = 0; i < ri.length; i++)
                {
                    if (validator.validateCertificate(ri[i],
                                                      CertificateUsage.ENCRYPTION_USAGE,
                                                      CertificateUsage.ENCRYPTION_EXTENDED_USAGE) == false)
                    {
                        inserts = new Object[1];
                        inserts[0] = DistinguishedName.normalize(ri[i].getSubjectDN().getName());
                        throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_recipient_cert_not_valid,
                                                          inserts,
                                                          null,
                                                          locale,
                                                          providerClassName,
                                                          thisMethod,
                                                          null);
                    }
                }

                // Encrypt the message with the list of recipient
                // (receiver) certificates
                // contained in the policy

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "Cipher Algorithm: " + cipherAlg;// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                    msgString = "Key size: " + keysize;// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                    msgString = "Encrypting the ContentInfo into an " + "EnvelopedData object.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }
                // The whole signed ContentInfo is encrypted, not the raw data, and no unprotected
                // attributes are attached. keysize is the value derived above, for example 256 for
                // AES256.
                envelopedData = createEnvelopedData(ri,
                                                    outputContentInfo,
                                                    cipherAlg,
                                                    keysize,
                                                    null);
                // The envelope becomes the outermost layer, giving the nesting ContentInfo,
                // EnvelopedData, SignedData, Data that unprotect peels off in reverse.
                outputContentInfo = new ContentInfo(envelopedData);
            } // end if integrated protection

            msgString = "Message Protected";// NO_CATALOG_TRANSLATION
            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);

                msg = new StringBuffer("Exiting ");// NO_CATALOG_TRANSLATION
                msg.append(thisMethod);
                AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            // The DER encoding of the outermost ContentInfo is the protected message, and
            // unprotect parses exactly this form back with the ContentInfo byte constructor.
            return (outputContentInfo.encode());
        }
        catch (PKCSException pkcse)
        {
            // PKCS library errors map to the generic protection-failed message, with the library
            // exception kept as the nested cause.
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_protection_failed,
                                              null,
                                              pkcse,
                                              locale,
                                              providerClassName,
                                              thisMethod,
                                              null);
        }
        catch (Exception e)
        {
            // Any other Exception raised in the try block, whether from validation, key
            // generation, signing or encoding, is wrapped in the same protection-failed message
            // with the original as the nested cause.
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_protection_failed,
                                              null,
                                              e,
                                              locale,
                                              providerClassName,
                                              thisMethod,
                                              null);
        }
    } // end protect()

    /**
     * This method encrypts the <code>outputContentInfo</code> 
     * object with the <code>cipherAlg</code> 
     * algorithm 
     * and encrypts the symmetric key with the 
     * certificates received in <code>receiverCertificates</code>.
     * 
     * @param receiverCertificates the certificates of the recipients.
     * @param outputContentInfo The ContentInfo object to be encrypted.
     * @param cipherAlg The cipher algorithm to be used
     * @param keysize The keysize used in the encryption.
     * @param unprotectedAttrs a set of unprotected attributes. can be null
     * 
     * @return The EnvelopedData object that contains the 
     * encrypted <code>outputContentInfo</code>.
     * 
     * @exception Exception
     * 
     */
    private EnvelopedData createEnvelopedData(X509Certificate[] receiverCertificates,
                                              ContentInfo outputContentInfo,
                                              String cipherAlg,
                                              int keysize,
                                              PKCSAttributes unprotectedAttrs)
        throws Exception
    {
        // Called only from protect under QOP 2. outputContentInfo is then the signed ContentInfo,
        // receiverCertificates has already been validated and is non-empty, and unprotectedAttrs
        // is null.
        final String thisMethod = "createEnvelopedData";// NO_CATALOG_TRANSLATION

        StringBuffer msg = null;
        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Entering ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
            msg = new StringBuffer("Input args: receiverCertificates = ");// NO_CATALOG_TRANSLATION
            msg.append(receiverCertificates);
            msg.append("; outputContentInfo = ");// NO_CATALOG_TRANSLATION
            msg.append(outputContentInfo);
            msg.append("; cipherAlg = ");// NO_CATALOG_TRANSLATION
            msg.append(cipherAlg);
            msg.append("; keysize = ");// NO_CATALOG_TRANSLATION
            msg.append(keysize);
            msg.append("; unprotectedAttrs = ");// NO_CATALOG_TRANSLATION
            msg.append(unprotectedAttrs);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        EnvelopedData outEnv = null;
        // AES is assembled by hand from JCE primitives and library PKCS#7 pieces. Every other name
        // goes to the library's EnvelopedData constructor. The test ignores case, but protect only
        // ever passes the exact names AES128 and AES256.
        if ((cipherAlg.equalsIgnoreCase("AES128") == true)
            || (cipherAlg.equalsIgnoreCase("AES256") == true))
        {

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Cipher Algorithm is AES.");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            KeyGenerator key;

            // Create a Key Generator using AES
            key = KeyGenerator.getInstance("AES", AMBISecurity.getProvider());// NO_CATALOG_TRANSLATION

            // A fresh content-encryption key is generated for every message. Its size comes from
            // keysize: 128 bits for AES128 and 256 for AES256, from the provider that AMBISecurity
            // supplies.
            key.init(keysize);

            Key secretkey = key.generateKey();

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Getting cipher.");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }
            // The cipher will be "CBC" with
            // "PKCS5Padding"
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding", AMBISecurity.getProvider());// NO_CATALOG_TRANSLATION
            // Initialising CBC encryption with no explicit parameters makes the provider choose a
            // random IV. The code reads that IV back through getParameters below so the receiver
            // can decrypt.
            c.init(Cipher.ENCRYPT_MODE, secretkey);

            // The content of the ContentInfo, here the SignedData, is DER-encoded so that it can
            // be encrypted as bytes.
            byte[] plaintext = ((PKCSDerObject) outputContentInfo.getContent()).encode();

            // Parsing the encoding as a DerValue and keeping only its data drops the outer tag and
            // length, so only the inner bytes of the SignedData are encrypted.
            // decryptEnvelopedData puts a sequence tag back on after decrypting.
            DerValue encasset = new DerValue(plaintext);
            plaintext = encasset.getData().toByteArray();

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Encrypt the data.");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            //encrypt the data
            byte[] ciphertext = c.doFinal(plaintext);

            // Now we have the cipher for the EncryptedContentInfo.
            //
            String oid = "2.16.840.1.101.3.4.1.2";// NO_CATALOG_TRANSLATION
            // The OID written into the EncryptedContentInfo starts as the string this code pairs
            // with AES128 and is switched to the string it pairs with AES256. decryptEnvelopedData
            // treats exactly these two strings as AES.
            if (cipherAlg.equalsIgnoreCase("AES256") == true)
            {
                oid = "2.16.840.1.101.3.4.1.42";// NO_CATALOG_TRANSLATION
            }

            // The cipher's parameters, which hold the IV chosen at init, are stored DER-encoded in
            // the algorithm identifier. CBC with PKCS5Padding always adds 1 to 16 bytes, so a
            // 100-byte plaintext yields 112 bytes of ciphertext, and a 96-byte one also yields 112
            // because a full padding block is added.
            byte[] encodedParams = c.getParameters().getEncoded();
            AlgorithmId cipherAlgI = new AlgorithmId(oid, encodedParams);

            // The recorded content type is that of the wrapped ContentInfo, so the envelope
            // declares the SignedData type while carrying only its encrypted inner bytes.
            EncryptedContentInfo ec = new EncryptedContentInfo(outputContentInfo.getContentType(),
                                                               cipherAlgI,
                                                               ciphertext);

            // rinfos has one entry per receiver certificate, in the same order. Each entry is
            // built from the same raw key bytes and that receiver's certificate, so one ciphertext
            // serves every receiver.
            RecipientInfo[] rinfos = new RecipientInfo[receiverCertificates.length];
            byte[] ckey = secretkey.getEncoded();

            for (int i = 0; i < receiverCertificates.length; i++)
            {
                rinfos[i] = new RecipientInfo(ckey, receiverCertificates[i]);
            }

            // The EnvelopedData is assembled from the recipient infos, the encrypted content and
            // the caller's unprotected attributes, which are null when called from protect. The
            // first constructor argument is null.
            outEnv = new EnvelopedData(null, rinfos, ec, unprotectedAttrs);
        }
        else
        {
            // For RC2, DES and DESede the library constructor receives the certificates, the whole
            // ContentInfo, the algorithm name and the keysize from protect, such as DES with 56 or
            // DESede with 112, and builds the envelope itself.
            outEnv = new EnvelopedData(receiverCertificates,
                                       outputContentInfo,
                                       cipherAlg,
                                       keysize,
                                       unprotectedAttrs);
        }

        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Exiting ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }
        // Either branch returns an EnvelopedData, and protect wraps it in a new outer ContentInfo.
        return outEnv;
    } // end createEnvelopedData

    /**
     * unprotect() decodes and extracts the contents of the 
     * byte [] passed in the data and returns them.
     * 
     * @param data the protected message.
     * @param policy used for specifying the type of QOP 
     * and the private key and certificate of the client.
     * 
     * @return information about the unprotected message 
     * @exception AMBIException
     * 
     */
    public AMBIMessageUnprotectInfo unprotect(byte[] data,
                                              AMBIPolicy policy)
        throws AMBIException
    {
        final String thisMethod = "unprotect";// NO_CATALOG_TRANSLATION

        // Stays null unless a signed layer is found, in which case it becomes the normalized
        // subject name of the first certificate embedded in the SignedData.
        String claimedIdentity = null;

        StringBuffer msg = null;
        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Entering ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
            msg = new StringBuffer("Input args: policy = ");// NO_CATALOG_TRANSLATION
            msg.append(policy);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        // As in protect, inserts supplies values for the localized error text, and the JVM default
        // locale is used for every exception raised in this call.
        Object[] inserts = null;
        Locale locale = Locale.getDefault();

        PrivateKey userPrivateKey = null;
        X509Certificate userCertificate = null;

        // Each holder tracks one layer as it is peeled off. resultData is filled only in the
        // signed branch below, from the Data inside the SignedData.
        Data resultData = null;
        ContentInfo protectedContentInfo = null;
        SignedData signedData = null;
        EnvelopedData envelopedData = null;

        CertificateValidator validator = null;

        try
        {

            // Get the user's private key and certificate.
            userPrivateKey = policy.getUserPrivateKey();
            // The user's private key decrypts an envelope. The user's certificate selects the
            // matching recipient entry and is validated for encryption usage. A signed-only
            // message uses neither of them.
            userCertificate = policy.getUserCertificate();

            // This one validator checks the decrypting certificate for encryption usage, then
            // checks the sender certificate twice: once for signing usage and once with no usage
            // arguments.
            validator = CertificateValidatorFactory.getInstance(null);

            // Create the ContentInfo using the byte[] that was
            // passed in.
            //

            String msgString;

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msgString = "Protected Message Length: " + data.length;// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);
            }

            // Parsing the whole input as a ContentInfo decides which layers follow. A malformed
            // encoding throws here and is reported through the generic unprotection-failed
            // handler.
            protectedContentInfo = new ContentInfo(data);

            // A policy that demands QOP 2 rejects a message that is not enveloped, reporting the
            // required and the found QOP names. The reverse is allowed: a QOP 1 policy still
            // decrypts an enveloped message, since any QOP other than 2 skips this test.
            if ((policy.getQOP() == 2)
                && (protectedContentInfo.isEnvelopedData() == false))
            {
                inserts = new Object[2];
                inserts[0] = IAMBIMessageProtectionConstants.QOP_NAMES[2];
                inserts[1] = IAMBIMessageProtectionConstants.QOP_NAMES[1];
                throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_qop_mismatch,
                                                  inserts,
                                                  null,
                                                  locale,
                                                  providerClassName,
                                                  thisMethod,
                                                  null);
            }

            // If the protected message is of type envelopedData then
            // we first need to decrypt the content in order to get
            // the assertion object.

            if (protectedContentInfo.isEnvelopedData())
            {
                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "Privacy Protection used.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);

                    msgString = "Unpacking enveloped data.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }

                // The cast is backed by the isEnvelopedData test that guards this block.
                envelopedData = (EnvelopedData) protectedContentInfo.getContent();

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "Decrypting enveloped data.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }

                // The recipient details are read only for the trace. However, the cast to
                // IssuerAndSerialNumber runs on every pass, so a recipient identified in another
                // form raises a ClassCastException, which is reported as an unprotection failure.
                RecipientInfo[] ri = envelopedData.getRecipientInfos();
                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "INFO: " + ri.length + " recipients";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }

                for (int i = 0; i < ri.length; i++)
                {
                    IssuerAndSerialNumber sn = (IssuerAndSerialNumber) ri[i].getRecipientIdentifier();
                    AlgorithmId aid = ri[i].getKeyEncryptionAlgorithm();
                    if (AMBIRasHelper.jpTrcLog.isLogging())
                    {
                        msgString = "[" +
                                    (i + 1) + "] version: " + ri[i].getVersion();// NO_CATALOG_TRANSLATION
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);

                        msgString = "[" +
                                    (i + 1) + "] recipient serial number: " + sn.getSerialNumber();// NO_CATALOG_TRANSLATION
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);

                        msgString = "[" +
                                    (i + 1) + "] issuer name: " + sn.getIssuer().getName();// NO_CATALOG_TRANSLATION
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);

                        msgString = "[" +
                                    (i + 1) + "] originator info: " + ri[i].getEntityIdentifier();// NO_CATALOG_TRANSLATION
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);

                        msgString = "[" +
                                    (i + 1) + "] key encryption algorithm: " + aid;// NO_CATALOG_TRANSLATION
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);
                    }
                }

                EncryptedContentInfo encci = envelopedData.getEncryptedContentInfo();
                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "The encryption algorithm " + encci.getContentEncryptionAlgorithm();// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }

                // The message's content-encryption algorithm is compared with the policy's
                // encryption algorithm before any key work, so a cipher judged too weak is refused
                // without decrypting anything.
                validateEncryptionStrength(encci, policy.getEncryptionAlgorithm());

                String alg;
                try
                {
                    // The name read here decides, inside decryptEnvelopedData, whether the
                    // hand-built AES path or the library path is used. A failure to read it raises
                    // its own message with no cause attached.
                    alg = encci.getContentEncryptionAlgorithm().getName();
                }
                catch (Exception e)
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_getting_algname_from_pkcs7,
                                                      null,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                //
                // Check if the decrypting certificate is valid
                //
                if (validator.validateCertificate(userCertificate,
                                                  CertificateUsage.ENCRYPTION_USAGE,
                                                  CertificateUsage.ENCRYPTION_EXTENDED_USAGE) == false)
                {
                    // The decrypting certificate must allow encryption usage. A failure uses the
                    // same recipient-not-valid message that protect raises for an unusable
                    // receiver.
                    inserts = new Object[1];
                    inserts[0] = DistinguishedName.normalize(userCertificate.getSubjectDN().getName());
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_recipient_cert_not_valid,
                                                      inserts,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                try
                {
                    // Any decryption failure, such as a bad key, corrupt ciphertext or no
                    // recipient entry for this certificate, is reported as a decryption error with
                    // the cause kept. On success the inner ContentInfo replaces
                    // protectedContentInfo, so the signed-data test below sees the decrypted
                    // layer.
                    protectedContentInfo = decryptEnvelopedData(alg,
                                                                envelopedData,
                                                                userPrivateKey,
                                                                userCertificate);
                }
                catch (Exception e)
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_decrytion_error,
                                                      null,
                                                      e,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

            } // end if encrypted protection

            // Reached both for a plain signed message and for the content recovered from an
            // envelope. On the AES path that content is always SignedData, because
            // decryptEnvelopedData parses it as such.
            if (protectedContentInfo.isSignedData())
            {
                // If the protected message is signed, verify the
                // signature and the signer's certificate.

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "Unpacking signed data.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }
                ContentInfo contentInfo = null;

                // The cast is backed by the isSignedData test guarding this block.
                signedData = (SignedData) protectedContentInfo.getContent();

                // we assume that there is only one user certificate
                Certificate[] userCertificates = signedData.getCertificates();

                // A SignedData with no certificate set is refused before any signer lookup,
                // because the sender is identified only through an embedded certificate.
                if (userCertificates == null)
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_sender_certificate_not_found,
                                                      null,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }
                if ((userCertificates.length <= 0) && (userCertificates.length > 1))
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_invalid_amount_of_sender_certificate,
                                                      null,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }
                // The first embedded certificate is taken as the sender. Its normalized subject
                // name is what unprotect returns as the claimed identity, once all checks below
                // succeed.
                X509Certificate senderCertificate = (X509Certificate) userCertificates[0];

                claimedIdentity = DistinguishedName.normalize(senderCertificate.getSubjectDN().getName());

                // The SignerInfo is looked up by that certificate. Its digest and signature
                // algorithms, and the two hasCertificate tests below, only feed the trace and do
                // not change the outcome.
                SignerInfo si = signedData.getSignerInfo(senderCertificate);

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "The digest algorithm used is " + si.getDigestAlgorithm();// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                    msgString = "The signature algorithm used is " + si.getSignatureAlgorithm();// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                    msgString = "Checking if SignedData/SignerInfo has the certificate.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);

                    if (signedData.hasCertificate(senderCertificate))
                    {
                        msgString = "SignedData has certificate ";// NO_CATALOG_TRANSLATION            
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);
                    }
                    if (si.hasCertificate(senderCertificate))
                    {
                        msgString = "SignerInfo has certificate ";// NO_CATALOG_TRANSLATION            
                        AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                    providerClassName,
                                                    thisMethod,
                                                    msgString);
                    }
                }

                //
                // Check if the signing certificate is valid
                //
                if (validator.validateCertificate(senderCertificate,
                                                  CertificateUsage.SIGNING_USAGE,
                                                  CertificateUsage.SIGNING_EXTENDED_USAGE) == false)
                {
                    // The sender certificate must allow signing before its signature is checked.
                    // The error names it by normalized subject name, like the matching check in
                    // protect.
                    inserts = new Object[1];
                    inserts[0] = DistinguishedName.normalize(senderCertificate.getSubjectDN().getName());
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_sender_cert_not_valid,
                                                      inserts,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "Verifying SignedData with the certificate.";// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }
                try
                {
                    // Verification uses the same first certificate. A false result and any
                    // exception both end in the failed-to-verify-signature message naming the
                    // sender. In the exception case the original exception is not attached as a
                    // cause.
                    if (signedData.verify(userCertificates[0]))
                    {
                        if (AMBIRasHelper.jpTrcLog.isLogging())
                        {
                            msgString = "SignedData verified with public key from certificate " + userCertificates[0];// NO_CATALOG_TRANSLATION
                            AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                        providerClassName,
                                                        thisMethod,
                                                        msgString);
                        }
                    }
                    else
                    {
                        if (AMBIRasHelper.jpTrcLog.isLogging())
                        {
                            msgString = "SignedData not verified with public key from certificate " +
                                        userCertificates[0];
                            AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                        providerClassName,
                                                        thisMethod,
                                                        msgString);
                        }

                        throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_failed_to_verify_msg_signature,
                                                          new Object[] { DistinguishedName.normalize(senderCertificate.getSubjectDN().getName()) },
                                                          null,
                                                          locale,
                                                          providerClassName,
                                                          thisMethod,
                                                          null);
                    }
                }
                catch (Exception e)
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_failed_to_verify_msg_signature,
                                                      new Object[] { DistinguishedName.normalize(senderCertificate.getSubjectDN().getName()) },
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                // Once the signature holds, the sender certificate is validated again with null
                // usage arguments. A failure here is reported with the certificate-chain message,
                // not the usage one, so the two problems can be told apart.
                if (validator.validateCertificate(senderCertificate, null, null) == false)
                {
                    inserts = new Object[1];
                    inserts[0] = DistinguishedName.normalize(senderCertificate.getSubjectDN().getName());
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_failed_to_verify_cert_chain,
                                                      inserts,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                if (AMBIRasHelper.jpTrcLog.isLogging())
                {
                    msgString = "SignedData verified with public key from certificate " + userCertificates[0];// NO_CATALOG_TRANSLATION
                    AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                                providerClassName,
                                                thisMethod,
                                                msgString);
                }

                // The content that was signed is taken from the SignedData's encapsulated content
                // and must be plain Data. Any other nested type is refused and is not unwrapped
                // further.
                contentInfo = signedData.getEncapsulatedContentInfo().getContentInfo();

                if (contentInfo.isData() == false)
                {
                    throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_invalid_protected_message_type,
                                                      null,
                                                      null,
                                                      locale,
                                                      providerClassName,
                                                      thisMethod,
                                                      null);
                }

                // The Data object holds the bytes originally passed to protect. Because the
                // signature and both certificate validations have already passed, they are
                // returned as recovered content.
                resultData = (Data) contentInfo.getContent();
            } // end if signed protection

            msgString = "Message Unprotected";// NO_CATALOG_TRANSLATION
            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            msgString);

                msg = new StringBuffer("Exiting ");// NO_CATALOG_TRANSLATION
                msg.append(thisMethod);
                AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            // The result pairs the sender's normalized subject name with the recovered bytes; the
            // data passed in is not part of it.
            return new AMBIMessageUnprotectInfo(claimedIdentity,
                                                resultData.getData());
        }
        catch (Exception e)
        {
            // Any Exception escaping the steps above is wrapped in the generic unprotection-failed
            // message, with the original kept as the nested cause.
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_msg_unprotection_failed,
                                              null,
                                              e,
                                              locale,
                                              providerClassName,
                                              thisMethod,
                                              null);
        }
    } // end unprotect()

    /**
     * Opens an EnvelopedData for one recipient and returns the inner ContentInfo. cipherAlg is the
     * name read from the content-encryption algorithm: the two AES OID strings select a hand-built
     * JCE path, and anything else goes to the library's decrypt with the private key and
     * certificate.
     */
    private ContentInfo decryptEnvelopedData(String cipherAlg,
                                             EnvelopedData ed,
                                             PrivateKey privateKey,
                                             X509Certificate certificate)
        throws Exception
    {
        final String thisMethod = "decryptEnvelopedData";// NO_CATALOG_TRANSLATION

        StringBuffer msg = null;
        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Entering ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
            msg = new StringBuffer("Input args: cipherAlg = ");// NO_CATALOG_TRANSLATION
            msg.append(cipherAlg);
            msg.append("; EnvelopedData = ");
            msg.append(ed);
            msg.append("; recipientCertificate = ");// NO_CATALOG_TRANSLATION
            msg.append(certificate);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        ContentInfo ci = null;

        // Only these two OID strings, which are the ones createEnvelopedData writes, are treated
        // as AES. The name is then replaced by the JCE name AES for the key factory, cipher and
        // parameter lookups.
        if (cipherAlg.equalsIgnoreCase("2.16.840.1.101.3.4.1.2") ||
            cipherAlg.equalsIgnoreCase("2.16.840.1.101.3.4.1.42"))
        { // AES 128 or 256
            cipherAlg = "AES";// NO_CATALOG_TRANSLATION
            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Cipher algorithm AES, need to decrypt");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            // The RecipientInfo is selected by the decrypting certificate, so the private key
            // passed in must belong to that certificate for key recovery to work.
            RecipientInfo ri = ed.getRecipientInfo(certificate);
            if (ri == null && AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Recipient Info not found for Certificate ");// NO_CATALOG_TRANSLATION            
                msg.append(certificate);
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }

            ri.getKeyEncryptionAlgorithm();

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Decrypting secret key");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }
            // Decrypt enc key
            byte[] encryptedKey = ri.decryptKey(privateKey);

            // Create a key and cipher
            EncryptedContentInfo encci = ed.getEncryptedContentInfo();
            // encryptedKey holds the bytes returned by decryptKey with the private key, and all of
            // them form the AES key spec. So 16 bytes give an AES-128 key and 32 bytes an AES-256
            // key, matching the size generated in createEnvelopedData.
            AESKeySpec ks = new AESKeySpec(encryptedKey, 0, encryptedKey.length);
            //Create the secretKeyFactory for the encryption algorithm
            SecretKeyFactory skf = SecretKeyFactory.getInstance(cipherAlg, AMBISecurity.getProvider());

            if (AMBIRasHelper.jpTrcLog.isLogging())
            {
                msg = new StringBuffer("Building cipher...");// NO_CATALOG_TRANSLATION
                AMBIRasHelper.jpTrcLog.text(traceMessageId,
                                            providerClassName,
                                            thisMethod,
                                            new String(msg));
            }
            // Create a cipher which uses encryption algorithm and Mode
            Cipher c = Cipher.getInstance(cipherAlg + "/" + "CBC" + "/" + "PKCS5Padding",// NO_CATALOG_TRANSLATION
                                          AMBISecurity.getProvider());

            SecretKey key = skf.generateSecret(ks);
            // The IV comes back from the DER-encoded parameters that createEnvelopedData stored in
            // the algorithm identifier, and the key from the recovered bytes. Both are needed for
            // CBC decryption.
            byte[] params = encci.getContentEncryptionAlgorithm().getEncodedParams();
            AlgorithmParameters p = AlgorithmParameters.getInstance(cipherAlg,
                                                                    AMBISecurity.getProvider());
            // Initialising from encoded bytes parses the parameters in the provider's default
            // encoding, the same encoding getParameters().getEncoded() produced on the sending
            // side.
            p.init(params);

            // this can throw InvalidAlgorithmParameterException 
            c.init(Cipher.DECRYPT_MODE, key, p);

            byte[] encodedData = encci.getEncryptedContent();
            // Decryption also strips the PKCS5 padding, so the 112 ciphertext bytes of a 100-byte
            // content come back as exactly 100 bytes.
            encodedData = c.doFinal(encodedData);

            // The decrypted bytes are the contents of the SignedData without its outer element,
            // because the sending side encrypted only those. They are wrapped again with a
            // sequence tag so the SignedData parser accepts them.
            DerValue dvw = new DerValue(DerValue.tag_SequenceOf, encodedData);
            encodedData = dvw.toByteArray();

            SignedData signData = new SignedData(encodedData);
            ci = new ContentInfo(signData);
        }
        else
        {
            // For RC2, DES and DESede the library decrypts with the private key and certificate
            // and returns the recovered ContentInfo directly, without the manual re-wrapping the
            // AES path needs.
            ci = ed.decrypt(privateKey, certificate);
        } // end if cipher algorithm is AES.

        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Exiting ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(1082331758592L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }
        return ci;
    }

    /**
     * This method validates the encryption strength of the 
     * encrypted content info.
     * 
     * @param encci the encrypted content information whose 
     *                data is to be validated.
     * @param algName the minimum encryption algorithm allowed.
     * 
     * @exception AMBIException
     * 
     */
    private void validateEncryptionStrength(EncryptedContentInfo encci,
                                            String algName)
        throws AMBIException
    {
        final String thisMethod = "validateEncryptionStrength";// NO_CATALOG_TRANSLATION

        StringBuffer msg = null;
        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Entering ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(4380866641920L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        Object[] inserts = null;

        // Starts true, and the rules below can only clear it. So a message algorithm equal to the
        // policy name, or one that no rule covers, passes.
        boolean isStrongEnough = true;

        String alg = null;
        try
        {
            // alg is the name the PKCS#7 library gives the message's content-encryption algorithm.
            // It is compared as a plain string with the policy name, so an AES message whose name
            // is an OID never equals AES128 or AES256 and always goes through the rules.
            alg = encci.getContentEncryptionAlgorithm().getName();
        }
        catch (Exception e1)
        {
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_getting_algname_from_pkcs7,
                                              null,
                                              null,
                                              Locale.getDefault(),
                                              providerClassName,
                                              thisMethod,
                                              null);
        }

        try
        {
            // Nothing is checked when both strings are equal. A null policy name makes the equals
            // call on algName throw, and the handler below reports that as the validating-strength
            // error.
            if (alg.equals(algName) == false)
            {
                // A policy of RC2 accepts only RC2 itself, since any differing name clears the
                // flag.
                if (algName.equals("RC2"))
                {
                    isStrongEnough = false;
                }
                // A DES policy rejects only RC2, so DESede or an AES message still passes.
                if ((algName.equals("DES") && (alg.equals("RC2"))))
                {
                    isStrongEnough = false;
                }
                // A DESede policy rejects RC2 and DES.
                if ((algName.equals("DESede") && ((alg.equals("RC2")) || (alg.equals("DES")))))
                {
                    isStrongEnough = false;
                }
                // AES128 and AES256 policies both reject RC2 and DES here. Under an AES128 policy,
                // DESede and either AES OID pass, because no rule below applies to AES128.
                if ((algName.equals("AES128") || (algName.equals("AES256"))))
                {
                    if ((alg.equals("RC2")) || (alg.equals("DES")))
                    {
                        isStrongEnough = false;
                    }
                }
                // An AES256 policy additionally rejects the OID string this class writes for
                // AES128, and rejects DESede. For example, policy AES256 with a message using that
                // OID clears the flag, and the error reports AES256 and AES128.
                if (algName.equals("AES256"))
                {
                    if (alg.equals("2.16.840.1.101.3.4.1.2"))
                    {
                        isStrongEnough = false;
                        alg = "AES128";// report the AES128 OID by name
                    }
                    if (alg.equals("DESede"))
                    {
                        isStrongEnough = false;
                    }
                }
            }
        }
        catch (Exception e)
        {

            // An unexpected exception during the comparisons gets its own validating-strength
            // message, with the cause attached.
            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_validating_encryption_strength,
                                              null,
                                              e,
                                              Locale.getDefault(),
                                              providerClassName,
                                              thisMethod,
                                              null);
        }

        // The error lists the policy's required name first and the message's algorithm second. For
        // example, policy DESede with a DES message reports DESede, then DES.
        if (isStrongEnough == false)
        {
            inserts = new Object[2];
            inserts[0] = algName;
            inserts[1] = alg;

            throw AMBIRasHelper.makeException(pdmjpmsg.mjp_msg_error_encryption_strength_mismatch,
                                              inserts,
                                              null,
                                              Locale.getDefault(),
                                              providerClassName,
                                              thisMethod,
                                              null);
        }

        if (AMBIRasHelper.jpTrcLog.isLogging())
        {
            msg = new StringBuffer("Exiting ");// NO_CATALOG_TRANSLATION
            msg.append(thisMethod);
            AMBIRasHelper.jpTrcLog.text(4380866641920L,
                                        providerClassName,
                                        thisMethod,
                                        new String(msg));
        }

        return;
    }

} // end of class MessageProtectionProvider
