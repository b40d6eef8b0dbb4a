// Stand-in for the messaging provider's table of coded character set ids and the Java encodings that match them.
package com.ibm.mq;

import java.util.HashMap;
import java.util.Map;

public class MQCcsidTable
{
    private static final Map<String, String> TABLE = new HashMap<String, String>();

    static
    {
        TABLE.put("1208", "UTF8");
        TABLE.put("819", "ISO8859_1");
        TABLE.put("1200", "UnicodeBigUnmarked");
        TABLE.put("1051", "Cp1051");
    }

    /** The Java encoding of the CCSID, or null if the table has none. */
    public static String lookup(String ccsid)
    {
        return TABLE.get(ccsid);
    }
}
