/*
 * Runs example.QueueMessages in child JVMs as alice and bob against an in-memory ActiveMQ broker
 * named QM1 and a policy daemon, and checks the other point-to-point jobs: typed messages, a
 * listener, browsing, a refused receiver and request/reply. start runs once for the class: it
 * writes one policy file per queue, starts the daemon and the broker, and records the broker's
 * port, which every child process and every plain ActiveMQ client uses. Run and run launch the
 * example and collect what it prints, while onQueue and body show what the broker really holds.
 * Tests can then compare the protected form with what bob prints. The broker and its messages last
 * for the whole class, so each test keeps to queues that no other test fills.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import daemon.Daemon;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;

import static org.junit.jupiter.api.Assertions.*;

/** example.QueueMessages' other point-to-point jobs, as alice (may send) and bob (may receive) on QM1's queues. */
class QueueJobsTest
{
    /**
     * Signer suffix that bob's output shows for messages alice protected; messages on Q.QOP0 show
     * "not signed" instead.
     */
    static final String FROM_ALICE = "from CN=alice,O=Example,C=US";

    @TempDir
    static Path tmp;
    static Path home;
    static Daemon daemon;
    static BrokerService queueManager;
    static String port;

    @BeforeAll
    static void start() throws Exception
    {
        // The returned home is what each child process gets as java.home, and its var directory is
        // handed to the daemon.
        home = Programs.configuredHome(tmp.resolve("jre"), Files.createDirectories(tmp.resolve("ambihome")));
        Programs.usersKeyStore(home, tmp, "alice", "bob");
        Path data = tmp.resolve("data");
        Files.createDirectories(data.resolve("policy/QM1"));
        // The qop value comes from the queue name's suffix, so Q.QOP1 gets qop=1 while LISTEN,
        // BROWSE, REQUEST and EMPTY get qop=2. Alice is the only sender and bob the only receiver
        // on every queue, which the refused-receiver test relies on.
        for (String q : new String[] { "QOP0", "QOP1", "QOP2", "LISTEN", "BROWSE", "REQUEST", "EMPTY" })
            Files.writeString(data.resolve("policy/QM1/Q." + q + ".properties"), "send=CN=alice, O=Example, C=US\n"
                    + "receive=CN=bob, O=Example, C=US\nqop=" + (q.startsWith("QOP") ? q.substring(3) : "2")
                    + "\nsigalg=768\nencalg=1024\nrecipients=CN=bob, O=Example, C=US\nauditlevel=3\n");
        daemon = new Daemon(home.resolve("var"), data);
        new Thread(daemon::serve).start();
        queueManager = new BrokerService();
        queueManager.setBrokerName("QM1");
        // Messages live only in memory, so every run of the class starts with empty queues.
        queueManager.setPersistent(false);
        queueManager.setUseJmx(false);
        // Port 0 lets the system choose a free port; the bound port is read back before start so
        // the children and plain clients can reach the broker.
        port = String.valueOf(queueManager.addConnector("tcp://127.0.0.1:0").getServer().getSocketAddress().getPort());
        queueManager.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        queueManager.stop();
        daemon.close();
    }

    /** The example run as user, started; once it has printed ready, out() gives all it printed when it ends. */
    static class Run
    {
        final Process process;
        final BufferedReader in;
        final StringBuilder out = new StringBuilder();

        /**
         * With ready set to "", contains is true at once and the constructor reads nothing,
         * leaving all the output to out().
         */
        Run(String user, String ready, String mode, String... queues) throws Exception
        {
            List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-Djava.home=" + home,
                    "-Duser.name=" + user, "-cp", System.getProperty("java.class.path"), "example.QueueMessages", mode, "QM1", port));
            cmd.addAll(List.of(queues));
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // The check comes before each read, so reading stops right after the line that holds
            // ready is appended, or at end of output if the example never prints it.
            for (String line; !out.toString().contains(ready) && (line = in.readLine()) != null; )
                out.append(line).append('\n');
        }

        /**
         * Reads until the stream closes, so it blocks until the example exits; it then asserts
         * exit code 0 and puts the whole output in the failure message.
         */
        String out() throws Exception
        {
            for (String line; (line = in.readLine()) != null; )
                out.append(line).append('\n');
            assertEquals(0, process.waitFor(), out.toString());
            return out.toString();
        }
    }

    static String run(String user, String mode, String... queues) throws Exception
    {
        // An empty ready string skips the wait, so this simply runs the example to its end.
        return new Run(user, "", mode, queues).out();
    }

    /** The messages on the queue as the provider holds them (browsed with plain ActiveMQ). */
    static List<Message> onQueue(String queue) throws Exception
    {
        Connection c = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port).createConnection();
        try
        {
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // A browser reads without consuming, so later onQueue calls and bob's runs still find
            // the same messages.
            return Collections.list(s.createBrowser(s.createQueue(queue)).getEnumeration());
        }
        finally
        {
            c.close();
        }
    }

    static String body(Message m) throws Exception
    {
        // The cast fails for anything but a bytes message, so callers pass only protected
        // messages.
        byte[] b = new byte[(int) ((BytesMessage) m).getBodyLength()];
        ((BytesMessage) m).readBytes(b);
        // ISO-8859-1 maps each byte to exactly one char, so binary protected bodies become
        // searchable strings without decoding errors.
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    @Test
    void mapStreamObjectAndPlainMessagesArriveIntactAtEachQualityOfProtection() throws Exception
    {
        // Splitting on the phrase and subtracting one counts its occurrences, one per queue, as
        // long as more output follows the last one.
        assertEquals(3, run("alice", "sendtypes", "Q.QOP0", "Q.QOP1", "Q.QOP2").split("sent a map, a stream, an object").length - 1);

        List<Message> plain = onQueue("Q.QOP0");
        // Unprotected, the four messages keep their provider types; the fourth, plain message must
        // not have been turned into a bytes message.
        assertTrue(plain.get(0) instanceof MapMessage && plain.get(1) instanceof StreamMessage && plain.get(2) instanceof ObjectMessage
                && !(plain.get(3) instanceof BytesMessage), plain.toString());
        // Under qop 1 and 2 every stored message is a bytes message whose body starts with PDMQ;
        // under qop 2 it must also hide sample values taken from the map, stream and object
        // messages.
        for (String q : new String[] { "Q.QOP1", "Q.QOP2" })
            for (Message m : onQueue(q))
            {
                String b = body(m);
                assertTrue(b.startsWith("PDMQ"), b);
                if (q.equals("Q.QOP2"))
                    assertFalse(b.contains("urgent") || b.contains("from alice") || b.contains("book"), b);
            }

        String out = run("bob", "receivetypes", "Q.QOP0", "Q.QOP1", "Q.QOP2");
        for (String q : new String[] { "Q.QOP0", "Q.QOP1", "Q.QOP2" })
        {
            // Only the queue with qop 0 yields unsigned messages.
            String from = q.equals("Q.QOP0") ? "not signed" : FROM_ALICE;
            assertTrue(out.contains(q + ": map {count=3:Integer, from=alice:String, rate=1.5:Double, urgent=true:Boolean} " + from + "\n"
                    + q + ": stream [from alice:String, 42:Integer, 1234567890123:Long, false:Boolean] " + from + "\n"
                    + q + ": object {amount=2, item=book}:TreeMap " + from + "\n"
                    + q + ": plain message, properties from=alice:String level=7:Integer final=true:Boolean " + from + "\n"), out);
        }
    }

    @Test
    void listenerGetsAndUnprotectsMessagesSentAfterItWasSet() throws Exception
    {
        // Waiting for the listening line makes sure alice sends only after bob's listener is set.
        Run bob = new Run("bob", "Q.LISTEN: listening", "listen", "Q.LISTEN");
        run("alice", "send", "Q.LISTEN");
        String out = bob.out();
        assertTrue(out.contains("Q.LISTEN: text \"hello from alice on Q.LISTEN\" " + FROM_ALICE + "\n"
                + "Q.LISTEN: bytes \"bytes from alice\" + cafe " + FROM_ALICE + "\n"), out);
    }

    @Test
    void browseListsMessagesUnprotectedAndLeavesThemOnTheQueue() throws Exception
    {
        run("alice", "send", "Q.BROWSE");
        String out = run("bob", "browse", "Q.BROWSE");
        assertTrue(out.contains("Q.BROWSE: text \"hello from alice on Q.BROWSE\" " + FROM_ALICE + "\n"
                + "Q.BROWSE: bytes \"bytes from alice\" + cafe " + FROM_ALICE + "\nQ.BROWSE: browsed 2 messages\n"), out);
        // Browsing must leave both messages on the queue.
        assertEquals(2, onQueue("Q.BROWSE").size());
    }

    /** The example with AMBIMessage.s set, as an application may set it. */
    public static class FlagS
    {
        /**
         * Runs as the main class of a child JVM, so the static flag is set in that process before
         * any example code runs.
         */
        public static void main(String[] args) throws Exception
        {
            AMBIMessage.s = true;
            example.QueueMessages.main(args);
        }
    }

    @Test
    void browsingAnEmptyQueueWithFlagSListsNothing() throws Exception
    {
        // No test in this class sends to Q.EMPTY, so the browse must find nothing.
        Programs r = Programs.run(home, new String[] { "-Duser.name=bob" }, FlagS.class.getName(), "browse", "QM1", port, "Q.EMPTY");
        assertTrue(r.exit == 0 && r.out.contains("Q.EMPTY: browsed 0 messages\n"), r.out);
    }

    @Test
    void receiverRefusedToAUserWhoMayNotReceiveLeavesNoConsumerOpen() throws Exception
    {
        // listen keeps the connection open after the refusal
        Run alice = new Run("alice", "refused", "listen", "Q.EMPTY");
        try
        {
            // Run already waited for the refused line; the listen process stays alive afterwards,
            // so a consumer left open would still be counted.
            assertTrue(alice.out.toString().contains("Q.EMPTY: refused 885497960"), alice.out.toString());
            // Polls at most 50 times with 100 ms between checks, about 5 seconds in all, because
            // the broker may drop the consumer a little after the refusal; it stops early once the
            // count is zero.
            for (int i = 0; i < 50 && queueManager.getDestination(new ActiveMQQueue("Q.EMPTY")).getConsumers().size() > 0; i++)
                Thread.sleep(100);
            assertEquals(0, queueManager.getDestination(new ActiveMQQueue("Q.EMPTY")).getConsumers().size());
        }
        finally
        {
            // The listen process doesn't end by itself, so it is killed and awaited here, even
            // when an assertion fails.
            alice.process.destroy();
            alice.process.waitFor();
        }
    }

    @Test
    void requestWithATemporaryReplyQueueGetsItsReplyThere() throws Exception
    {
        // Returns once alice has sent the request, leaving her running to wait for the reply.
        Run alice = new Run("alice", "reply to a temporary queue", "request", "Q.REQUEST");
        // the request's security header names its temporary reply queue
        Message request = onQueue("Q.REQUEST").get(0);
        // The leading part of the protected body must contain the temporary reply queue's name,
        // taken from the JMSReplyTo header the broker stored.
        assertTrue(body(request).substring(0, 104).contains(((TemporaryQueue) request.getJMSReplyTo()).getQueueName()));

        String out = run("bob", "reply", "Q.REQUEST");
        assertTrue(out.contains("Q.REQUEST: text \"what time is it, asks alice\" " + FROM_ALICE + "\n"
                + "Q.REQUEST: replied to a temporary queue\n"), out);
        // Alice ends only after receiving the reply, so out() now holds the reply line.
        out = alice.out();
        assertTrue(out.contains("Q.REQUEST: reply on the temporary queue: it is tea time, says bob (correlated)\n"), out);
    }

    @Test
    void queueWithoutQueueManagerNameIsAnotherTableKey() throws Exception
    {
        AMBIRasHelper.init();
        AMBIProtectedQueueResourceInfo unnamed = new AMBIProtectedQueueResourceInfo(null, "Q.REQUEST");
        // Equality takes the queue manager name into account: a null name and QM1 give different
        // keys, while two null names give equal keys.
        assertNotEquals(new AMBIProtectedQueueResourceInfo("QM1", "Q.REQUEST"), unnamed);
        assertEquals(new AMBIProtectedQueueResourceInfo(null, "Q.REQUEST"), unnamed);
    }
}
