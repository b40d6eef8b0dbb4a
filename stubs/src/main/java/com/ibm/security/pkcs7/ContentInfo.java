// Stand-in for the vendor JDK's PKCS#7 ContentInfo: a content type and its content, DER by BouncyCastle.
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSDerObject;
import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.util.DerValue;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

public class ContentInfo extends PKCSDerObject {

    private final ASN1ObjectIdentifier type;
    private final PKCSDerObject content;

    public ContentInfo(Data content) {
        this(CMSObjectIdentifiers.data, content);
    }

    public ContentInfo(SignedData content) {
        this(CMSObjectIdentifiers.signedData, content);
    }

    public ContentInfo(EnvelopedData content) {
        this(CMSObjectIdentifiers.envelopedData, content);
    }

    private ContentInfo(ASN1ObjectIdentifier type, PKCSDerObject content) {
        this.type = type;
        this.content = content;
    }

    /** Parses the DER of a ContentInfo holding data, signed data or enveloped data. */
    public ContentInfo(byte[] encoding) throws PKCSException {
        try {
            org.bouncycastle.asn1.cms.ContentInfo ci = org.bouncycastle.asn1.cms.ContentInfo.getInstance(encoding);
            type = ci.getContentType();
            content = parse(type, ci.getContent().toASN1Primitive().getEncoded(ASN1Encoding.DER));
        } catch (PKCSException e) {
            throw e;
        } catch (Exception e) {
            throw new PKCSException("ContentInfo: " + e.getMessage(), e);
        }
    }

    private static PKCSDerObject parse(ASN1ObjectIdentifier type, byte[] der) throws Exception {
        if (type.equals(CMSObjectIdentifiers.data)) {
            Data data = new Data();
            data.setData(new DerValue(der).getData().toByteArray());
            return data;
        }
        if (type.equals(CMSObjectIdentifiers.signedData)) {
            return new SignedData(der);
        }
        if (type.equals(CMSObjectIdentifiers.envelopedData)) {
            return new EnvelopedData(der);
        }
        throw new PKCSException("ContentInfo: unsupported content type " + type, null);
    }

    /**
     * The octets that a SignedData carries and an EnvelopedData encrypts (PKCS#7): the contents octets of the
     * content's DER, i.e. the data itself for data, the SEQUENCE's contents without tag and length otherwise.
     */
    byte[] contentOctets() throws Exception {
        return new DerValue(content.encode()).getData().toByteArray();
    }

    /** The reverse of contentOctets. */
    static ContentInfo fromOctets(ASN1ObjectIdentifier type, byte[] octets) throws Exception {
        byte tag = type.equals(CMSObjectIdentifiers.data) ? DerValue.tag_OctetString : DerValue.tag_SequenceOf;
        return new ContentInfo(type, parse(type, new DerValue(tag, octets).toByteArray()));
    }

    public byte[] encode() throws PKCSException {
        try {
            return der(new org.bouncycastle.asn1.cms.ContentInfo(type, ASN1Primitive.fromByteArray(content.encode())));
        } catch (java.io.IOException e) {
            throw new PKCSException("ContentInfo: " + e.getMessage(), e);
        }
    }

    public PKCSDerObject getContent() {
        return content;
    }

    /** The dotted OID of the content type. */
    public String getContentType() {
        return type.getId();
    }

    public boolean isData() {
        return type.equals(CMSObjectIdentifiers.data);
    }

    public boolean isSignedData() {
        return type.equals(CMSObjectIdentifiers.signedData);
    }

    public boolean isEnvelopedData() {
        return type.equals(CMSObjectIdentifiers.envelopedData);
    }
}
