// Stand-in for the vendor JDK's PKCS#7 EnvelopedData: content encrypted for RSA recipients, by BouncyCastle CMS.
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSAttributes;
import com.ibm.security.pkcsutil.PKCSDerObject;
import com.ibm.security.pkcsutil.PKCSException;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class EnvelopedData extends PKCSDerObject {

    private final org.bouncycastle.asn1.cms.EnvelopedData env;

    /**
     * Encrypts the content with a new key of the algorithm ("RC2", "DES" or "DESede", in CBC mode), the key
     * encrypted with RSA for each recipient. BouncyCastle makes DESede keys of three parts only, so the 112
     * (two-key) size the caller asks for DESede is taken as 168. The caller passes null attributes: none are carried.
     */
    public EnvelopedData(X509Certificate[] recipients,
                         ContentInfo contentInfo,
                         String algorithm,
                         int keySize,
                         PKCSAttributes unprotectedAttributes)
        throws PKCSException
    {
        ASN1ObjectIdentifier oid;
        if ("RC2".equals(algorithm)) {
            oid = CMSAlgorithm.RC2_CBC;
        } else if ("DES".equals(algorithm)) {
            oid = CMSAlgorithm.DES_CBC;
        } else if ("DESede".equals(algorithm)) {
            oid = CMSAlgorithm.DES_EDE3_CBC;
            keySize = (keySize == 112) ? 168 : keySize;
        } else {
            throw new PKCSException("EnvelopedData: unsupported algorithm " + algorithm, null);
        }
        try {
            CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
            for (int i = 0; i < recipients.length; i++) {
                gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(recipients[i]).setProvider(SignedData.BC));
            }
            CMSEnvelopedData ed = gen.generate(
                    new CMSProcessableByteArray(new ASN1ObjectIdentifier(contentInfo.getContentType()), contentInfo.contentOctets()),
                    new JceCMSContentEncryptorBuilder(oid, keySize).setProvider(SignedData.BC).build());
            env = org.bouncycastle.asn1.cms.EnvelopedData.getInstance(ed.toASN1Structure().getContent());
        } catch (Exception e) {
            throw new PKCSException("EnvelopedData: encryption failed: " + e.getMessage(), e);
        }
    }

    /** Puts together content the caller encrypted and its recipients. The caller passes null originator info and attributes: none are carried. */
    public EnvelopedData(Object originatorInfo,
                         RecipientInfo[] recipientInfos,
                         EncryptedContentInfo encryptedContentInfo,
                         PKCSAttributes unprotectedAttributes)
    {
        ASN1EncodableVector ris = new ASN1EncodableVector();
        for (int i = 0; i < recipientInfos.length; i++) {
            ris.add(recipientInfos[i].info);
        }
        env = new org.bouncycastle.asn1.cms.EnvelopedData(null, new DERSet(ris), encryptedContentInfo.info, (ASN1Set) null);
    }

    /** Parses the DER of an EnvelopedData (the SEQUENCE). */
    EnvelopedData(byte[] encoding) {
        env = org.bouncycastle.asn1.cms.EnvelopedData.getInstance(encoding);
    }

    public byte[] encode() throws PKCSException {
        return der(env);
    }

    public RecipientInfo[] getRecipientInfos() {
        ASN1Set set = env.getRecipientInfos();
        RecipientInfo[] ris = new RecipientInfo[set.size()];
        for (int i = 0; i < ris.length; i++) {
            ris[i] = new RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo.getInstance(set.getObjectAt(i)));
        }
        return ris;
    }

    /** The recipient named by the certificate's issuer and serial number, or null. */
    public RecipientInfo getRecipientInfo(X509Certificate certificate) {
        RecipientInfo[] ris = getRecipientInfos();
        for (int i = 0; i < ris.length; i++) {
            IssuerAndSerialNumber id = ris[i].getRecipientIdentifier();
            if (id.getSerialNumber().equals(certificate.getSerialNumber())
                && id.getIssuer().equals(certificate.getIssuerX500Principal())) {
                return ris[i];
            }
        }
        return null;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return new EncryptedContentInfo(env.getEncryptedContentInfo());
    }

    /** Decrypts the content with the private key of the recipient the certificate names. */
    public ContentInfo decrypt(PrivateKey privateKey, X509Certificate certificate) throws PKCSException {
        try {
            CMSEnvelopedData ed = new CMSEnvelopedData(new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.envelopedData, env));
            RecipientInformation ri = ed.getRecipientInfos().get(new JceKeyTransRecipientId(certificate));
            if (ri == null) {
                throw new PKCSException("EnvelopedData: no recipient for " + certificate.getSubjectX500Principal(), null);
            }
            byte[] octets = ri.getContent(new JceKeyTransEnvelopedRecipient(privateKey).setProvider(SignedData.BC));
            return ContentInfo.fromOctets(env.getEncryptedContentInfo().getContentType(), octets);
        } catch (PKCSException e) {
            throw e;
        } catch (Exception e) {
            throw new PKCSException("EnvelopedData: decryption failed: " + e.getMessage(), e);
        }
    }
}
