package example;

import com.ibm.ambi.jeb.AMBIAuthorization;
import com.ibm.ambi.jeb.AMBIPrincipalDirectory;
import com.ibm.disthub2.spi.Authorization;
import com.ibm.disthub2.spi.Principal;
import com.ibm.disthub2.spi.PrincipalDirectory;

/**
 * The broker's part: loads the two plug-ins as a broker does and asks them what a broker asks.
 * Arguments: user password otherUser topic (e.g. brk1 brkpw alice '$SYS/Broker/status').
 * Run on the configured JRE (it reads <java.home>/ambi/AMBI.properties).
 */
public class BrokerPlugins
{
    public static void main(String[] args) throws Exception
    {
        String user = args[0], password = args[1], other = args[2], topic = args[3];
        PrincipalDirectory directory = new AMBIPrincipalDirectory(Boolean.TRUE);
        Authorization authorization = new AMBIAuthorization();

        System.out.println("checkPassword " + user + " right password: " + directory.checkPassword(user, password));
        System.out.println("checkPassword " + user + " wrong password: " + directory.checkPassword(user, password + "x"));
        for (String id : new String[] { user, "no_such_user" })
        {
            Principal p = directory.getUser(id);
            System.out.println("getUser " + id + ": " + (p == null ? "not found" : p.getName()));
        }
        Object perms = authorization.createConsolidatedPerms();
        for (String id : new String[] { user, other })
        {
            Principal p = directory.getUser(id);
            System.out.println("checkPublishPermission " + id + " " + topic + ": " + authorization.checkPublishPermission(p, topic, perms));
            System.out.println("checkSubscribePermission " + id + " " + topic + ": " + authorization.checkSubscribePermission(p, topic, perms));
            System.out.println("checkPersistencePermission " + id + " " + topic + ": " + authorization.checkPersistencePermission(p, topic, perms));
        }
    }
}
