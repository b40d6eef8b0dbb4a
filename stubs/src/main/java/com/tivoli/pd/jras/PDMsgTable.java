// Stand-in for the policy runtime's message table: each table registers the ids it holds and the
// resource bundle that holds their texts (key: the decimal message id).
package com.tivoli.pd.jras;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class PDMsgTable
{
    private static final Map<Integer, String> bundles = new HashMap<Integer, String>();

    protected PDMsgTable()
    {
    }

    /** Rows {short name, title, hex id}, one a component. */
    public abstract Object[][] getSvcTable();

    /** Rows {message id, severity, component index}. */
    public abstract int[][] getMsgAttrsTable();

    public static synchronized void pd_registerMsgBundle(PDMsgTable table, String pkg, String bundle)
    {
        for (int[] row : table.getMsgAttrsTable())
            bundles.put(row[0], pkg + "." + bundle);
    }

    public static String getString(int msgId)
    {
        return getString(msgId, Locale.getDefault());
    }

    /** The text of a registered message; MissingResourceException for an id without one. */
    static String getString(int msgId, Locale locale)
    {
        String bundle;
        synchronized (PDMsgTable.class)
        {
            bundle = bundles.get(msgId);
        }
        if (bundle == null)
            throw new MissingResourceException("No message table holds " + msgId, PDMsgTable.class.getName(), String.valueOf(msgId));
        return ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(String.valueOf(msgId));
    }
}
