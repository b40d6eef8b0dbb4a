package example;

import com.ibm.ambi.jms.AMBIMessage;
import com.ibm.ambi.jms.AMBIQueueConnectionFactoryFactory;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.tivoli.pd.jutil.PDMessage;

import java.nio.charset.StandardCharsets;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * A JMS application's part, as the user named by user.name:
 * {@code send qmgr port queue...} puts a text and a bytes message on each queue;
 * {@code receive qmgr port queue...} takes the two messages of each queue (receive(), then
 * receive(timeout)) and prints what arrived and who signed it, then shows that the queue is empty
 * (receive(timeout) and receiveNoWait() give null). The queue manager serves clients on 127.0.0.1:port. A refusal is printed with
 * the message ids it carries, and the program goes on with the next queue.
 * Run on the configured JRE (it reads <java.home>/ambi/AMBI.properties).
 */
public class QueueMessages
{
    public static void main(String[] args) throws Exception
    {
        String user = System.getProperty("user.name");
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
        for (int i = 3; i < args.length; i++)
        {
            String queue = args[i];
            try
            {
                if (args[0].equals("send"))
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
        connection.close();
    }

    static void print(String queue, Message m) throws Exception
    {
        String signer = ((AMBIMessage) m).getOriginator();
        String from = signer == null ? "not signed" : "from " + signer;
        if (m instanceof TextMessage)
            System.out.println(queue + ": text \"" + ((TextMessage) m).getText() + "\" " + from);
        else
        {
            BytesMessage b = (BytesMessage) m;
            byte[] text = new byte[(int) b.getBodyLength() - 4];
            b.readBytes(text);
            System.out.println(queue + ": bytes \"" + new String(text, StandardCharsets.UTF_8) + "\" + "
                + Integer.toHexString(b.readInt()) + " " + from);
        }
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
}
