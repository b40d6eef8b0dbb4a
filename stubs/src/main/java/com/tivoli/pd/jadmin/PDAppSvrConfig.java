// Stand-in for the policy runtime's application-server configuration: registers the server in the
// store and writes its configuration file (appsvr-name), which the authorization context reads.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public class PDAppSvrConfig
{
    /** Unused arguments are passed as given (the callers pass 1 and "DRQ"). */
    public static void configureAppSvr(String admin, char[] pwd, String domain, PDAppSvrSpec spec, URL cfgFile,
            URL keystore, int sslPort, Locale locale, String component, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.load(cfgFile);
        s.checkAdmin(admin, pwd);
        if (s.get("appsvr." + spec.name + ".config") != null)
            throw PolicyStore.error(348132087, "Application server " + spec.name + " is already configured.");
        // Only the configuration file is written here; the keystore URL and SSL port are ignored,
        // so no keystore is created, unlike the real call, which also creates the keystore at that
        // URL.
        File f = new File(cfgFile.getPath());
        Properties p = new Properties();
        try
        {
            if (f.exists())
                try (InputStream in = new FileInputStream(f))
                {
                    p.load(in);
                }
            p.setProperty("appsvr-name", spec.name);
            try (OutputStream out = new FileOutputStream(f))
            {
                p.store(out, "application server configuration");
            }
        }
        catch (IOException e)
        {
            throw new PDException("Cannot write " + f, e);
        }
        s.put("appsvr." + spec.name + ".host", String.valueOf(spec.host));
        s.put("appsvr." + spec.name + ".port", String.valueOf(spec.port));
        s.put("appsvr." + spec.name + ".domain", String.valueOf(domain));
        s.put("appsvr." + spec.name + ".config", f.getPath());
        s.save();
    }

    /** Removes the server from the store and its configuration file; unused arguments are passed as given. */
    public static void unconfigureAppSvr(String admin, char[] pwd, String domain, String name, String authType,
            ArrayList svrs, URL cfgFile, Locale locale, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.load(cfgFile);
        s.checkAdmin(admin, pwd);
        if (s.get("appsvr." + name + ".config") == null)
            throw PolicyStore.error(0, "Application server " + name + " is not configured.");
        for (String k : new String[] { "host", "port", "domain", "config" })
            s.remove("appsvr." + name + "." + k);
        s.save();
        new File(cfgFile.getPath()).delete();
    }
}
