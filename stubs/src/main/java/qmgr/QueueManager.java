// Stand-in for the messaging provider's queue manager: an Apache ActiveMQ broker named after it (in memory, not persistent).
package qmgr;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;

/**
 * Start: {@code java qmgr.QueueManager <name> <port>}. Serves the queue manager to client
 * connections (transport type 1) on 127.0.0.1:port until the process is stopped. A bindings
 * connection (the default transport) reaches the queue manager of that name in its own JVM, which
 * {@link #local(String)} starts on first use.
 */
public class QueueManager
{
    public static void main(String[] args) throws Exception
    {
        BrokerService broker = broker(args[0]);
        broker.addConnector("tcp://127.0.0.1:" + Integer.parseInt(args[1]));
        broker.start();
        System.out.println("queue manager " + args[0] + " listening on 127.0.0.1:" + args[1]);
        broker.waitUntilStopped();
    }

    /** The URL of the queue manager of this name in this JVM, started if it is not running. */
    public static synchronized String local(String name) throws Exception
    {
        if (BrokerRegistry.getInstance().lookup(name) == null)
        {
            BrokerService broker = broker(name);
            broker.start();
            broker.waitUntilStarted();
        }
        return "vm://" + name + "?create=false";
    }

    private static BrokerService broker(String name)
    {
        BrokerService broker = new BrokerService();
        broker.setBrokerName(name);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(true);
        return broker;
    }
}
