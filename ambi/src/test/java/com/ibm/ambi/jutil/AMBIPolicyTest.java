/*
 * Tests how AMBIPolicy resolves a queue's send policy from the daemon, running main in child JVMs
 * as alice or carol. start writes two QM1 policies: Q.SIGNED, where alice sends, bob receives and
 * the audit level is 3, and Q.BADALG, whose signature algorithm id is 100. Tests assert on the
 * lines main prints and on the audit.log the daemon writes into its data folder.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jprot.AMBISecurity;
import daemon.Daemon;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class AMBIPolicyTest
{
    @TempDir
    static Path tmp;
    static Path home;
    static Path data;
    static Daemon daemon;

    /** Key stores of alice and carol; the daemon serves the policies of QM1's queues from its data folder. */
    @BeforeAll
    static void start() throws Exception
    {
        home = Programs.configuredHome(tmp.resolve("jre"), Files.createDirectories(tmp.resolve("ambihome")));
        // Carol is in the key store but is not Q.SIGNED's sender, so her run exercises the
        // refusal.
        Programs.usersKeyStore(home, tmp, "alice", "carol");
        data = tmp.resolve("data");
        Path qm1 = Files.createDirectories(data.resolve("policy/QM1"));
        Files.writeString(qm1.resolve("Q.SIGNED.properties"), "send=CN=alice, O=Example, C=US\n"
                + "receive=CN=bob, O=Example, C=US\nqop=1\nsigalg=768\nencalg=0\nauditlevel=3\n");
        // Q.BADALG has no receive line, no encalg and a sigalg of 100, outside the algorithm
        // tables.
        Files.writeString(qm1.resolve("Q.BADALG.properties"), "send=CN=alice,O=Example,C=US\nqop=1\nsigalg=100\n");
        daemon = new Daemon(home.resolve("var"), data);
        new Thread(daemon::serve).start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        daemon.close();
    }

    /** As the user named by user.name: for each queue of args[0] named after it, the policy for sending, or the error. */
    public static void main(String[] args) throws Exception
    {
        AMBIRasHelper.init();
        AMBISecurity.init();
        // args[0] is the queue manager and each later argument is a queue, each with a fresh
        // policy; a refusal is printed so the child still exits 0.
        for (int i = 1; i < args.length; i++)
        {
            AMBIPolicy policy = new AMBIPolicy(new AMBIProtectedQueueResourceInfo(args[0], args[i]), null);
            try
            {
                policy.performAuthorizationAndPolicy((short) 1, 1);
                // For Q.SIGNED this prints "qop 1 SHA1withRSA null []": sigalg 768 comes back as
                // SHA1withRSA, and encalg 0 as null.
                System.out.println(args[i] + ": qop " + policy.getQOP() + " " + policy.getSignatureAlgorithm() + " "
                        + policy.getEncryptionAlgorithm() + " " + policy.getRecipients());
            }
            catch (AMBIException e)
            {
                System.out.println(args[i] + ": " + Programs.codes(e) + " " + e);
            }
        }
    }

    static Programs runAs(String user, String... args) throws Exception
    {
        // The whole result is returned so a test can read its output.
        Programs r = Programs.run(home, new String[] { "-Duser.name=" + user }, AMBIPolicyTest.class.getName(), args);
        assertEquals(0, r.exit, r.out);
        return r;
    }

    @Test
    void policyForSenderRefusalAndAudit() throws Exception
    {
        String out = runAs("alice", "QM1", "Q.SIGNED", "Q.OPEN").out;
        assertTrue(out.contains("Q.SIGNED: qop 1 SHA1withRSA null []"), out);
        // a queue without a policy file is not under policy: no protection, no audit
        assertTrue(out.contains("Q.OPEN: qop 0 null null []"), out);

        out = runAs("carol", "QM1", "Q.SIGNED").out;
        assertTrue(out.contains("Q.SIGNED: 885497960 com.ibm.ambi.jutil.AMBIException: The user CN=carol"
                + ",O=Example,C=US is not allowed the access E to the queue Q.SIGNED of the queue manager QM1."), out);

        // The log is expected to hold alice's allowed send (DECISION 2) and carol's refusal
        // (DECISION 4); Q.OPEN adds nothing, hence two lines.
        String log = Files.readString(data.resolve("audit.log"));
        assertTrue(log.contains("OPERATION=\"256\" DECISION=\"2\" ACTION=\"1\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"Q.SIGNED\""
                + " SIGALG=\"768\" ENCALG=\"0\" QOP=\"0\""), log);
        assertTrue(log.contains("OPERATION=\"256\" DECISION=\"4\" ACTION=\"1\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"Q.SIGNED\""), log);
        assertEquals(2, log.lines().count(), log);
    }

    @Test
    void algorithmIdOutsideTheTablesIsRefused() throws Exception
    {
        String out = runAs("alice", "QM1", "Q.BADALG").out;
        // The same code is listed twice, followed by the message about the daemon's signature
        // algorithm.
        assertTrue(out.contains("Q.BADALG: 885506173 885506173 com.ibm.ambi.jutil.AMBIException: The daemon sent a signature algorithm that is not valid."), out);
    }
}
