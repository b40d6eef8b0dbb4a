// Stand-in for the messaging provider's session: wraps an ActiveMQ session; its messages are the provider's (com.ibm.jms types), its queues MQQueue.
package com.ibm.mq.jms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.command.ActiveMQStreamMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.apache.activemq.util.ByteSequence;
import org.apache.activemq.util.MarshallingSupport;

import com.ibm.jms.JMSMapMessage;
import com.ibm.jms.JMSStreamMessage;

public class MQSession implements Session
{
    /** The ActiveMQ session. */
    protected final Session session;

    protected final String queueManager;

    MQSession(Session session, String queueManager)
    {
        this.session = session;
        this.queueManager = queueManager;
    }

    public BytesMessage createBytesMessage() throws JMSException { return new Bytes(); }
    public MapMessage createMapMessage() throws JMSException { return new Map_(); }
    public Message createMessage() throws JMSException { return new Plain(); }
    public ObjectMessage createObjectMessage() throws JMSException { return new Object_(); }

    public ObjectMessage createObjectMessage(Serializable object) throws JMSException
    {
        ObjectMessage m = new Object_();
        m.setObject(object);
        return m;
    }

    public StreamMessage createStreamMessage() throws JMSException { return new Stream(); }
    public TextMessage createTextMessage() throws JMSException { return new Text(); }

    public TextMessage createTextMessage(String text) throws JMSException
    {
        TextMessage m = new Text();
        m.setText(text);
        return m;
    }

    /** A queue of the connection's queue manager. */
    public Queue createQueue(String queueName) { return new MQQueue(queueManager, queueName); }

    public Topic createTopic(String topicName) { return new MQTopic(topicName); }

    public boolean getTransacted() throws JMSException { return session.getTransacted(); }
    public int getAcknowledgeMode() throws JMSException { return session.getAcknowledgeMode(); }
    public void commit() throws JMSException { session.commit(); }
    public void rollback() throws JMSException { session.rollback(); }
    public void close() throws JMSException { session.close(); }
    public void recover() throws JMSException { session.recover(); }
    public MessageListener getMessageListener() throws JMSException { return session.getMessageListener(); }
    public void setMessageListener(MessageListener listener) throws JMSException { session.setMessageListener(listener); }
    public void run() { session.run(); }
    /**
     * Producers and consumers are ActiveMQ's own here, unlike the provider's session, which
     * returns its own classes. A message such a consumer receives is not passed through received,
     * so its reply-to stays ActiveMQ's destination rather than an MQQueue.
     */
    public MessageProducer createProducer(Destination destination) throws JMSException { return session.createProducer(destination); }
    public MessageConsumer createConsumer(Destination destination) throws JMSException { return session.createConsumer(destination); }

    public MessageConsumer createConsumer(Destination destination, String messageSelector) throws JMSException
    {
        return session.createConsumer(destination, messageSelector);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal) throws JMSException
    {
        return session.createConsumer(destination, messageSelector, noLocal);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException
    {
        return session.createDurableSubscriber(topic, name);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, boolean noLocal)
            throws JMSException
    {
        return session.createDurableSubscriber(topic, name, messageSelector, noLocal);
    }

    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        return new MQQueueBrowser(session.createBrowser(queue), queueManager);
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException
    {
        return new MQQueueBrowser(session.createBrowser(queue, messageSelector), queueManager);
    }

    public TemporaryQueue createTemporaryQueue() throws JMSException
    {
        TemporaryQueue queue = session.createTemporaryQueue();
        return new MQTemporaryQueue(queueManager, queue.getQueueName(), queue);
    }
    public TemporaryTopic createTemporaryTopic() throws JMSException { return session.createTemporaryTopic(); }
    public void unsubscribe(String name) throws JMSException { session.unsubscribe(name); }

    // The provider's messages: ActiveMQ's, with the provider's extensions; a reply-to queue is an MQQueue.

    static void setReadOnly(ActiveMQMessage m)
    {
        m.setReadOnlyBody(true);
        m.setReadOnlyProperties(true);
    }

    class Plain extends ActiveMQMessage implements com.ibm.jms.JMSMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }
    }

    class Text extends ActiveMQTextMessage implements com.ibm.jms.JMSMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }
    }

    class Bytes extends ActiveMQBytesMessage implements com.ibm.jms.JMSMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }

        /** Setting a property leaves a body that reset() made readable as it is (ActiveMQ's takes it back to writing). */
        public void setObjectProperty(String name, Object value) throws JMSException
        {
            boolean readable = isReadOnlyBody();
            super.setObjectProperty(name, value);
            if (readable)
                storeContent();
        }
    }

    class Object_ extends ActiveMQObjectMessage implements com.ibm.jms.JMSMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }
    }

    /** Its body as bytes: the map in ActiveMQ's marshalled form. */
    class Map_ extends ActiveMQMapMessage implements JMSMapMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }

        /**
         * Ignores encoding and characterSet, which the interface says the body is written in. The
         * bytes are ActiveMQ's marshalled map whatever those arguments name, so only this stub's
         * _importBody reads them back.
         */
        public byte[] _exportBody(int encoding, String characterSet) throws JMSException
        {
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                MarshallingSupport.marshalPrimitiveMap(getContentMap(), out);
                out.flush();
                return bytes.toByteArray();
            }
            catch (IOException e)
            {
                throw jmsException(e);
            }
        }

        public void _importBody(byte[] body, int encoding, int reserved, String characterSet) throws JMSException
        {
            try
            {
                clearBody();
                Map<String, Object> map = MarshallingSupport.unmarshalPrimitiveMap(new DataInputStream(new ByteArrayInputStream(body)), true);
                for (Map.Entry<String, Object> e : map.entrySet())
                    setObject(e.getKey(), e.getValue());
            }
            catch (IOException e)
            {
                throw jmsException(e);
            }
        }
    }

    /** Its body as bytes: the stream in ActiveMQ's marshalled form. */
    class Stream extends ActiveMQStreamMessage implements JMSStreamMessage
    {
        public Destination getJMSReplyTo() { return MQQueue.of(super.getJMSReplyTo(), queueManager); }
        public void _setReadOnly() { setReadOnly(this); }
        public void _setJMSXObjectProperty(String name, Object value) throws JMSException { setObjectProperty(name, value, false); }

        /**
         * Encoding and characterSet are ignored here as well: the bytes are ActiveMQ's marshalled
         * stream, not a body written in them.
         */
        public byte[] _exportBody(int encoding, String characterSet)
        {
            storeContent();
            ByteSequence c = getContent();
            return c == null ? new byte[0] : java.util.Arrays.copyOfRange(c.getData(), c.getOffset(), c.getOffset() + c.getLength());
        }

        public void _importBody(byte[] body, int encoding, int reserved, String characterSet) throws JMSException
        {
            clearBody();
            setContent(new ByteSequence(body));
            reset();
        }
    }

    /** A message an ActiveMQ consumer gave, as the provider's: its reply-to queue is an MQQueue of the queue manager. */
    static Message received(final Message message, final String queueManager)
    {
        if (message == null)
            return null;
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Message.class);
        for (Class<?> type : new Class<?>[] { TextMessage.class, BytesMessage.class, MapMessage.class, StreamMessage.class, ObjectMessage.class })
            if (type.isInstance(message))
                types.add(type);
        // The proxy implements only the javax.jms interfaces the message has. Casting a received
        // message to com.ibm.jms.JMSMessage, JMSMapMessage or JMSStreamMessage therefore fails,
        // unlike the provider, whose received messages are those types.
        return (Message) Proxy.newProxyInstance(MQSession.class.getClassLoader(), types.toArray(new Class<?>[0]),
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    if (method.getName().equals("getJMSReplyTo"))
                        return MQQueue.of(message.getJMSReplyTo(), queueManager);
                    try
                    {
                        return method.invoke(message, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                }
            });
    }

    static JMSException jmsException(Exception e)
    {
        JMSException j = new JMSException(e.toString());
        j.setLinkedException(e);
        return j;
    }
}
