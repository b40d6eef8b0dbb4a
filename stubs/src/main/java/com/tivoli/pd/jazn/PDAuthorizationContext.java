// Stand-in for the policy runtime's authorization context: the application server named in its
// configuration file (appsvr-name), which must be configured in the policy server's store beside it.
package com.tivoli.pd.jazn;

import com.tivoli.pd.jadmin.PolicyStore;
import com.tivoli.pd.jutil.PDException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PDAuthorizationContext
{
    final URL cfgFile;
    final String appSvrName;

    public PDAuthorizationContext(URL cfgFile) throws PDException
    {
        Properties p = new Properties();
        try (InputStream in = cfgFile.openStream())
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new PDException("Cannot read " + cfgFile, e);
        }
        this.cfgFile = cfgFile;
        appSvrName = p.getProperty("appsvr-name");
        if (appSvrName == null || PolicyStore.load(cfgFile).get("appsvr." + appSvrName + ".config") == null)
            throw PolicyStore.error(0, "No application server configured by " + cfgFile + ".");
    }
}
