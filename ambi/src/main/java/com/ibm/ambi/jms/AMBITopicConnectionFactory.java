package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQTopicConnectionFactory;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * Extends the superclass to support pub/sub domain. Specifically, this
 * class is used to create AMBITopicConnections.
 * This class mostly wraps the corresponding MQSeries class.<p>
 *
 * A façade of the <b>TopicConnectionFactory</b> class, which is wrapping the corresponding class
 * from the MQSeries classes for JMS.
 * 
 */

public class AMBITopicConnectionFactory extends AMBIConnectionFactory implements TopicConnectionFactory,
                                                                                 Referenceable {

  private static final String CLASS_NAME = "com.ibm.ambi.AMBITopicConnectionFactory";
  private static final long CLASS_ID = 8778913153024L;

  /**
   * Holds the loaded factory-factory class. It is filled on the first getReference call and shared
   * by all instances.
   */
  static Class factoryClass;

  /**
   * Connections made by this factory take their MQ connection from the wrapped mqtcf.
   */
  public AMBITopicConnectionFactory(MQTopicConnectionFactory mqtcf) {
    super(mqtcf); //call parent constructor for common object initialization

    //constructor debugging information
    String method_name = "<AMBITopicConnectionFactory constructor w/ ambitcf>";
    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME, method_name, "Within " + method_name
        + " mqFactory = " + mqtcf);
  }

  /**
   * A façade for the corresponding method in the <code>MQTopicConnectionFactory</code>
   * object. The only difference here is that we return an instance of a
   * <code>AMBITopicConnection</code> rather than <code>MQTopicConnection</code>.
   *
   * @exception JMSException
   *          Thrown if there is an error allocating the connection
   */
  public synchronized TopicConnection createTopicConnection() throws JMSException {

    String method_name = "createTopicConnection";

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME, method_name, "Within " + method_name);

    // Each call returns a new wrapper connection. Connection errors surface as JMSException from
    // its constructor.
    return new AMBITopicConnection(this);
  }

  /**
   * A façade for the corresponding method in the <code>MQTopicConnectionFactory</code>
   * object. The only difference here is that we return an instance of a
   * <code>AMBITopicConnection</code> rather than <code>MQTopicConnection</code>.
   *
   * @param username
   *          The name of the user to whom the MQSeries connection belongs
   * @param password
   *          The password for the user
   * @exception JMSException
   *          Thrown if there is an error allocating the connection
   */
  public synchronized TopicConnection createTopicConnection(String username, String password)
      throws JMSException {

    String method_name = "createTopicConnection w/ userName, password";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    StringBuffer sb = null;
    if (do_logging) {
      sb = new StringBuffer();
      sb.append("; Input args: ");
      sb.append("userName = ");
      sb.append(username);
    }
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, "Within " + method_name + sb);

    // The password is passed on but never appears in the trace text.
    return new AMBITopicConnection(this, username, password);
  }
  
  /*
   * Builds a reference whose factory class is AMBITopicConnectionFactoryFactory,
   * copying the addresses of the wrapped MQSeries factory's reference.
   */
  
public synchronized Reference getReference() throws NamingException{
    String method_name = "getReference";
    
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, "Entering " + method_name);
    
     // The MQ reference supplies the class name and every address. Only the factory class is
     // replaced, so a JNDI lookup rebuilds the object through AMBITopicConnectionFactoryFactory.
     Reference jmsRef = ((MQTopicConnectionFactory) mqConnectionFactory).getReference();
     Reference safRef = new Reference(jmsRef.getClassName(),
         ((factoryClass == null)
           ? (factoryClass = loadClass("com.ibm.ambi.jms.AMBITopicConnectionFactoryFactory"))
           : factoryClass).getName(),
         null);
     
     
     // Addresses are copied in their original order. A string address whose content is the literal
     // "null" is replaced by an empty one of the same type. All others, including non-string
     // addresses, are added unchanged.
     Enumeration e = jmsRef.getAll();
     RefAddr ra = null;
     while(e.hasMoreElements()){
       ra = (RefAddr) e.nextElement();
       if(ra instanceof StringRefAddr){
          //map the string "null" to an empty string
         if("null".equals(ra.getContent())){
           ra = new StringRefAddr(ra.getType(),"");
         } 
       }
       safRef.add(ra);
     }
         
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, "Exiting" + method_name);
    
    return safRef;
}    

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so getReference
 * needs no extra throws clause. A missing class fails at the first getReference call.
 */
static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
