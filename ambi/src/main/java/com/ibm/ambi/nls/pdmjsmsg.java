/*
 * Declares the AMBI server message numbers, grouped as services, audit, config, cert, princ and
 * auth, along with the tables that PDMsgTable reads for them. Each public constant has one
 * msgAttrs row giving its middle value and group, and each group has one svcTable row.
 * registerMsgBundle registers a single instance under the base name pdmjsres, and only on its
 * first call.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

// 
// pdmjsmsg - AMBI Server
//

public class pdmjsmsg extends PDMsgTable
{
    //------------------------------
    // Message Numbers
    //------------------------------
    public final static int mjs_qmgr_is_null =                                          885497956;
    /**
     * The services block runs from 885497956 to 885497963. In msgAttrs only mjs_access_not_allowed
     * has 3 in the middle column; the rest have 1.
     */
    public final static int mjs_protected_resource_info_is_null =                       885497957;
    public final static int mjs_q_is_null =                                             885497958;
    public final static int mjs_userdn_is_null =                                        885497959;
    public final static int mjs_access_not_allowed =                                    885497960;
    public final static int mjs_errorq_not_specified =                                  885497961;
    public final static int mjs_amuser_not_specified =                                  885497962;
    public final static int mjs_qop_privacy_no_recipients =                             885497963;
    /**
     * Later blocks start one hundred apart (885498056, 885498156, 885498256, 885498356,
     * 885498456), one per group. Audit, config, cert, princ and auth take the group indexes 1 to 5
     * in that order.
     */
    public final static int mjs_audit_error_creating_audit_event =                      885498056;
    public final static int mjs_audit_error_send_audit_event_to_ambi_server =           885498057;
    public final static int mjs_audit_error_from_ambi_server =                          885498058;
    public final static int mjs_config_error_creating_config_request_for_ambi_server =  885498156;
    public final static int mjs_config_error_sending_config_request_to_ambi_server =    885498157;
    public final static int mjs_config_error_from_ambi_server =                         885498158;
    public final static int mjs_config_error_no_value_from_ambi_server =                885498159;
    public final static int mjs_cert_error_creating_cert_request =                      885498256;
    public final static int mjs_cert_error_sending_cert_request_to_ambi_server =        885498257;
    public final static int mjs_cert_error_from_ambi_server =                           885498258;
    public final static int mjs_cert_error_no_cert_returned_by_ambi_server =            885498259;
    public final static int mjs_cert_error_base64encodedcertstr_to_bytes =              885498260;
    public final static int mjs_cert_error_certbytes_to_x509cert =                      885498261;
    public final static int mjs_princ_invalid_cfgfile =                                 885498356;
    public final static int mjs_princ_cfgfile_does_not_exist =                          885498357;
    public final static int mjs_princ_authorization_ctxt_failed =                       885498358;
    public final static int mjs_princ_get_princ_failed =                                885498359;
    /**
     * The auth block holds just this one number.
     */
    public final static int mjs_auth_permission_failed =                                885498456;

    //
    // Message Ranges
    //
    public final static int smallest_mjs_message_id = 885497956;
    /**
     * 885499761 − 885497956 = 1805, a span of 1806 values, while the 26 declared numbers (8 + 3 +
     * 4 + 6 + 4 + 1) end at 885498456.
     */
    public final static int biggest_mjs_message_id = 885499761;


    //---------------------------------
    //   Attribute Groups Numbers
    //---------------------------------
    private static final int groupServices = 0;
    /**
     * The six group indexes, 0 through 5, match the row positions of svcTable, so groupAuth
     * selects its last row, "auth". Inserting a row there shifts every later index out of line.
     */
    private static final int groupAudit = 1;
    private static final int groupConfig = 2;
    private static final int groupCert = 3;
    private static final int groupPrinc = 4;
    private static final int groupAuth = 5;

    //---------------------------------
    // Table of message attributes.
    //---------------------------------
    private static int[][] msgAttrs =
	{
	    {885497956, 1, groupServices},
	    {885497957, 1, groupServices},
	    {885497958, 1, groupServices},
	    {885497959, 1, groupServices},
	    {885497960, 3, groupServices},
	    {885497961, 1, groupServices},
	    {885497962, 1, groupServices},
	    {885497963, 1, groupServices},
	    {885498056, 1, groupAudit},
	    {885498057, 1, groupAudit},
	    {885498058, 1, groupAudit},
	    {885498156, 1, groupConfig},
	    {885498157, 1, groupConfig},
	    {885498158, 1, groupConfig},
	    {885498159, 1, groupConfig},
	    {885498256, 1, groupCert},
	    {885498257, 1, groupCert},
	    {885498258, 1, groupCert},
	    {885498259, 1, groupCert},
	    {885498260, 1, groupCert},
	    {885498261, 1, groupCert},
	    {885498356, 1, groupPrinc},
	    {885498357, 1, groupPrinc},
	    {885498358, 1, groupPrinc},
	    {885498359, 1, groupPrinc},
	    {885498456, 1, groupAuth}
	};


    //-----------------------------------------
    // Message service table
    //-----------------------------------------
    private static Object[][] svcTable =
	{
	    { 
		"services", 
		"Jservices Messages",
		"34c7a76c"
	    },
	    { 
		"audit", 
		"Jaudit Messages",
		"34c7a76d"
	    },
	    { 
		"config", 
		"Jconfig Messages",
		"34c7a76e"
	    },
	    { 
		"cert", 
		"Jcert Messages",
		"34c7a76f"
	    },
	    { 
		"princ", 
		"Jprinc Messages",
		"34c7a770"
	    },
	    { 
		"auth", 
		"Jauth Messages",
		"34c7a771"
	    }
	};

    //--------------------------------
    // Registration
    //--------------------------------

    private static boolean registered = false;

    /**
     * Only the first call builds an instance and registers it with package com.ibm.ambi.nls and
     * base name pdmjsres.
     */
    public static final void registerMsgBundle()
    {

	if (!registered)
	{
	    // Register the message bundle
	    PDMsgTable.pd_registerMsgBundle(new pdmjsmsg(), "com.ibm.ambi.nls",
					  "pdmjsres");
	    // The flag is raised after the call returns; if registration throws, it stays false and
	    // the next call retries.
	    registered = true;
	}
    }

    //-----------------------
    // Private constructor
    //-----------------------
    private pdmjsmsg()
    {
    }

    //------------------------------------------
    // Table accessors
    //------------------------------------------

    public Object[][] getSvcTable()
    {
	// Returns the static six-row table itself, so changes made through it are seen by every
	// caller.
	return svcTable;
    }

    public int[][] getMsgAttrsTable()
    {
	// Returns the shared 26-row attribute table, each row being {number, middle value, group
	// index}.
	return msgAttrs;
    }

}
