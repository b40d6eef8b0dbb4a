/*
 * Checks example.QueueMessages' send and receive modes, each run to completion in a child JVM
 * through Programs.run, against an in-memory ActiveMQ broker QM1 and a policy daemon. The daemon
 * reads per-queue property files under data and writes audit.log there. start writes policies for
 * Q.QOP0 to Q.QOP2 and Q.MISMATCH; policy can also rewrite a queue's policy mid-test, which the
 * mismatch test depends on. bodies reads the two messages a queue holds with plain ActiveMQ, so
 * the stored protected form can be compared with bob's output and the audit lines.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.Programs;
import daemon.Daemon;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import static org.junit.jupiter.api.Assertions.*;

/** example.QueueMessages as alice (may send) and bob (may receive) on queue manager QM1's queues. */
class QueueMessagesTest
{
    /**
     * Alice's distinguished name as it appears in bob's output and in SENDER fields of the audit
     * log.
     */
    static final String ALICE = "CN=alice,O=Example,C=US";

    @TempDir
    static Path tmp;
    static Path home;
    static Path data;
    static Daemon daemon;
    static BrokerService queueManager;
    static String port;

    @BeforeAll
    static void start() throws Exception
    {
        home = Programs.configuredHome(tmp.resolve("jre"), Files.createDirectories(tmp.resolve("ambihome")));
        Programs.usersKeyStore(home, tmp, "alice", "bob");
        data = tmp.resolve("data");
        Files.createDirectories(data.resolve("policy/QM1"));
        for (String q : new String[] { "0", "1", "2" })
            policy("Q.QOP" + q, q);
        policy("Q.MISMATCH", "1");
        daemon = new Daemon(home.resolve("var"), data);
        new Thread(daemon::serve).start();
        queueManager = new BrokerService();
        queueManager.setBrokerName("QM1");
        queueManager.setPersistent(false);
        queueManager.setUseJmx(false);
        port = String.valueOf(queueManager.addConnector("tcp://127.0.0.1:0").getServer().getSocketAddress().getPort());
        queueManager.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        queueManager.stop();
        daemon.close();
    }

    /**
     * Replaces the queue's whole policy file; for example, policy("Q.QOP1", "1") writes
     * data/policy/QM1/Q.QOP1.properties with qop=1, alice as the sender and bob as the receiver
     * and recipient.
     */
    static void policy(String queue, String qop) throws Exception
    {
        Files.writeString(data.resolve("policy/QM1/" + queue + ".properties"), "send=CN=alice, O=Example, C=US\n"
                + "receive=CN=bob, O=Example, C=US\nqop=" + qop + "\nsigalg=768\nencalg=1024\n"
                + "recipients=CN=bob, O=Example, C=US\nauditlevel=3\n");
    }

    static String run(String user, String mode, String... queues) throws Exception
    {
        // Arguments are mode, queue manager, port, then the queues; for example, receive on Q.QOP0
        // becomes [receive, QM1, port, Q.QOP0].
        String[] args = new String[3 + queues.length];
        args[0] = mode;
        args[1] = "QM1";
        args[2] = port;
        System.arraycopy(queues, 0, args, 3, queues.length);
        Programs r = Programs.run(home, new String[] { "-Duser.name=" + user }, "example.QueueMessages", args);
        // Refusals are printed, not signalled by the exit code, so even refused runs must exit
        // with 0.
        assertEquals(0, r.exit, r.out);
        return r.out;
    }

    /** The bodies on the queue as the provider holds them (browsed with plain ActiveMQ). */
    static String[] bodies(String queue) throws Exception
    {
        Connection c = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port).createConnection();
        try
        {
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Enumeration e = s.createBrowser(s.createQueue(queue)).getEnumeration();
            // Each queue in these tests holds exactly a text and a bytes message; the assertions
            // fail on fewer or more than two.
            String[] bodies = new String[2];
            for (int i = 0; i < 2; i++)
            {
                assertTrue(e.hasMoreElements());
                Message m = (Message) e.nextElement();
                // An unprotected text message stays a TextMessage, while a protected one is held
                // as bytes and read with ISO-8859-1 so each byte becomes one char.
                if (m instanceof TextMessage)
                    bodies[i] = ((TextMessage) m).getText();
                else
                {
                    byte[] b = new byte[(int) ((BytesMessage) m).getBodyLength()];
                    ((BytesMessage) m).readBytes(b);
                    bodies[i] = new String(b, StandardCharsets.ISO_8859_1);
                }
            }
            assertFalse(e.hasMoreElements());
            return bodies;
        }
        finally
        {
            c.close();
        }
    }

    @Test
    void textAndBytesArriveIntactAtEachQualityOfProtection() throws Exception
    {
        // One "sent" phrase per queue: the split count minus one gives 3.
        assertEquals(3, run("alice", "send", "Q.QOP0", "Q.QOP1", "Q.QOP2").split("sent a text and a bytes message").length - 1);

        assertEquals("hello from alice on Q.QOP0", bodies("Q.QOP0")[0]);
        String[] signed = bodies("Q.QOP1");
        // Under qop 1 the stored body starts with PDMQ and still shows the text; under qop 2 the
        // text is hidden.
        assertTrue(signed[0].startsWith("PDMQ") && signed[0].contains("hello from alice on Q.QOP1"), signed[0]);
        String[] sealed = bodies("Q.QOP2");
        assertTrue(sealed[0].startsWith("PDMQ") && !sealed[0].contains("hello from alice"), sealed[0]);
        // The second, bytes message under qop 2 must hide its content as well.
        assertFalse(sealed[1].contains("bytes from alice"), sealed[1]);

        String out = run("bob", "receive", "Q.QOP0", "Q.QOP1", "Q.QOP2");
        assertTrue(out.contains("Q.QOP0: text \"hello from alice on Q.QOP0\" not signed\n"
                + "Q.QOP0: bytes \"bytes from alice\" + cafe not signed\n"), out);
        // The final line shows that both timed and no-wait receives return null, so bob drained
        // each protected queue.
        for (String q : new String[] { "Q.QOP1", "Q.QOP2" })
            assertTrue(out.contains(q + ": text \"hello from alice on " + q + "\" from " + ALICE + "\n"
                    + q + ": bytes \"bytes from alice\" + cafe from " + ALICE + "\n"
                    + q + ": then receive(1000) null, receiveNoWait null\n"), out);

        String log = Files.readString(data.resolve("audit.log"));
        for (String q : new String[] { "Q.QOP0", "Q.QOP1", "Q.QOP2" })
        {
            // For every queue the log must hold a line with each of the two operation codes the
            // runs used, each with decision 2.
            assertTrue(log.contains("OPERATION=\"256\" DECISION=\"2\" ACTION=\"0\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"" + q + "\""), log);
            assertTrue(log.contains("OPERATION=\"512\" DECISION=\"2\" ACTION=\"0\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"" + q + "\""), log);
        }
        // each message got, with its signer
        assertTrue(log.contains("OPERATION=\"512\" DECISION=\"2\" ACTION=\"2\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"Q.QOP2\" SIGALG=\"768\""
                + " ENCALG=\"1024\" QOP=\"2\" MSGFMT=\"JMS_BYTE\" SENDER=\"" + ALICE + "\""), log);
    }

    @Test
    void senderWithoutSendPermissionIsRefusedAndAudited() throws Exception
    {
        // Bob isn't in the send list, so the refusal code and reason appear in the output.
        String out = run("bob", "send", "Q.QOP1");
        assertTrue(out.contains("Q.QOP1: refused 885497960: The user CN=bob,O=Example,C=US is not allowed the access E"), out);
        assertTrue(Files.readString(data.resolve("audit.log")).contains(
                "OPERATION=\"256\" DECISION=\"4\" ACTION=\"0\" STATUS=\"0\" QMGR=\"QM1\" QUEUE=\"Q.QOP1\""));
    }

    @Test
    void messageSignedBeforeThePolicyAskedForSealingIsRefused() throws Exception
    {
        // Sent while the policy says qop=1; the policy is then raised to 2 before bob receives.
        run("alice", "send", "Q.MISMATCH");
        policy("Q.MISMATCH", "2");
        // The refusal shows that the rewritten policy, not the one in force at sending, is checked
        // when receiving.
        String out = run("bob", "receive", "Q.MISMATCH");
        assertTrue(out.contains("Q.MISMATCH: refused 885473411 885473384: The quality of protection does not match:"
                + " the policy requires privacy, the message has integrity."), out);
    }
}
