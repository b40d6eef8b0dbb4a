/*
 * Wraps a JMS Session so that each message made by its factory methods is an AMBI wrapper around a
 * message from the inner session, and each listener set on the session is an AMBIMessageListener
 * around the caller's listener. Every other Session method passes straight to the inner session
 * and returns its result unchanged, so producers, consumers, destinations and browsers come back
 * unwrapped. Every method writes trace entries through AMBIRasHelper.jmTrcLog, and the ones that
 * take arguments add an argument line only when logging is on. The shared state is the inner
 * session, the connection and the policy: the constructor sets only the connection, and setPolicy
 * sets the policy later.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQSession;
import com.tivoli.pd.jutil.PDException;

import java.io.Serializable;
import java.util.Locale;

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

/**
 * Session that delegates to an inner session. Message factories wrap each new message in the
 * matching AMBI type, and listeners are wrapped before they are registered.
 */
public class AMBISession implements Session {

   /**
    * Passed as the class argument to every trace call and to every makeException call here, so
    * trace and error entries from this class carry this exact string rather than the runtime class
    * name.
    */
   private final static String className = "com.ibm.ambi.AMBISession"; 
   /**
    * Passed as the first argument of every trace call in this class, so all of its entries share
    * one trace type; changing it affects every entry this class writes.
    */
   private final static long TRACE_TYPE = 257698037760L;

   /**
    * Nothing in this class assigns this field, so it must be set by other code before any
    * delegating method runs. Until then, those methods throw NullPointerException.
    */
   protected Session session = null;
   /**
    * Set only by the constructor and read only by getAMBIConnection within this class.
    */
   protected AMBIConnection ambiConnection = null;
   /**
    * Only setPolicy writes this field and only getPolicy reads it here.
    */
   protected AMBIPolicy policy = null;
   public static boolean flag;

   /**
    * Stores only the connection. The inner session and the policy remain null.
    */
   public AMBISession(AMBIConnection ambiConnection) throws JMSException {
      String methodName = "<AMBISession constructor>";

      // The logging state is read once, before the entering entry, and that snapshot alone decides
      // whether the argument line below is written, even if logging changes in between.
      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: ambiConnection = ");
         sb.append(ambiConnection);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      // No null check is made, so a null connection is stored as is and later returned by
      // getAMBIConnection.
      this.ambiConnection = ambiConnection;
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }

   /**
    * The inner message is created outside the try, so a JMSException from the inner session passes
    * through unchanged. Only a failure of the wrapper constructor is converted.
    */
   public BytesMessage createBytesMessage() throws JMSException {
      String methodName = "createBytesMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      BytesMessage jmsMsg = session.createBytesMessage();
      // Starts as null only so the variable is definitely assigned for the return; on any failure
      // the catch throws, so this method never returns null.
      BytesMessage aMsg = null;
      try {
         // Any Exception from the wrapper constructor, checked or unchecked, is caught below; an
         // Error is not caught and propagates as is.
         aMsg = new AMBIBytesMessage(jmsMsg);
      } catch (Exception e) {
         // All factories share this message code and differ only in the type-name argument. The
         // resulting JMSException carries just the PDException's string form, with no linked
         // exception.
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"BytesMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Same steps as createBytesMessage: the inner session makes the MapMessage, AMBIMapMessage
    * wraps it, and only a failure of the wrapping is reported with the type name MapMessage.
    */
   public MapMessage createMapMessage() throws JMSException {
      String methodName = "createMapMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      MapMessage jmsMsg = session.createMapMessage();
      MapMessage aMsg = null;
      try {
         aMsg = new AMBIMapMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"MapMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Returns a plain AMBIMessage around the inner message; its error text differs from the typed
    * factories only by the type name Message.
    */
   public Message createMessage() throws JMSException {
      String methodName = "createMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      Message jmsMsg = session.createMessage();
      Message aMsg = null;
      try {
         aMsg = new AMBIMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"Message"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Creates an ObjectMessage with no body. Its method name differs from the overload below, so
    * trace and error entries tell the two apart, though both report the type name ObjectMessage.
    */
   public ObjectMessage createObjectMessage() throws JMSException {
      String methodName = "createObjectMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      ObjectMessage jmsMsg = session.createObjectMessage();
      ObjectMessage aMsg = null;
      try {
         aMsg = new AMBIObjectMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"ObjectMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   public ObjectMessage createObjectMessage(Serializable object) throws JMSException {
      String methodName = "createObjectMessage(object)";

      // The argument is appended only when logging is on. Appending calls its toString, which runs
      // arbitrary object code.
      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: object = ");
         sb.append(object);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      // The exit entry is traced before the message is created, so a failure here appears in the
      // trace after "Exiting".
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      // Nothing here checks the object, so whatever the inner session does with a null or unusual
      // argument decides the outcome.
      ObjectMessage jmsMsg = session.createObjectMessage(object);
      ObjectMessage aMsg = null;
      try {
         aMsg = new AMBIObjectMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"ObjectMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Wraps a new inner StreamMessage in AMBIStreamMessage; a failure of the wrapping is reported
    * with the type name StreamMessage.
    */
   public StreamMessage createStreamMessage() throws JMSException {
      String methodName = "createStreamMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      StreamMessage jmsMsg = session.createStreamMessage();
      StreamMessage aMsg = null;
      try {
         aMsg = new AMBIStreamMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"StreamMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Creates a text message with no body; the overload below takes the body and traces its
    * argument.
    */
   public TextMessage createTextMessage() throws JMSException {
      String methodName = "createTextMessage";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      TextMessage jmsMsg = session.createTextMessage();
      TextMessage aMsg = null;
      try {
         aMsg = new AMBITextMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"TextMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   public TextMessage createTextMessage(java.lang.String text) throws JMSException {
      String methodName = "createTextMessage(text)";

      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: text = ");
         // StringBuffer appends a null String as the characters null, so a null text traces as
         // "Input args: text = null", and "hi" traces as "Input args: text = hi".
         sb.append(text);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      // As in createObjectMessage(object), the exit is traced before the work, so errors appear
      // after the exit entry.
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      TextMessage jmsMsg = session.createTextMessage(text);
      TextMessage aMsg = null;
      try {
         aMsg = new AMBITextMessage(jmsMsg);
      } catch (Exception e) {
         PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_ambimsg,
                                                       new Object[ ]{"TextMessage"},
                                                       e,
                                                       Locale.getDefault(),
                                                       className, methodName, null);
         throw new JMSException(pde.toString());
      }
      return aMsg;
   }

   /**
    * Answers from the inner session; this wrapper keeps no transaction state of its own.
    */
   public boolean getTransacted() throws JMSException {
      String methodName = "getTransacted";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.getTransacted();
   }

   /**
    * Commit, rollback and recover go straight to the inner session, so their JMS behaviour and
    * exceptions are those of the inner session.
    */
   public void commit() throws JMSException {
      String methodName = "commit";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      session.commit();
   }

   public void rollback() throws JMSException {
      String methodName = "rollback";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      session.rollback();
   }

   /**
    * Only the inner session is closed; the connection and policy references held here stay in
    * place.
    */
   public void close() throws JMSException {
      String methodName = "close";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      session.close();
   }

   public void recover() throws JMSException {
      String methodName = "recover";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      session.recover();
   }

   public MessageListener getMessageListener() throws JMSException {
      String methodName = "getMessageListener";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      MessageListener ml = null;
      // Assumes any listener on the inner session was set through setMessageListener here. A
      // listener of another type set directly on the inner session makes this cast throw
      // ClassCastException.
      AMBIMessageListener myml = (AMBIMessageListener) session.getMessageListener();
      // The caller gets back the listener it passed in, not the wrapper; null when none is set.
      if (myml != null)
         ml = myml.getOriginalMessageListener();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      return ml;
   }

   public void setMessageListener(MessageListener listener) throws JMSException {
      String methodName = "setMessageListener";

      AMBIRasHelper.jmTrcLog.isLogging();
      // The listener is concatenated into this entry even when logging is off, so its toString
      // runs on every call.
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName + " ;listener " + listener);
      MessageListener ml = null;
      // Null is passed through unwrapped so that clearing the listener on the inner session still
      // works.
      if (listener != null) {
         // The wrapper receives this session so it can reach the policy and connection held here.
         ml = new AMBIMessageListener(listener, this);
      }
      // Each call builds a fresh wrapper, and getMessageListener unwraps whichever wrapper the
      // inner session holds to give back the caller's listener.
      session.setMessageListener(ml);
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }

   /**
    * run declares no checked exception; an unchecked exception from the inner run skips the
    * exiting entry.
    */
   public void run() {
      String methodName = "run";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      session.run();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }

   /**
    * Returns the inner session's acknowledge mode value unchanged, with no mapping.
    */
   public int getAcknowledgeMode() throws JMSException {
      String methodName = "getAcknowledgeMode";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.getAcknowledgeMode();
   }

   /**
    * The producer is the inner session's own object, not a wrapper; only messages built by this
    * class's factories are AMBI types.
    */
   public MessageProducer createProducer(Destination destination) throws JMSException {
      String methodName = "createProducer";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createProducer(destination);
   }

   /**
    * Consumers are returned unwrapped, so a listener set directly on a consumer is not wrapped the
    * way setMessageListener wraps one on this session.
    */
   public MessageConsumer createConsumer(Destination destination) throws JMSException {
      String methodName = "createConsumer";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createConsumer(destination);
   }

   /**
    * The selector string is passed on unchanged, so its parsing and any errors come from the inner
    * session.
    */
   public MessageConsumer createConsumer(Destination destination, String messageSelector) throws JMSException {
      String methodName = "createConsumer";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createConsumer(destination, messageSelector);
   }

   /**
    * The noLocal flag is passed on unchanged together with the destination and selector.
    */
   public MessageConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal) throws JMSException {
      String methodName = "createConsumer";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createConsumer(destination, messageSelector, noLocal);
   }

   /**
    * Queues and topics are created by the inner session and returned as is, with no AMBI wrapping.
    */
   public Queue createQueue(String queueName) throws JMSException {
      String methodName = "createQueue";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createQueue(queueName);
   }

   public Topic createTopic(String topicName) throws JMSException {
      String methodName = "createTopic";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createTopic(topicName);
   }

   /**
    * The subscription name is passed unchanged; unsubscribe below removes a durable subscription
    * by that same name.
    */
   public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException {
      String methodName = "createDurableSubscriber";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createDurableSubscriber(topic, name);
   }

   public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, boolean noLocal) throws JMSException {
      String methodName = "createDurableSubscriber";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createDurableSubscriber(topic, name, messageSelector, noLocal);
   }

   /**
    * Browsers come straight from the inner session; this class does no AMBI wrapping for them.
    */
   public QueueBrowser createBrowser(Queue queue) throws JMSException {
      String methodName = "createBrowser";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createBrowser(queue);
   }

   public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException {
      String methodName = "createBrowser";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createBrowser(queue, messageSelector);
   }

   /**
    * Temporary destinations are created by the inner session and returned unwrapped.
    */
   public TemporaryQueue createTemporaryQueue() throws JMSException {
      String methodName = "createTemporaryQueue";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createTemporaryQueue();
   }

   public TemporaryTopic createTemporaryTopic() throws JMSException {
      String methodName = "createTemporaryTopic";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return session.createTemporaryTopic();
   }

   public void unsubscribe(String name) throws JMSException {
      String methodName = "unsubscribe";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      session.unsubscribe(name);
   }

   /**
    * Throws ClassCastException if the inner session is not an MQSession.
    */
   public MQSession getMQSession() {
      String methodName = "getMQSession";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      // Returns the same object that the delegating methods use, so calls made on it bypass the
      // AMBI wrapping of messages and listeners.
      return (MQSession) session;
   }

   public AMBIConnection getAMBIConnection() {
      String methodName = "getAMBIConnection";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      // Returns the connection given to the constructor, which may be null if null was passed.
      return ambiConnection;
   }

   /**
    * Package-private; AMBIServerSession.getSession calls it before handing out the inner session.
    * The exit is traced before the assignment.
    */
   void setPolicy(AMBIPolicy policy) {
      // Trace entries use the name setAMBIPolicy rather than the method's own name.
      String methodName = "setAMBIPolicy";

      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: policy = ");
         sb.append(policy);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      // A null policy is accepted and simply clears the field, after which getPolicy returns null
      // again.
      this.policy = policy;
   }

   /**
    * Returns null until setPolicy has been called.
    */
   AMBIPolicy getPolicy() {
      // Traced under the name getAMBIPolicy, matching the name used by setPolicy.
      String methodName = "getAMBIPolicy";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Within " + methodName);
      return policy;
   }

}
