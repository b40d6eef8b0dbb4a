// Stand-in for the policy runtime's configuration: the properties file
// <java.home>/PolicyDirector/PD.properties of the running JRE.
package com.tivoli.pd.jutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PDProperties
{
    private final Properties props = new Properties();

    public PDProperties() throws PDException
    {
        File f = new File(System.getProperty("java.home"), "PolicyDirector" + File.separator + "PD.properties");
        try (InputStream in = new FileInputStream(f))
        {
            props.load(in);
        }
        catch (IOException e)
        {
            throw new PDException("Cannot read " + f, e);
        }
    }

    public String getValue(String key)
    {
        return props.getProperty(key);
    }
}
