// Stand-in for the policy runtime's trace logger: appends trace lines to a file when it is on.
package com.tivoli.pd.jras.pdjlog;

import com.tivoli.pd.jras.pdjlog.jlog.Gate;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class PDJTraceLogger implements Gate, Logger
{
    private final String fileName;
    private final boolean logging;

    /** @param fileName trace file, or null for none; @param logging whether tracing is on */
    public PDJTraceLogger(String fileName, boolean logging)
    {
        this.fileName = fileName;
        this.logging = logging && fileName != null;
    }

    public boolean isLogging()
    {
        return logging;
    }

    public synchronized void text(long traceType, String className, String methodName, String text)
    {
        if (!logging)
            return;
        try (PrintWriter out = new PrintWriter(new FileWriter(fileName, true)))
        {
            out.println(new Date() + " " + Long.toHexString(traceType) + " " + className + "." + methodName + ": " + text);
        }
        catch (IOException e)
        {
            // a trace line that cannot be written is dropped
        }
    }
}
