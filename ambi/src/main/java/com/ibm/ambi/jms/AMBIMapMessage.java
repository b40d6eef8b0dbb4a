package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.jms.JMSMapMessage;

import java.util.Enumeration;
import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

/**
 * The AMBIMapMessage is a subtype of the AMBIMessage which
 * represents a message containing a set of name value pairs.
 * <p>
 * The names are strings. The calls are passed on to the
 * wrapped MapMessage.
 *
 *
 * @see javax.jms.MapMessage
 *
 */

public class AMBIMapMessage extends AMBIMessage
  implements MapMessage
{
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMapMessage";
  
  /** The trace mask to detect logging */
  private static final long TRACE_MASK = 8778913153024L;
  
  private static final String MESSAGE_TYPE_NAME = "MapMessage";


    /**
     * This constructor constructs a AMBIMessage from an MQSeries
     * map message.
     *
     * @param  mqMessage The MQSeries message to copy.
     *
     * @exception AMBIException Thrown when the message cannot be built.
     * 
     *
     */
   public AMBIMapMessage(MapMessage mqMessage)
    throws AMBIException
   {
    super(mqMessage);
    final String methodName = "<AMBIMapMessage constructor>"; 
    final long traceLevel = 1082331758592L;
    
    AMBIRasHelper.jmTrcLog.isLogging();
       
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                           "Entering " + methodName);

    // Both constructors set this tag, so every AMBIMapMessage carries it.
    super.msgFormat = "JMS_MAP";
    
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                              "Exiting " + methodName);
   }

 /**
     * Constructor for building a map message from received AMBI
     * message data.
     *
     * @param  data
     *         This is the d object.
     * @param session  
     *         This is the AMBISession.
     *
     * @param policy
     *         This is the policy data associated with the message
     *
     * @exception AMBIException Thrown when the message cannot be built.
     */
   public AMBIMapMessage(AMBIMessageData data, AMBISession session, AMBIPolicy policy)
    throws AMBIException
   {
    super(data, session, policy);
    
    final String methodName = "<AMBIMapMessage constructor>";
    final long traceLevel = 1082331758592L;
    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                          "Entering " + methodName);
    
    super.msgFormat = "JMS_MAP";
    
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                           "Exiting " + methodName);
   }
   
   // ------------------------------------------------------------------------
   // AMBIMapMessage.getBoolean method extracts a boolean from a MapMessage.
   // ------------------------------------------------------------------------
   public boolean getBoolean(String s) throws JMSException
   {
     // Every accessor below casts message to MapMessage and delegates, so conversion rules and
     // exceptions are those of the wrapped message.
     return ((MapMessage)super.message).getBoolean(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getByte method extracts a byte from a MapMessage.
   // ------------------------------------------------------------------------
   public byte getByte(String s) throws JMSException
   {
     return ((MapMessage)super.message).getByte(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getBytes method extracts a byte[] from a MapMessage.
   // ------------------------------------------------------------------------
   public byte[] getBytes(String s) throws JMSException
   {
     return ((MapMessage)super.message).getBytes(s);

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getChar method extracts a char from a MapMessage.
   // ------------------------------------------------------------------------
   public char getChar(String s) throws JMSException
   {
    return ((MapMessage)super.message).getChar(s);

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getDouble method extracts a double from a MapMessage.
   // ------------------------------------------------------------------------
   public double getDouble(String s) throws JMSException
   {
     return ((MapMessage)super.message).getDouble(s);

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getFloat method extracts a float from a MapMessage.
   // ------------------------------------------------------------------------
   public float getFloat(String s) throws JMSException
   {
     return ((MapMessage)super.message).getFloat(s);

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getInt method extracts a int from a MapMessage.
   // ------------------------------------------------------------------------
   public int getInt(String s) throws JMSException
   {
     return ((MapMessage)super.message).getInt(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getLong method extracts a long from a MapMessage.
   // ------------------------------------------------------------------------
   public long getLong(String s) throws JMSException
   {
     return ((MapMessage)super.message).getLong(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getMapNames method returns all names as a Enumeration.
   // ------------------------------------------------------------------------
   public Enumeration getMapNames() throws JMSException
   {
    return ((MapMessage)super.message).getMapNames();

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getShort method extracts a short from a MapMessage.
   // ------------------------------------------------------------------------
   public short getShort(String s) throws JMSException
   {
    return ((MapMessage)super.message).getShort(s);

   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getObject method extracts a Object from a MapMessage.
   // ------------------------------------------------------------------------
   public Object getObject(String s) throws JMSException
   {
    return ((MapMessage)super.message).getObject(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.getString method extracts a String from a MapMessage.
   // ------------------------------------------------------------------------
   public String getString(String s) throws JMSException
   {
    return ((MapMessage)super.message).getString(s);
   }

   
   // ------------------------------------------------------------------------
   // AMBIMapMessage.itemExists method returns boolean based on 
   // whether an item exist in the message.
   // ------------------------------------------------------------------------
   public boolean itemExists(String s) throws JMSException
   {
    return ((MapMessage)super.message).itemExists(s);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setBoolean method.
   // ------------------------------------------------------------------------
   public void setBoolean(String s, boolean flag) throws JMSException
   {
    ((MapMessage)super.message).setBoolean(s, flag);
   }

   // ------------------------------------------------------------------------
   // AMBIMapMessage.setByte method.
   // ------------------------------------------------------------------------
   public void setByte(String s, byte b) throws JMSException
   {
    ((MapMessage)super.message).setByte(s, b);
   }

   // ------------------------------------------------------------------------
   // AMBIMapMessage.setBytes method.
   // ------------------------------------------------------------------------
   public void setBytes(String s, byte []values, int offset, int length) throws JMSException
   {
    ((MapMessage)super.message).setBytes(s, values, offset, length);
   }

   // ------------------------------------------------------------------------
   // AMBIMapMessage.setBytes method.
   // ------------------------------------------------------------------------
   public void setBytes(String s, byte []values) throws JMSException
   {
    ((MapMessage)super.message).setBytes(s, values);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setChar method.
   // ------------------------------------------------------------------------
   public void setChar(String s, char c) throws JMSException
   {
    ((MapMessage)super.message).setChar(s, c);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setDouble method.
   // ------------------------------------------------------------------------
   public void setDouble(String s, double d) throws JMSException
   {
    ((MapMessage)super.message).setDouble(s, d);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setFloat method.
   // ------------------------------------------------------------------------
   public void setFloat(String s, float f) throws JMSException
   {
    ((MapMessage)super.message).setFloat(s, f);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setInt method.
   // ------------------------------------------------------------------------
   public void setInt(String s, int i) throws JMSException
   {
    ((MapMessage)super.message).setInt(s, i);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setLong method.
   // ------------------------------------------------------------------------
   public void setLong(String s, long l) throws JMSException
   {
    ((MapMessage)super.message).setLong(s, l);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setObject method.
   // ------------------------------------------------------------------------
   public void setObject(String s, Object obj) throws JMSException
   {
    ((MapMessage)super.message).setObject(s, obj);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setShort method.
   // ------------------------------------------------------------------------
   public void setShort(String s, short si) throws JMSException
   {
    ((MapMessage)super.message).setShort(s, si);
   }


   // ------------------------------------------------------------------------
   // AMBIMapMessage.setString method.
   // ------------------------------------------------------------------------
   public void setString(String s1, String s2) throws JMSException
   {
    ((MapMessage)super.message).setString(s1, s2);
   }
   
    // ------------------------------------------------------------------------
    // AMBIMapMessage.setData method. This is a protected method
    // that is used to retrieve the message data portion of the message
    // received from the JMS client and store it in the member variable for 
    // output in the AMBIMessage Format.
    // ------------------------------------------------------------------------
    protected void setData() throws AMBIException
    {
      final String methodName = "setData";
      final long traceLevel = 1082331758592L;
      AMBIRasHelper.jmTrcLog.isLogging();
       
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                            "Entering " + methodName);

      try
      {
        //Using the MQ extension to export the body of the message in UTF8
        super.data  = ((JMSMapMessage)super.message)._exportBody(0, "UTF8");
        
        // Header formats are set only after a successful export; on failure the header is left
        // unchanged.
        super.header.setJMSFormat("MAPP");
        super.header.setOrigFormat("MQSTR");
      }
      catch (Exception e)
      {
        // Any export or header failure becomes an AMBIException naming the message type
        // "MapMessage".
        throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader, 
               new Object[] { MESSAGE_TYPE_NAME },
               e, Locale.getDefault(), CLASS_NAME, methodName, null);
      }
      
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                              "Exiting " + methodName);
    }

    // ------------------------------------------------------------------------
    // AMBIMapMessage.getAppMessage method. This is a protected method
    // that builds the MQSeries map message handed to the JMS client.
    // ------------------------------------------------------------------------
    protected javax.jms.Message
      getAppMessage(AMBISession ambiSession)
      throws AMBIException
    {
      final String methodName = "getAppMessage";
      boolean isTrcPath = AMBIRasHelper.jmTrcLog.isLogging();
      final long traceLevel = 1082331758592L;
       
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                            "Entering " + methodName);
   
      if (isTrcPath)
      {
         StringBuffer s1 = new StringBuffer("Input args: ambiSession = ");
         s1.append(ambiSession);
         AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                            new String(s1));
      }                   
     
     Message appMessage = null;
     // numericEncoding and reserved stay 0 and are passed unchanged to _importBody.
     int numericEncoding = 0;
     int reserved = 0;
     // Stays null unless the body names an encoding other than UTF8.
     String javaEncoding = null;

     try
     {
         // The map message is always created, even when there is no body to import.
         appMessage = ambiSession.getMQSession().createMapMessage();
     }
     catch (JMSException e1)
     {
           // Couldn't create the message type in MQSeries
           throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg,
                                new Object[] { MESSAGE_TYPE_NAME },
                                e1, Locale.getDefault(), CLASS_NAME, methodName,
                                null);
     }
           
     // With a null or empty body the new message is returned as created: no import and no property
     // clearing.
     if ((super.data != null) && ( super.data.length > 0))
     {

       // Matches the encoding setData uses for export.
       final String defaultEncoding = "UTF8";

       // Exact, case-sensitive match: "utf8" or "UTF-8" go through the lookup, which returns such
       // names unchanged.
       if ((super.encoding != null) && !super.encoding.equals(defaultEncoding))
       {
         // A numeric CCSID string becomes a Java encoding name; other names pass through as they
         // are.
         javaEncoding = AMBIEncodingMap.lookup(super.encoding);
         if (isTrcPath)
         { 
           StringBuffer s1 = new StringBuffer("Incoming message is in following Java encoding ---> ");
           s1.append(javaEncoding);
           AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                              new String(s1));
         }
       }
              
       // Null here means the message named no encoding or named UTF8.
       if (javaEncoding == null)
         javaEncoding = defaultEncoding;
     
       //Import Body wants the encoding as a String.    
       try
       {
         //Using the MQ extension to fill the MQSeries message from the body
         ((JMSMapMessage)appMessage)._importBody(super.data, numericEncoding, reserved, javaEncoding);
         // Properties are cleared after the import, so the returned message carries none, whatever
         // the import set.
         appMessage.clearProperties();
       }
       catch (Exception e4)
       {
         // Any import failure is reported as one AMBIException, with the cause attached.
         throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_setting_map_in_mapmsg,
                                     null, e4,
                                     Locale.getDefault(), CLASS_NAME,
                                     methodName, null);
       }
     }
        
     AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
                             "Exiting " + methodName);
         
     return appMessage;
    }
 }
