// Stand-in for the policy runtime's log manager: writes an exception's messages to the context's message log.
package com.tivoli.pd.jras.pdjlog;

import com.tivoli.pd.jutil.PDBasicContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDJLogManager
{
    public static void logPDException(PDBasicContext context, String className, String methodName,
                                      PDException e, String auditOnly)
    {
        if (context == null)
            return;
        PDMessages msgs = e.getMessages();
        String text = (msgs == null || msgs.isEmpty()) ? String.valueOf(e) : msgs.toString();
        context.getMessageLogger().write(className, methodName, text + (auditOnly == null ? "" : " " + auditOnly));
    }
}
