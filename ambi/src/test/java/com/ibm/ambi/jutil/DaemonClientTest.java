/*
 * Tests DaemonClient sending audit records to a daemon in this JVM. configure points java.home at
 * a configured home and takes the ambi-var folder that AMBIPath resolved. The test serves its own
 * daemon there, sends two records, closes it, and checks audit.log. It then checks that a send to
 * the stopped daemon fails.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.Programs;
import daemon.Daemon;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DaemonClientTest
{
    @TempDir
    static Path tmp;
    static String javaHome;
    static Path ambiVar;

    @BeforeAll
    static void configure() throws Exception
    {
        javaHome = System.getProperty("java.home");
        // Restored in restore so later classes see the real java.home.
        System.setProperty("java.home", Programs.configuredHome(tmp.resolve("home")).toString());
        AMBIRasHelper.init("daemonclienttest", true);
        // AMBIPath reads java.home once per JVM: use the ambi-var it resolved, here or in an earlier class
        ambiVar = AMBIPath.getPath("AMBIVAR/ipc").toPath().getParent();
    }

    @AfterAll
    static void restore()
    {
        System.setProperty("java.home", javaHome);
    }

    /** A record as AuditDaemonProvider.auditToDaemon fills it. */
    static NameTable audit(int operation, int decision, String sender)
    {
        // Values are added as strings or ints; the log writes each as NAME="value" in this order.
        NameTable rd = new NameTable();
        rd.addValue("KEY", "16386");
        rd.addValue("APPNAME", "AMBI_APPLICATION_NAME");
        rd.addValue("OPERATION", operation);
        rd.addValue("DECISION", decision);
        rd.addValue("ACTION", 1);
        rd.addValue("STATUS", 0);
        rd.addValue("QMGR", "QM1");
        rd.addValue("QUEUE", "Q1");
        rd.addValue("QOP", 2);
        rd.addValue("SENDER", sender);
        // The newlines are logged escaped as \n, as the expected first line shows.
        rd.addValue("RECIPIENTS", "CN=bob\nCN=carol\n");
        return rd;
    }

    @Test
    void auditRecordsAreLoggedThenStoppedDaemonFails() throws Exception
    {
        Path data = tmp.resolve("data");
        Daemon daemon = new Daemon(ambiVar, data);
        new Thread(daemon::serve).start();
        try
        {
            // Each reply must carry STATUS 0.
            assertEquals(0, DaemonClient.sendAndReceive(audit(256, 2, "CN=alice, O=acme")).getIntValue("STATUS", 0));
            assertEquals(0, DaemonClient.sendAndReceive(audit(512, 4, "CN=dave")).getIntValue("STATUS", 0));
        }
        finally
        {
            // Closing in finally stops the daemon even if a send fails; audit.log is read only
            // after close.
            daemon.close();
        }
        List<String> lines = Files.readAllLines(data.resolve("audit.log"));
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).contains(" KEY=\"16386\" APPNAME=\"AMBI_APPLICATION_NAME\" OPERATION=\"256\" DECISION=\"2\""
                + " ACTION=\"1\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"Q1\" QOP=\"2\" SENDER=\"CN=alice, O=acme\""
                + " RECIPIENTS=\"CN=bob\\nCN=carol\\n\""), lines.get(0));
        assertTrue(lines.get(1).contains(" OPERATION=\"512\" DECISION=\"4\"") && lines.get(1).contains("SENDER=\"CN=dave\""), lines.get(1));

        AMBIException e = assertThrows(AMBIException.class, () -> DaemonClient.sendAndReceive(audit(256, 2, "CN=alice")));
        // Either of two codes is accepted for the send to the stopped daemon.
        assertTrue(e.contains(885506448) || e.contains(885506449), e.toString());
    }
}
