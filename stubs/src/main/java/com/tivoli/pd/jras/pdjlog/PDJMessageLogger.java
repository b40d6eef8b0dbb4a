// Stand-in for the policy runtime's message logger: appends message texts to a message log file.
package com.tivoli.pd.jras.pdjlog;

import com.tivoli.pd.jras.PDMsgService;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.MissingResourceException;

public class PDJMessageLogger
{
    private final String fileName;

    /** @param fileName message log file, or null to drop messages */
    public PDJMessageLogger(String fileName)
    {
        this.fileName = fileName;
    }

    public void message(String className, String methodName, int msgId)
    {
        message(className, methodName, msgId, null);
    }

    public void message(String className, String methodName, int msgId, Object[] inserts)
    {
        String text;
        try
        {
            text = inserts == null ? PDMsgService.getString(msgId) : PDMsgService.getString(msgId, inserts);
        }
        catch (MissingResourceException e)
        {
            text = "message " + Integer.toHexString(msgId);
        }
        write(className, methodName, text);
    }

    synchronized void write(String className, String methodName, String text)
    {
        if (fileName == null)
            return;
        try (PrintWriter out = new PrintWriter(new FileWriter(fileName, true)))
        {
            out.println(new Date() + " " + className + "." + methodName + ": " + text);
        }
        catch (IOException e)
        {
            // a message that cannot be written is dropped
        }
    }
}
