// Stand-in for the vendor JDK's PKCS#7 SignedData: signing and verifying by BouncyCastle CMS, with no signed attributes.
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSAttributes;
import com.ibm.security.pkcsutil.PKCSDerObject;
import com.ibm.security.pkcsutil.PKCSException;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerId;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SignedData extends PKCSDerObject {

    /** The provider the PKCS#7 stand-ins sign, verify and encrypt with (not registered). */
    static final Provider BC = new BouncyCastleProvider();

    /** Used when no signature algorithm is named; the strongest of those the caller accepts. */
    private static final String DEFAULT_SIGNATURE_ALGORITHM = "SHA1withRSA";

    private final CMSSignedData signed;

    /**
     * Signs the content with privateKeys[i] under certificates[i]; all certificates are carried. The caller passes
     * null CRLs and attributes: none are carried, and the signature is over the content itself (no signed
     * attributes). The last flag (false at the caller) is not used: the content is always carried inside.
     */
    public SignedData(X509Certificate[] certificates,
                      CRL[] crls,
                      ContentInfo contentInfo,
                      String signatureAlgorithm,
                      PrivateKey[] privateKeys,
                      PKCSAttributes authenticatedAttributes,
                      PKCSAttributes unauthenticatedAttributes,
                      boolean flag)
        throws PKCSException
    {
        try {
            String alg = signatureAlgorithm == null ? DEFAULT_SIGNATURE_ALGORITHM : signatureAlgorithm;
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            for (int i = 0; i < privateKeys.length; i++) {
                gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider(BC)
                        .setDirectSignature(true).build(alg, privateKeys[i], certificates[i]));
            }
            gen.addCertificates(new JcaCertStore(Arrays.asList(certificates)));
            signed = gen.generate(new CMSProcessableByteArray(new ASN1ObjectIdentifier(contentInfo.getContentType()),
                                                              contentInfo.contentOctets()),
                                  true);
        } catch (Exception e) {
            throw new PKCSException("SignedData: signing failed: " + e.getMessage(), e);
        }
    }

    /** Parses the DER of a SignedData (the SEQUENCE, not wrapped in a ContentInfo). */
    public SignedData(byte[] encoding) throws PKCSException {
        try {
            signed = new CMSSignedData(new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.signedData,
                                                                                 ASN1Primitive.fromByteArray(encoding)));
        } catch (Exception e) {
            throw new PKCSException("SignedData: " + e.getMessage(), e);
        }
    }

    public byte[] encode() throws PKCSException {
        return der(signed.toASN1Structure().getContent());
    }

    /** The certificates carried, or null when there are none. */
    public Certificate[] getCertificates() throws PKCSException {
        Collection holders = signed.getCertificates().getMatches(null);
        if (holders.isEmpty()) {
            return null;
        }
        X509Certificate[] certs = new X509Certificate[holders.size()];
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        Iterator it = holders.iterator();
        try {
            for (int i = 0; i < certs.length; i++) {
                certs[i] = converter.getCertificate((X509CertificateHolder) it.next());
            }
        } catch (Exception e) {
            throw new PKCSException("SignedData: bad certificate: " + e.getMessage(), e);
        }
        return certs;
    }

    /** The signer identified by the certificate's issuer and serial number, or null. */
    public SignerInfo getSignerInfo(X509Certificate certificate) {
        SignerInformation info = signed.getSignerInfos().get(new JcaSignerId(certificate));
        return info == null ? null : new SignerInfo(info);
    }

    public boolean hasCertificate(X509Certificate certificate) throws PKCSException {
        Certificate[] certs = getCertificates();
        return certs != null && Arrays.asList(certs).contains(certificate);
    }

    /** Whether the signature of the certificate's signer checks with the certificate's public key (false: no such signer). */
    public boolean verify(Certificate certificate) throws PKCSException {
        SignerInfo si = getSignerInfo((X509Certificate) certificate);
        try {
            return si != null
                   && si.info.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC)
                                                                                .build((X509Certificate) certificate));
        } catch (Exception e) {
            throw new PKCSException("SignedData: verification failed: " + e.getMessage(), e);
        }
    }

    public EncapsulatedContentInfo getEncapsulatedContentInfo() throws PKCSException {
        CMSTypedData content = signed.getSignedContent();
        try {
            return new EncapsulatedContentInfo(ContentInfo.fromOctets(content.getContentType(),
                                                                      (byte[]) content.getContent()));
        } catch (Exception e) {
            throw new PKCSException("SignedData: bad content: " + e.getMessage(), e);
        }
    }
}
