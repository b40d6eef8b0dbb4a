// Stand-in for the policy runtime's administration login: checks the administrator against the
// policy server's store beside the configuration file (see jadmin.PolicyStore).
package com.tivoli.pd.jutil;

import com.tivoli.pd.jadmin.PolicyStore;

import java.net.URL;
import java.util.Locale;

public class PDContext
{
    private final URL cfgFile;

    public PDContext(Locale locale, String admin, char[] pwd, URL cfgFile) throws PDException
    {
        PolicyStore.load(cfgFile).checkAdmin(admin, pwd);
        this.cfgFile = cfgFile;
    }

    public URL getConfigURL()
    {
        return cfgFile;
    }
}
