// Stand-in for the policy runtime's checked exception, which carries a list of coded messages.
package com.tivoli.pd.jutil;

import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

public class PDException extends Exception
{
    private PDMessages messages;

    public PDException()
    {
    }

    public PDException(String message)
    {
        super(message);
    }

    public PDException(PDMessages msgs)
    {
        messages = msgs;
    }

    public PDException(Throwable cause)
    {
        super(cause);
    }

    public PDException(PDMessages msgs, String message)
    {
        super(message);
        messages = msgs;
    }

    public PDException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PDException(PDMessages msgs, Throwable cause)
    {
        super(cause);
        messages = msgs;
    }

    public PDException(PDMessages msgs, String message, Throwable cause)
    {
        super(message, cause);
        messages = msgs;
    }

    public PDException(int msgCode, Locale locale)
    {
        this(new PDMessages(), msgCode, locale);
    }

    public PDException(PDMessages msgs, int msgCode, Locale locale)
    {
        messages = msgs;
        messages.add(new PDMessage(msgCode, PDMsgService.getString(msgCode, locale), 2L));
    }

    public PDMessages getMessages()
    {
        return messages;
    }

    /** The given text, else the texts of the messages, else that of the cause. */
    public String getMessage()
    {
        String m = super.getMessage();
        if (messages != null && !messages.isEmpty() && (m == null || getCause() != null && m.equals(getCause().toString())))
            return messages.toString();
        return m;
    }
}
