/*
 * Defines the ids of two small groups of messages, cfg and principal, together with the severity
 * and service tables that PDMsgTable reads. It registers them once under the base name "pdmjeres",
 * following the same pattern as the cfg table in pdmjcmsg.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

public class pdmjemsg extends PDMsgTable{

    public final static int
        mje_cfg_usage	     = 0x34c6c064,//INFORMATIONAL
        mje_cfg_context_create_failed  =0x34c6c065;//SEVERE

    public final static int
        mje_principal_invalid_cfgfile		= 0x34c6c0c8,//SEVERE
        mje_principal_cfgfile_does_not_exist	= 0x34c6c0c9,//SEVERE
        mje_principal_user_not_found_or_pwd_incorrect	= 0x34c6c0ca,//SEVERE
        mje_principal_invalid_user_name		= 0x34c6c0cb,//SEVERE
        mje_principal_invalid_argument		= 0x34c6c0cc,//SEVERE
        mje_principal_authorization_ctxt_failed	= 0x34c6c0cd,//SEVERE
        mje_principal_get_princ_failed     	= 0x34c6c0ce;//SEVERE	

    /**
     * The upper bound is the value of the last svcTable id string, "34c6c76d", and not the last
     * message id, 0x34c6c0ce. The range therefore covers both blocks.
     */
    public final static int
        smallest_mje_message_id	= 0x34c6c064,
        biggest_mje_message_id  = 0x34c6c76d;

    private static final int cfgIndex       = 0;
    /**
     * Selects the second svcTable row, "principal". Every mje_principal_ id carries this index and
     * severity 1, matching their SEVERE tags.
     */
    private static final int principalIndex	= 1;

    // each row: message id, severity, index into svcTable
    private static int[][] msgAttrs =
    {
        { mje_cfg_usage     ,3,cfgIndex},
        { mje_cfg_context_create_failed,1,cfgIndex},
        { mje_principal_invalid_cfgfile,1,principalIndex},
        { mje_principal_cfgfile_does_not_exist ,1,principalIndex},
        { mje_principal_user_not_found_or_pwd_incorrect,1,principalIndex},
        { mje_principal_invalid_user_name,1,principalIndex},
        { mje_principal_invalid_argument,1,principalIndex},
        { mje_principal_authorization_ctxt_failed,1,principalIndex},
        { mje_principal_get_princ_failed,1,principalIndex}
    };

    private static Object[][] svcTable =
    {
      {"cfg", "Config Messages", "34c6c76c"},
      {"principal", "Principal Directory Messages", "34c6c76d"}
    };

    private pdmjemsg()
    {
        super();
    }

    public Object[][] getSvcTable() 
    {
      return svcTable;
    }

    public int[][] getMsgAttrsTable() 
    {
      return msgAttrs;
    }
    
    private static boolean registered = false;

    public final static void registerMsgBundle()
    {
      if(!registered) 
      {
        // The flag is set only after this call returns. If the call throws, a later call to
        // registerMsgBundle retries the registration.
        pd_registerMsgBundle(new pdmjemsg(), "com.ibm.ambi.nls", "pdmjeres");
        registered = true;
      }
    }    

}
