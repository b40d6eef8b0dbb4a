// Stand-in for the policy runtime's trace logger interface.
package com.tivoli.pd.jras.pdjlog.jlog;

public interface Logger
{
    void text(long traceType, String className, String methodName, String text);
}
