// Stand-in for the policy runtime's basic context: builds the trace and message loggers from the
// logging properties (AMBIJLog.properties after the server name is put in), or with none.
package com.tivoli.pd.jutil;

import com.tivoli.pd.jras.pdjlog.PDJMessageLogger;
import com.tivoli.pd.jras.pdjlog.PDJTraceLogger;

import java.util.Properties;

public class PDBasicContext
{
    private final PDJTraceLogger traceLogger;
    private final PDJMessageLogger messageLogger;

    /** No logging properties: tracing off, messages dropped. */
    public PDBasicContext()
    {
        this(new Properties());
    }

    /**
     * Reads, for the server name in appsvr-servername:
     * baseGroup.PDJ&lt;name&gt;TraceLogger.isLogging, baseGroup.PDJ&lt;name&gt;TraceFileHandler.fileName
     * and baseGroup.PDJ&lt;name&gt;MessageFileHandler.fileName.
     */
    public PDBasicContext(Properties props)
    {
        String prefix = "baseGroup.PDJ" + props.getProperty("appsvr-servername", "");
        traceLogger = new PDJTraceLogger(props.getProperty(prefix + "TraceFileHandler.fileName"),
                Boolean.parseBoolean(props.getProperty(prefix + "TraceLogger.isLogging")));
        messageLogger = new PDJMessageLogger(props.getProperty(prefix + "MessageFileHandler.fileName"));
    }

    public PDJTraceLogger getTraceLogger()
    {
        return traceLogger;
    }

    public PDJMessageLogger getMessageLogger()
    {
        return messageLogger;
    }

    public void close()
    {
    }
}
