// Part of the daemon stand-in: the key -> values + subtree record the daemon's clients send, and its DER form.
package daemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * The DER form is SEQUENCE { SEQUENCE OF triple }, where
 * triple = SEQUENCE { UTF8String key, SEQUENCE OF UTF8String values, SEQUENCE OF triple subtree }.
 */
final class NameTree {

    record Entry(List<String> values, NameTree subtree) {
    }

    final Map<String, Entry> entries = new LinkedHashMap<>();

    /** The first value of key, or null. */
    String first(String key) {
        Entry e = entries.get(key);
        return e == null || e.values().isEmpty() ? null : e.values().get(0);
    }

    void put(String key, String... values) {
        entries.put(key, new Entry(new ArrayList<>(Arrays.asList(values)), new NameTree()));
    }

    static NameTree decode(byte[] der) throws IOException {
        try {
            ASN1Sequence wrapper = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(der));
            return fromTriples(ASN1Sequence.getInstance(wrapper.getObjectAt(0)));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            throw new IOException("not a name table: " + e.getMessage(), e);
        }
    }

    private static NameTree fromTriples(ASN1Sequence triples) {
        NameTree tree = new NameTree();
        for (ASN1Encodable t : triples) {
            ASN1Sequence triple = ASN1Sequence.getInstance(t);
            List<String> values = new ArrayList<>();
            for (ASN1Encodable v : ASN1Sequence.getInstance(triple.getObjectAt(1))) {
                values.add(ASN1UTF8String.getInstance(v).getString());
            }
            NameTree subtree = fromTriples(ASN1Sequence.getInstance(triple.getObjectAt(2)));
            tree.entries.put(ASN1UTF8String.getInstance(triple.getObjectAt(0)).getString(),
                    new Entry(values, subtree));
        }
        return tree;
    }

    byte[] encode() throws IOException {
        return new DERSequence(toTriples()).getEncoded();
    }

    private DERSequence toTriples() {
        ASN1EncodableVector triples = new ASN1EncodableVector();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            ASN1EncodableVector values = new ASN1EncodableVector();
            for (String v : e.getValue().values()) {
                values.add(new DERUTF8String(v));
            }
            triples.add(new DERSequence(new ASN1Encodable[] {
                    new DERUTF8String(e.getKey()), new DERSequence(values), e.getValue().subtree().toTriples() }));
        }
        return new DERSequence(triples);
    }
}
