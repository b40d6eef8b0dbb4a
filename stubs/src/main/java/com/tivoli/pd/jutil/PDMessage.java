// Stand-in for the policy runtime's message: a code, its text and a severity.
package com.tivoli.pd.jutil;

public class PDMessage
{
    private final int code;
    private final String text;
    private final long severity;

    public PDMessage(int code, String text, long severity)
    {
        this.code = code;
        this.text = text;
        this.severity = severity;
    }

    public int getMsgCode()
    {
        return code;
    }

    public String getMsgText()
    {
        return text;
    }

    public String toString()
    {
        return text;
    }
}
