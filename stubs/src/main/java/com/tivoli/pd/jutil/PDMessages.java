// Stand-in for the policy runtime's message list.
package com.tivoli.pd.jutil;

import java.util.Vector;

public class PDMessages extends Vector
{
    /** The texts of the messages, one a line. */
    public synchronized String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (Object m : this)
        {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(m);
        }
        return sb.toString();
    }
}
