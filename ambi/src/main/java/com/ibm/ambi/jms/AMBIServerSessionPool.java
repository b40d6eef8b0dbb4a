/*
 * Wraps a JMS ServerSessionPool so that each server session it gives out is an AMBIServerSession
 * bound to the pool's AMBIPolicy. The constructor stores only the inner pool, so the policy stays
 * null until setAMBIPolicy is called. getServerSession takes a session from the inner pool and
 * wraps it with whatever policy is held at that moment. The policy should therefore be set before
 * sessions are requested, because earlier wrappers are built with a null policy.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import javax.jms.JMSException;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;

public class AMBIServerSessionPool implements ServerSessionPool {

   private final static String className = "com.ibm.ambi.AMBIServerSessionPool"; 
   private final static long TRACE_TYPE = 257698037760L;

   private ServerSessionPool serverSessionPool = null;
   /**
    * Null after construction; getServerSession reads it each time it wraps a session.
    */
   private AMBIPolicy policy = null;

   public AMBIServerSessionPool(ServerSessionPool serverSessionPool)  throws JMSException{
      String methodName = "<AMBIServerSessionPool constructor w/ asfServerSessionPool>";

      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: serverSessionPool = ");
         sb.append(serverSessionPool);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      this.serverSessionPool = serverSessionPool;
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }

   public ServerSession getServerSession() throws JMSException {
      String methodName = "getServerSession";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      ServerSession mqServerSession = serverSessionPool.getServerSession();
      // The current policy is copied into the new wrapper here, so a later setAMBIPolicy call does
      // not reach wrappers already returned.
      AMBIServerSession ambiServerSession = new AMBIServerSession(mqServerSession, policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      return ambiServerSession;
   }


   public void setAMBIPolicy(AMBIPolicy policy) {
      String methodName = "setAMBIPolicy";

      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: policy = ");
         sb.append(policy);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      // Affects only getServerSession calls made after this point; AMBIServerSession objects
      // created earlier keep the policy they were built with.
      this.policy = policy;
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }

}
