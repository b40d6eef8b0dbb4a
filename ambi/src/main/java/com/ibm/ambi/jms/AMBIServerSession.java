/*
 * Wraps a JMS ServerSession so that the session it hands out carries an AMBIPolicy. The
 * constructor stores the inner server session and the policy. getSession stamps that policy onto
 * the inner AMBISession and then returns the underlying MQ session. start passes straight through
 * to the inner server session.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import javax.jms.JMSException;
import javax.jms.ServerSession;
import javax.jms.Session;

public class AMBIServerSession implements ServerSession {

   private final static String className = "com.ibm.ambi.AMBIServerSession"; 
   private final static long TRACE_TYPE = 257698037760L;

   /**
    * Delegate that supplies the session and does the real start; it is set once, in the
    * constructor.
    */
   private ServerSession serverSession = null;
   private AMBIPolicy policy = null;

   public AMBIServerSession(ServerSession serverSession, AMBIPolicy policy) throws JMSException {
      String methodName = "<AMBIServerSession constructor w/ serverSession>";

      // The flag is read once so that the argument dump is built only when tracing is on, skipping
      // the StringBuffer work otherwise.
      boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      if (logging) {
         StringBuffer sb = new StringBuffer("Input args: serverSession = ");
         sb.append(serverSession);
         sb.append("; policy = ");
         sb.append(policy);
         AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, new String(sb));
      }
      this.serverSession = serverSession;
      this.policy = policy;
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
   }


   public Session getSession() throws JMSException {
      String methodName = "getSession";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      // The inner server session must return an AMBISession, or this cast throws
      // ClassCastException. The policy is set again on every call, so the session carries this
      // wrapper's policy each time it is handed out.
      AMBISession session = (AMBISession) serverSession.getSession();
      session.setPolicy(policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      // Callers receive the MQ session held by the AMBISession, not the AMBISession itself.
      return session.getMQSession();
   }


   public void start() throws JMSException {
      String methodName = "start";

      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Entering " + methodName);
      AMBIRasHelper.jmTrcLog.text(TRACE_TYPE, className, methodName, "Exiting " + methodName);
      serverSession.start();
   }

}
