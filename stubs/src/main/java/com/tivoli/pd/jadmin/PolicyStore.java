// Stand-in for the policy server's database: one properties file, pdstore.properties beside the application
// server's configuration file, shared by the admin calls (config program) and the authorization calls (broker).
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Keys: admin.&lt;id&gt;=&lt;password&gt; (administrators; the first one is written by hand),
 * user.&lt;id&gt;.password/.valid/.dn, group.&lt;name&gt;.dn/.members (comma list), actiongroup.&lt;name&gt;,
 * action.&lt;group&gt;.&lt;letter&gt;.description/.type, objectspace.&lt;name&gt;, object.&lt;name&gt; and
 * object.&lt;name&gt;.acl, acl.&lt;name&gt; and acl.&lt;name&gt;.group.&lt;group&gt;=&lt;permissions&gt;,
 * appsvr.&lt;name&gt;.host/.port/.domain/.config.
 */
public final class PolicyStore
{
    private final File file;
    private final Properties props = new Properties();

    private PolicyStore(File file)
    {
        this.file = file;
    }

    /** The store beside the configuration file cfgFile; empty when it does not exist yet. */
    public static PolicyStore load(URL cfgFile) throws PDException
    {
        PolicyStore s = new PolicyStore(new File(new File(cfgFile.getPath()).getParentFile(), "pdstore.properties"));
        if (s.file.exists())
        {
            try (InputStream in = new FileInputStream(s.file))
            {
                s.props.load(in);
            }
            catch (IOException e)
            {
                throw new PDException("Cannot read " + s.file, e);
            }
        }
        return s;
    }

    /** The store for an administration call; a null context is a login that failed or never happened. */
    static PolicyStore admin(PDContext ctx) throws PDException
    {
        if (ctx == null)
            throw error(0, "Not logged in to the policy server.");
        return load(ctx.getConfigURL());
    }

    public void checkAdmin(String id, char[] pwd) throws PDException
    {
        String p = props.getProperty("admin." + id);
        if (p == null || pwd == null || !p.equals(new String(pwd)))
            throw error(0, "Administrator " + id + " cannot log in to the policy server (" + file + ").");
    }

    public String get(String key)
    {
        return props.getProperty(key);
    }

    void put(String key, String value)
    {
        props.setProperty(key, value);
    }

    void remove(String key)
    {
        props.remove(key);
    }

    /** The middle parts of the keys prefix + x + suffix. */
    List<String> names(String prefix, String suffix)
    {
        List<String> l = new ArrayList<String>();
        for (String k : props.stringPropertyNames())
            if (k.startsWith(prefix) && k.endsWith(suffix) && k.length() >= prefix.length() + suffix.length())
                l.add(k.substring(prefix.length(), k.length() - suffix.length()));
        return l;
    }

    /** The groups whose members include user. */
    public List<String> groupsOf(String user)
    {
        List<String> l = new ArrayList<String>();
        for (String g : names("group.", ".members"))
            if (members(g).contains(user))
                l.add(g);
        return l;
    }

    List<String> members(String group)
    {
        String m = props.getProperty("group." + group + ".members", "");
        return new ArrayList<String>(m.length() == 0 ? List.of() : Arrays.asList(m.split(",")));
    }

    void setMembers(String group, List<String> members)
    {
        props.setProperty("group." + group + ".members", String.join(",", members));
    }

    void save() throws PDException
    {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, "policy server stand-in");
        }
        catch (IOException e)
        {
            throw new PDException("Cannot write " + file, e);
        }
    }

    /** A PDException whose first message has the code callers test (0: none they test). */
    public static PDException error(int code, String text)
    {
        PDMessages msgs = new PDMessages();
        msgs.add(new PDMessage(code, text, 2L));
        return new PDException(msgs);
    }
}
