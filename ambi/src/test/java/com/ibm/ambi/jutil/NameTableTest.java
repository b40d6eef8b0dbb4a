/*
 * Tests NameTable's ASN.1 encoding. A table with a plain value, a multi-valued entry with a
 * subtree and an empty value is expected to survive a write and a read. A record split across two
 * streams is still read whole. A cut record and a write to an unconnected pipe are both expected
 * to throw PDException.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jasn1.ASNSingleWrapper;
import com.tivoli.pd.jutil.PDException;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.io.SequenceInputStream;

import static org.junit.jupiter.api.Assertions.*;

class NameTableTest
{
    @Test
    void survivesAsn1RoundTrip() throws Exception
    {
        NameTable sub = new NameTable();
        sub.addValue("DN", "CN=bob, O=acme");
        sub.addValue("QOP", 2);
        NameValues values = new NameValues();
        values.add("CN=alice, O=acme");
        values.add("CN=carol, O=acme");
        NameTable table = new NameTable();
        table.addValue("KEY", "16385");
        // Values keep their order through the round trip, so index 1 is carol.
        table.addEntry("RECIPIENTS", new NameValueEntry(values, sub));
        table.addValue("EMPTY", "");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        table.toAsn1().writeTo(out);
        ASNSingleWrapper read = new ASNSingleWrapper();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));
        NameTable back = new NameTable(read);

        assertEquals(table, back);
        assertEquals("CN=carol, O=acme", back.getValues("RECIPIENTS").get(1));
        assertEquals(2, back.getEntry("RECIPIENTS").getSubtree().getIntValue("QOP", 0));
    }

    @Test
    void readsARecordArrivingInPiecesAndReportsACutRecordOrFailedWrite() throws Exception
    {
        NameTable table = new NameTable();
        table.addValue("KEY", "16386");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        table.toAsn1().writeTo(out);
        byte[] bytes = out.toByteArray();
        ASNSingleWrapper read = new ASNSingleWrapper();
        // The first 6 bytes come from one stream and the rest from another, so the reader must
        // continue across the boundary.
        read.readFrom(new SequenceInputStream(new ByteArrayInputStream(bytes, 0, 6),
                new ByteArrayInputStream(bytes, 6, bytes.length - 6)));
        assertEquals(table, new NameTable(read));

        // With the last 3 bytes missing, reading throws instead of returning part of a table.
        assertThrows(PDException.class, () -> new ASNSingleWrapper().readFrom(
                new ByteArrayInputStream(bytes, 0, bytes.length - 3)));
        // An unconnected PipedOutputStream fails on write, and that failure is expected as a
        // PDException.
        assertThrows(PDException.class, () -> table.toAsn1().writeTo(new PipedOutputStream()));
    }
}
