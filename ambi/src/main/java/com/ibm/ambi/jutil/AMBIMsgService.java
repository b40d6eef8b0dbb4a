package com.ibm.ambi.jutil;

import com.ibm.ambi.nls.pdmjcmsg;
import com.ibm.ambi.nls.pdmjemsg;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.ambi.nls.pdmjpmsg;
import com.ibm.ambi.nls.pdmjsmsg;
import com.ibm.ambi.nls.pdmjumsg;
import com.ibm.ambi.nls.pdmqdmsg;
import com.tivoli.pd.jras.PDMsgService;

/**
 *  Wrapper class for AMBI message registration and message retrieval.
 *
 */
public class AMBIMsgService extends PDMsgService {

  /**
   * Registers AMBI message files. This method should be invoked before obtaining any messages with getMsg_xx
   */
  public static void init() {
    // Registers all seven message bundles; do this before any getMsg_xx lookup that draws on these
    // bundles.
    pdmjmmsg.registerMsgBundle();
    pdmjcmsg.registerMsgBundle();
    pdmjpmsg.registerMsgBundle();
    pdmjsmsg.registerMsgBundle();
    pdmjumsg.registerMsgBundle();
    pdmjemsg.registerMsgBundle();
    pdmqdmsg.registerMsgBundle();
  } // init

} // AMBIMsgService
