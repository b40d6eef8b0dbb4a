// Stand-in for the policy runtime's logging gate: says whether a logger is on.
package com.tivoli.pd.jras.pdjlog.jlog;

public interface Gate
{
    boolean isLogging();
}
