/*
 * Checks example.QueueMessages' topic, connection consumer and XA modes against an in-memory
 * ActiveMQ broker QM1 and a policy daemon. No policy file names a topic: start writes policies
 * named after broker queues such as PUBLISH.QUEUE and DURABLE.SUBSCRIBER.QUEUE, plus Q.CC and
 * Q.XA, and the audit check expects DURABLE.SUBSCRIBER.QUEUE in its line. run executes a mode to
 * its end. start launches a mode that has to be waiting before alice publishes, such as a
 * subscriber, and returns a Callable that collects the rest. Plain ActiveMQ connections watch
 * topic traffic and queue contents directly.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.InvalidDestinationException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import static org.junit.jupiter.api.Assertions.*;

/**
 * example.QueueMessages on topics (policies of the broker's queues), with connection consumers and
 * with XA sessions: alice publishes and sends, bob subscribes and consumes.
 */
class TopicJobsTest
{
    /**
     * Includes the leading space and the trailing newline, so it joins two expected output lines.
     */
    static final String FROM_ALICE = " from CN=alice,O=Example,C=US\n";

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
        // alice may also receive, for the XA sessions, but not subscribe durably
        for (String q : new String[] { "PUBLISH.QUEUE", "SUBSCRIBER.QUEUE", "DURABLE.SUBSCRIBER.QUEUE", "CC.SUBSCRIBER.QUEUE", "Q.CC", "Q.XA" })
            Files.writeString(data.resolve("policy/QM1/" + q + ".properties"), "send=CN=alice, O=Example, C=US\n"
                    + "receive=CN=bob, O=Example, C=US" + (q.startsWith("DURABLE") ? "" : ";CN=alice, O=Example, C=US")
                    + "\nqop=2\nsigalg=768\nencalg=1024\n"
                    + "recipients=CN=bob, O=Example, C=US;CN=alice, O=Example, C=US\nauditlevel=3\n");
        daemon = new Daemon(home.resolve("var"), data);
        new Thread(daemon::serve).start();
        queueManager = new BrokerService();
        queueManager.setBrokerName("QM1");
        queueManager.setPersistent(false);
        queueManager.setUseJmx(false);
        // Port 0 lets the system choose a free port; the bound port is read back so children and
        // plain clients can connect.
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
     * For example, args("publish", "NEWS") gives [publish, QM1, port, NEWS].
     */
    static String[] args(String mode, String... names)
    {
        String[] args = new String[3 + names.length];
        args[0] = mode;
        args[1] = "QM1";
        args[2] = port;
        System.arraycopy(names, 0, args, 3, names.length);
        return args;
    }

    static String run(String user, String mode, String... names) throws Exception
    {
        // Refusals still end with exit code 0, so a refused run passes this check and the test
        // inspects the output.
        Programs r = Programs.run(home, new String[] { "-Duser.name=" + user }, "example.QueueMessages", args(mode, names));
        assertEquals(0, r.exit, r.out);
        return r.out;
    }

    /** Starts the example as user and returns once it printed a line with ready; the call gives its whole output. */
    static Callable<String> start(String ready, String user, String mode, String... names) throws Exception
    {
        // Launches the example with the running JVM's java executable and class path, and with the
        // configured home as java.home.
        ProcessBuilder b = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.home=" + home, "-Duser.name=" + user, "-cp", System.getProperty("java.class.path"), "example.QueueMessages");
        b.command().addAll(Arrays.asList(args(mode, names)));
        Process p = b.redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        // The loop body is empty: each line is appended before the test, so reading stops right
        // after the line that holds ready, or at end of output.
        for (String line; (line = r.readLine()) != null && !out.append(line).append('\n').toString().contains(ready); )
            ;
        // The Callable keeps the reader and the buffer, so lines read before ready stay in the
        // result; calling it drains the rest, waits for the exit and asserts code 0.
        return () -> {
            for (String line; (line = r.readLine()) != null; )
                out.append(line).append('\n');
            assertEquals(0, p.waitFor(), out.toString());
            return out.toString();
        };
    }

    @Test
    void textAndMapReachNonDurableAndClosedDurableSubscriberProtectedInBetween() throws Exception
    {
        // The plain consumer on NEWS exists and is started before alice publishes, as a
        // non-durable topic consumer gets only messages published while it exists; it sees the
        // protected form.
        Connection plain = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port).createConnection();
        Session s = plain.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer between = s.createConsumer(s.createTopic("NEWS"));
        plain.start();
        // Bob must have subscribed before alice publishes, or the published messages would never
        // reach him.
        Callable<String> bob = start("subscribed", "bob", "subscribe", "NEWS");
        assertTrue(run("alice", "publish", "NEWS").contains("NEWS: published a text and a map message"));

        String out = bob.call();
        assertTrue(out.contains("NEWS: text \"news from alice on NEWS\"" + FROM_ALICE
                + "NEWS: map {count=3:Integer, from=alice:String}" + FROM_ALICE), out);
        for (int i = 0; i < 2; i++)
        {
            // Waits at most 5 seconds for each of the two published messages; each must be a PDMQ
            // bytes body with neither the text nor the map content.
            BytesMessage m = (BytesMessage) between.receive(5000);
            byte[] b = new byte[(int) m.getBodyLength()];
            m.readBytes(b);
            String body = new String(b, StandardCharsets.ISO_8859_1);
            assertTrue(body.startsWith("PDMQ") && !body.contains("news from") && !body.contains("count"), body);
        }
        plain.close();

        // The durable run prints both messages and then "unsubscribed bob", so no durable
        // subscription is left behind.
        out = run("bob", "durable", "NEWS");
        assertTrue(out.contains("NEWS (durable): text \"news from alice on NEWS\"" + FROM_ALICE
                + "NEWS (durable): map {count=3:Integer, from=alice:String}" + FROM_ALICE + "NEWS: unsubscribed bob\n"), out);
        // The map delivered through the durable subscription is audited under
        // DURABLE.SUBSCRIBER.QUEUE with qop 2 and the JMS_MAP format.
        assertTrue(Files.readString(data.resolve("audit.log")).contains("OPERATION=\"512\" DECISION=\"2\" ACTION=\"2\" STATUS=\"0\""
                + " QMGR=\"QM1\" QUEUE=\"DURABLE.SUBSCRIBER.QUEUE\" SIGALG=\"768\" ENCALG=\"1024\" QOP=\"2\" MSGFMT=\"JMS_MAP\""));
    }

    @Test
    void refusedDurableSubscriberLeavesNoSubscription() throws Exception
    {
        // Alice is refused when she tries to subscribe durably.
        String out = run("alice", "durable", "DENIED.NEWS");
        assertTrue(out.contains("DENIED.NEWS: refused 885497960"), out);
        Connection plain = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port).createConnection();
        // With client ID alice, unsubscribing the name alice must throw, which shows no durable
        // subscription was left under that name.
        plain.setClientID("alice");
        Session s = plain.createSession(false, Session.AUTO_ACKNOWLEDGE);
        assertThrows(InvalidDestinationException.class, () -> s.unsubscribe("alice"));
        plain.close();
    }

    @Test
    void connectionConsumersHandEachMessageUnprotectedToTheServerSession() throws Exception
    {
        // Queue messages wait on the queue, so alice can send to Q.CC before bob starts; the topic
        // publish must wait until bob prints consuming.
        run("alice", "send", "Q.CC");
        Callable<String> bob = start("consuming", "bob", "consume", "Q.CC", "CC.NEWS");
        run("alice", "publish", "CC.NEWS");
        String out = bob.call();
        for (String got : new String[] { "Q.CC (server session): text \"hello from alice on Q.CC\"",
                "Q.CC (server session): bytes \"bytes from alice\" + cafe", "CC.NEWS (server session): text \"news from alice on CC.NEWS\"",
                "CC.NEWS (server session): map {count=3:Integer, from=alice:String}" })
            assertTrue(out.contains(got + FROM_ALICE), out);
    }

    @Test
    void xaSessionsSendAndReceiveInTransactionsCommittedThroughTheirXAResource() throws Exception
    {
        // Alice runs the XA mode alone; the policies let her receive on Q.XA and XA.NEWS as well
        // as send.
        String out = run("alice", "xa", "Q.XA", "XA.NEWS");
        assertTrue(out.contains("Q.XA (XA): text \"sent in a transaction by alice on Q.XA\"" + FROM_ALICE
                + "XA.NEWS (XA): text \"published in a transaction by alice on XA.NEWS\"" + FROM_ALICE), out);
        // the receive was committed: the queue is empty
        Connection plain = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port).createConnection();
        // Starting the plain connection lets the browser below see what is on Q.XA.
        plain.start();
        Session s = plain.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // An empty Q.XA shows the XA receive was committed rather than rolled back.
        assertFalse(s.createBrowser(s.createQueue("Q.XA")).getEnumeration().hasMoreElements());
        plain.close();
    }
}
