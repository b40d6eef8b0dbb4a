// Stand-in for the policy runtime's message service: looks a registered message up and fills its
// inserts ({0}, {1} ...).
package com.tivoli.pd.jras;

import java.text.MessageFormat;
import java.util.Locale;

public class PDMsgService
{
    protected PDMsgService()
    {
    }

    public static String getString(int msgId)
    {
        return getString(msgId, Locale.getDefault(), null);
    }

    public static String getString(int msgId, Locale locale)
    {
        return getString(msgId, locale, null);
    }

    public static String getString(int msgId, Object[] inserts)
    {
        return getString(msgId, Locale.getDefault(), inserts);
    }

    public static String getString(int msgId, Locale locale, Object[] inserts)
    {
        String text = PDMsgTable.getString(msgId, locale);
        return inserts == null ? text : new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(inserts);
    }

    public static void printString(int msgId)
    {
        System.out.println(getString(msgId));
    }

    public static void printString(int msgId, Object[] inserts)
    {
        System.out.println(getString(msgId, inserts));
    }

    public static void printString(int msgId, Locale locale, Object[] inserts)
    {
        System.out.println(getString(msgId, locale, inserts));
    }
}
