package example;

import com.ibm.ambi.jms.AMBIMessage;
import com.ibm.ambi.jms.AMBIQueueConnectionFactoryFactory;
import com.ibm.ambi.jms.AMBITopicConnectionFactoryFactory;
import com.ibm.ambi.jms.AMBIXAQueueConnectionFactoryFactory;
import com.ibm.ambi.jms.AMBIXATopicConnectionFactoryFactory;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.mq.jms.MQConnectionFactory;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.ibm.mq.jms.MQTopicConnectionFactory;
import com.ibm.mq.jms.MQXAQueueConnectionFactory;
import com.ibm.mq.jms.MQXATopicConnectionFactory;
import com.tivoli.pd.jutil.PDMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageEOFException;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;
import javax.jms.XAQueueSession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicConnectionFactory;
import javax.jms.XATopicSession;
import javax.naming.spi.ObjectFactory;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A JMS application's part, as the user named by user.name:
 * {@code send qmgr port queue...} puts a text and a bytes message on each queue;
 * {@code receive qmgr port queue...} takes the two messages of each queue (receive(), then
 * receive(timeout)) and prints what arrived and who signed it, then shows that the queue is empty
 * (receive(timeout) and receiveNoWait() give null). The queue manager serves clients on 127.0.0.1:port. A refusal is printed with
 * the message ids it carries, and the program goes on with the next queue.
 * {@code sendtypes}/{@code receivetypes qmgr port queue...} do the same with a map, a stream, an object and a plain message
 * with properties; {@code browse qmgr port queue...} lists each queue's messages and leaves them there;
 * {@code listen qmgr port queue...} sets a MessageListener on each queue and prints the next two messages of each (60 s at
 * most); {@code request qmgr port queue} sends a request whose reply-to is a temporary queue and prints the reply that comes
 * there, {@code reply qmgr port queue} takes a request and sends the reply to its reply-to queue.
 * Run on the configured JRE (it reads <java.home>/ambi/AMBI.properties).
 */
public class QueueMessages
{
    public static void main(String[] args) throws Exception
    {
        String user = System.getProperty("user.name");
        if (topics(args, user))
            return;
        MQQueueConnectionFactory mq = new MQQueueConnectionFactory();
        mq.setTransportType(1);
        mq.setQueueManager(args[1]);
        mq.setHostName("127.0.0.1");
        mq.setPort(Integer.parseInt(args[2]));
        // what a JNDI lookup of the administered factory does with the Reference bound for it
        QueueConnectionFactory factory = (QueueConnectionFactory)
            new AMBIQueueConnectionFactoryFactory().getObjectInstance(mq.getReference(), null, null, null);

        QueueConnection connection = factory.createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        connection.start();
        arrived = new CountDownLatch(2 * (args.length - 3));
        for (int i = 3; i < args.length; i++)
        {
            String queue = args[i];
            try
            {
                if (args[0].equals("sendtypes"))
                    sendTypes(session, queue, user);
                else if (args[0].equals("receivetypes"))
                {
                    QueueReceiver receiver = session.createReceiver(session.createQueue(queue));
                    for (int n = 0; n < 4; n++)
                    {
                        try
                        {
                            Message m = receiver.receive(5000);
                            if (m != null)
                                print(queue, m);
                        }
                        catch (JMSException e)
                        {
                            System.out.println(queue + ": " + refused(e));
                        }
                    }
                    receiver.close();
                }
                else if (args[0].equals("browse"))
                    browse(session, queue);
                else if (args[0].equals("listen"))
                    listen(session, queue);
                else if (args[0].equals("request"))
                    request(session, queue, user);
                else if (args[0].equals("reply"))
                    reply(session, queue, user);
                else if (args[0].equals("send"))
                {
                    QueueSender sender = session.createSender(session.createQueue(queue));
                    sender.send(session.createTextMessage("hello from " + user + " on " + queue));
                    BytesMessage bytes = session.createBytesMessage();
                    bytes.writeBytes(("bytes from " + user).getBytes(StandardCharsets.UTF_8));
                    bytes.writeInt(0xCAFE);
                    sender.send(bytes);
                    sender.close();
                    System.out.println(queue + ": sent a text and a bytes message");
                }
                else
                {
                    QueueReceiver receiver = session.createReceiver(session.createQueue(queue));
                    for (int n = 0; n < 2; n++)
                    {
                        try
                        {
                            Message m = n == 0 ? receiver.receive() : receiver.receive(5000);
                            if (m != null)
                                print(queue, m);
                        }
                        catch (JMSException e)
                        {
                            System.out.println(queue + ": " + refused(e));
                        }
                    }
                    System.out.println(queue + ": then receive(1000) " + receiver.receive(1000) + ", receiveNoWait " + receiver.receiveNoWait());
                    receiver.close();
                }
            }
            catch (JMSException e)
            {
                System.out.println(queue + ": " + refused(e));
            }
        }
        if (args[0].equals("listen"))
            arrived.await(60, TimeUnit.SECONDS);
        connection.close();
    }

    static void print(String queue, Message m) throws Exception
    {
        String signer = ((AMBIMessage) m).getOriginator();
        String from = signer == null ? "not signed" : "from " + signer;
        if (m instanceof TextMessage)
            System.out.println(queue + ": text \"" + ((TextMessage) m).getText() + "\" " + from);
        else if (m instanceof MapMessage)
        {
            TreeMap<String, String> entries = new TreeMap<String, String>();
            for (Enumeration e = ((MapMessage) m).getMapNames(); e.hasMoreElements(); )
            {
                String name = (String) e.nextElement();
                entries.put(name, typed(((MapMessage) m).getObject(name)));
            }
            System.out.println(queue + ": map " + entries + " " + from);
        }
        else if (m instanceof StreamMessage)
        {
            List<String> items = new ArrayList<String>();
            try
            {
                while (true)
                    items.add(typed(((StreamMessage) m).readObject()));
            }
            catch (MessageEOFException end)
            {
            }
            System.out.println(queue + ": stream " + items + " " + from);
        }
        else if (m instanceof ObjectMessage)
            System.out.println(queue + ": object " + typed(((ObjectMessage) m).getObject()) + " " + from);
        else if (!(m instanceof BytesMessage))
            System.out.println(queue + ": plain message, properties from=" + typed(m.getObjectProperty("from")) + " level="
                + typed(m.getObjectProperty("level")) + " final=" + typed(m.getObjectProperty("final")) + " " + from);
        else
        {
            BytesMessage b = (BytesMessage) m;
            byte[] text = new byte[(int) b.getBodyLength() - 4];
            b.readBytes(text);
            System.out.println(queue + ": bytes \"" + new String(text, StandardCharsets.UTF_8) + "\" + "
                + Integer.toHexString(b.readInt()) + " " + from);
        }
    }

    static String typed(Object value)
    {
        return value + ":" + value.getClass().getSimpleName();
    }

    /** Puts a map, a stream, an object and a plain message (with properties) on the queue. */
    static void sendTypes(QueueSession session, String queue, String user) throws JMSException
    {
        QueueSender sender = session.createSender(session.createQueue(queue));
        MapMessage map = session.createMapMessage();
        map.setString("from", user);
        map.setInt("count", 3);
        map.setDouble("rate", 1.5);
        map.setBoolean("urgent", true);
        sender.send(map);
        StreamMessage stream = session.createStreamMessage();
        stream.writeString("from " + user);
        stream.writeInt(42);
        stream.writeLong(1234567890123L);
        stream.writeBoolean(false);
        sender.send(stream);
        TreeMap<String, Object> order = new TreeMap<String, Object>();
        order.put("item", "book");
        order.put("amount", 2);
        sender.send(session.createObjectMessage(order));
        Message plain = session.createMessage();
        plain.setStringProperty("from", user);
        plain.setIntProperty("level", 7);
        plain.setBooleanProperty("final", true);
        sender.send(plain);
        sender.close();
        System.out.println(queue + ": sent a map, a stream, an object and a plain message");
    }

    /** Lists the messages on the queue (they stay there). */
    static void browse(QueueSession session, String queue) throws Exception
    {
        QueueBrowser browser = session.createBrowser(session.createQueue(queue));
        int n = 0;
        for (Enumeration e = browser.getEnumeration(); e.hasMoreElements(); n++)
            print(queue, (Message) e.nextElement());
        browser.close();
        System.out.println(queue + ": browsed " + n + " messages");
    }

    /** Counts down the messages the listeners get. */
    static CountDownLatch arrived;

    /** Sets a MessageListener on the queue that prints each message it gets. */
    static void listen(QueueSession session, final String queue) throws Exception
    {
        QueueReceiver receiver = session.createReceiver(session.createQueue(queue));
        receiver.setMessageListener(new MessageListener()
        {
            public void onMessage(Message m)
            {
                try
                {
                    print(queue, m);
                }
                catch (Exception e)
                {
                    System.out.println(queue + ": " + e);
                }
                arrived.countDown();
            }
        });
        System.out.println(queue + ": listening");
    }

    /** Sends a request whose reply-to queue is a temporary queue, and prints the reply that comes there (60 s at most). */
    static void request(QueueSession session, String queue, String user) throws Exception
    {
        TemporaryQueue replies = session.createTemporaryQueue();
        TextMessage request = session.createTextMessage("what time is it, asks " + user);
        request.setJMSReplyTo(replies);
        QueueSender sender = session.createSender(session.createQueue(queue));
        sender.send(request);
        sender.close();
        System.out.println(queue + ": sent a request, reply to a temporary queue");
        QueueReceiver receiver = session.createReceiver(replies);
        Message reply = receiver.receive(60000);
        System.out.println(queue + ": reply on the temporary queue: " + (reply == null ? "none" : ((TextMessage) reply).getText()
            + (reply.getJMSCorrelationID().equals(request.getJMSMessageID()) ? " (correlated)" : "")));
        receiver.close();
        replies.delete();
    }

    /** Takes a request from the queue (60 s at most) and sends the reply to its reply-to queue. */
    static void reply(QueueSession session, String queue, String user) throws Exception
    {
        QueueReceiver receiver = session.createReceiver(session.createQueue(queue));
        Message request = receiver.receive(60000);
        receiver.close();
        print(queue, request);
        Queue replyTo = (Queue) request.getJMSReplyTo();
        TextMessage reply = session.createTextMessage("it is tea time, says " + user);
        reply.setJMSCorrelationID(request.getJMSMessageID());
        QueueSender sender = session.createSender(replyTo);
        sender.send(reply);
        sender.close();
        System.out.println(queue + ": replied to " + (replyTo instanceof TemporaryQueue ? "a temporary queue" : replyTo));
    }

    /** The refusal with the ids of the messages it carries. */
    static String refused(JMSException e)
    {
        StringBuilder s = new StringBuilder("refused");
        if (e.getLinkedException() instanceof AMBIException)
            for (Object m : ((AMBIException) e.getLinkedException()).getMessages())
                s.append(' ').append(((PDMessage) m).getMsgCode());
        return s.append(": ").append(e.getLinkedException() == null ? e.getMessage() : e.getLinkedException().getMessage()).toString();
    }

    /**
     * The modes on a topic (its policy is that of the broker's queues: the defaults of
     * MQTopicConnectionFactory), with connection consumers, and with XA sessions:
     * {@code publish qmgr port topic} publishes a text and a map message on the topic;
     * {@code subscribe qmgr port topic} subscribes durably (the subscription is named after the user)
     * and closes that subscriber at once, the subscription staying; then subscribes (not durably) and
     * prints the next two messages published (60 s at most);
     * {@code durable qmgr port topic} reopens the durable subscriber, prints what was published while
     * it was closed, and unsubscribes;
     * {@code consume qmgr port queue topic} has a connection consumer on the queue and one on the topic
     * hand the next two messages of each to a server session, whose listener prints them (60 s at most);
     * {@code xa qmgr port queue topic} sends a message to the queue and publishes one on the topic from
     * XA sessions, then receives them, each in a transaction committed through the session's XAResource.
     * False for any other mode.
     */
    static boolean topics(String[] args, String user) throws Exception
    {
        String mode = args[0];
        if (!mode.equals("publish") && !mode.equals("subscribe") && !mode.equals("durable") && !mode.equals("consume")
            && !mode.equals("xa"))
            return false;
        String name = args[args.length - 1];
        try
        {
            if (mode.equals("consume"))
                consume(args);
            else if (mode.equals("xa"))
                xa(args, user);
            else
            {
                TopicConnection connection = opened(((TopicConnectionFactory) factory(
                    new AMBITopicConnectionFactoryFactory(), new MQTopicConnectionFactory(), args)).createTopicConnection());
                if (!mode.equals("publish"))
                    connection.setClientID(user);
                TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                Topic topic = session.createTopic(name);
                if (mode.equals("publish"))
                {
                    TopicPublisher publisher = session.createPublisher(topic);
                    publisher.publish(session.createTextMessage("news from " + user + " on " + name));
                    MapMessage map = session.createMapMessage();
                    map.setString("from", user);
                    map.setInt("count", 3);
                    publisher.publish(map);
                    publisher.close();
                    System.out.println(name + ": published a text and a map message");
                }
                else if (mode.equals("subscribe"))
                {
                    session.createDurableSubscriber(topic, user).close();
                    TopicSubscriber subscriber = session.createSubscriber(topic);
                    connection.start();
                    System.out.println(name + ": subscribed; durable subscription " + user
                        + " kept, its subscriber closed");
                    for (int n = 0; n < 2; n++)
                    {
                        Message m = subscriber.receive(60000);
                        if (m != null)
                            print(name, m);
                    }
                    subscriber.close();
                }
                else
                {
                    TopicSubscriber durable = session.createDurableSubscriber(topic, user);
                    connection.start();
                    for (Message m; (m = durable.receive(5000)) != null; )
                        print(name + " (durable)", m);
                    durable.close();
                    session.unsubscribe(user);
                    System.out.println(name + ": unsubscribed " + user);
                }
            }
        }
        catch (JMSException e)
        {
            System.out.println(name + ": " + refused(e));
        }
        finally
        {
            for (Connection c : connections)
                c.close();
        }
        return true;
    }

    /** The connections the mode opened, closed when it ends. */
    static List<Connection> connections = new ArrayList<Connection>();

    static <C extends Connection> C opened(C connection)
    {
        connections.add(connection);
        return connection;
    }

    /** What the object factory makes of the provider's factory set to qmgr args[1] at 127.0.0.1:args[2]. */
    static Object factory(ObjectFactory objectFactory, MQConnectionFactory mq, String[] args) throws Exception
    {
        mq.setTransportType(1);
        mq.setQueueManager(args[1]);
        mq.setHostName("127.0.0.1");
        mq.setPort(Integer.parseInt(args[2]));
        return objectFactory.getObjectInstance(mq.getReference(), null, null, null);
    }

    static void consume(String[] args) throws Exception
    {
        QueueConnection queueConnection = opened(((QueueConnectionFactory) factory(
            new AMBIQueueConnectionFactoryFactory(), new MQQueueConnectionFactory(), args)).createQueueConnection());
        TopicConnection topicConnection = opened(((TopicConnectionFactory) factory(
            new AMBITopicConnectionFactoryFactory(), new MQTopicConnectionFactory(), args)).createTopicConnection());
        CountDownLatch fromQueue = new CountDownLatch(2);
        CountDownLatch fromTopic = new CountDownLatch(2);
        QueueSession queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        ConnectionConsumer onQueue = queueConnection.createConnectionConsumer(queueSession.createQueue(args[3]), null,
            pool(queueSession, args[3], fromQueue), 1);
        TopicSession topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        ConnectionConsumer onTopic = topicConnection.createConnectionConsumer(topicSession.createTopic(args[4]), null,
            pool(topicSession, args[4], fromTopic), 1);
        queueConnection.start();
        topicConnection.start();
        System.out.println(args[3] + ", " + args[4] + ": consuming");
        fromQueue.await(60, TimeUnit.SECONDS);
        fromTopic.await(60, TimeUnit.SECONDS);
        onQueue.close();
        onTopic.close();
    }

    /**
     * A pool of one server session, holding the session whose listener prints each message the
     * connection consumer hands it; the session runs in the consumer's thread.
     */
    static ServerSessionPool pool(final Session session, final String name, final CountDownLatch count) throws JMSException
    {
        session.setMessageListener(new MessageListener()
        {
            public void onMessage(Message m)
            {
                try
                {
                    print(name + " (server session)", m);
                }
                catch (Exception e)
                {
                    System.out.println(name + ": " + e);
                }
                count.countDown();
            }
        });
        final ServerSession serverSession = new ServerSession()
        {
            public Session getSession()
            {
                return session;
            }

            public void start()
            {
                session.run();
            }
        };
        return new ServerSessionPool()
        {
            public ServerSession getServerSession()
            {
                return serverSession;
            }
        };
    }

    static void xa(String[] args, String user) throws Exception
    {
        XAQueueConnection queueConnection = opened(((XAQueueConnectionFactory) factory(
            new AMBIXAQueueConnectionFactoryFactory(), new MQXAQueueConnectionFactory(), args)).createXAQueueConnection());
        XAQueueSession xaQueueSession = queueConnection.createXAQueueSession();
        QueueSession queueSession = xaQueueSession.getQueueSession();
        Queue queue = queueSession.createQueue(args[3]);
        QueueReceiver receiver = queueSession.createReceiver(queue);
        queueConnection.start();
        XAResource xa = xaQueueSession.getXAResource();
        Xid put = begin(xa);
        QueueSender sender = queueSession.createSender(queue);
        sender.send(queueSession.createTextMessage("sent in a transaction by " + user + " on " + args[3]));
        commit(xa, put);
        Xid get = begin(xa);
        Message m = receiver.receive(5000);
        commit(xa, get);
        print(args[3] + " (XA)", m);

        XATopicConnection topicConnection = opened(((XATopicConnectionFactory) factory(
            new AMBIXATopicConnectionFactoryFactory(), new MQXATopicConnectionFactory(), args)).createXATopicConnection());
        XATopicSession xaTopicSession = topicConnection.createXATopicSession();
        TopicSession topicSession = xaTopicSession.getTopicSession();
        Topic topic = topicSession.createTopic(args[4]);
        TopicSubscriber subscriber = topicSession.createSubscriber(topic);
        topicConnection.start();
        xa = xaTopicSession.getXAResource();
        put = begin(xa);
        TopicPublisher publisher = topicSession.createPublisher(topic);
        publisher.publish(topicSession.createTextMessage("published in a transaction by " + user + " on " + args[4]));
        commit(xa, put);
        get = begin(xa);
        m = subscriber.receive(5000);
        commit(xa, get);
        print(args[4] + " (XA)", m);
    }

    /** Starts a transaction on xa, as a transaction manager would. */
    static Xid begin(XAResource xa) throws Exception
    {
        final byte[] id = java.util.UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII);
        Xid xid = new Xid()
        {
            public int getFormatId() { return 1; }
            public byte[] getGlobalTransactionId() { return id; }
            public byte[] getBranchQualifier() { return new byte[] { 1 }; }
        };
        xa.start(xid, XAResource.TMNOFLAGS);
        return xid;
    }

    /** Ends the transaction and commits it in two phases, as a transaction manager would. */
    static void commit(XAResource xa, Xid xid) throws Exception
    {
        xa.end(xid, XAResource.TMSUCCESS);
        xa.prepare(xid);
        xa.commit(xid, false);
    }
}
