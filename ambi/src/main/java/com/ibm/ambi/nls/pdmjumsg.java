/*
 * Collects the message numbers for the AMBI util, cfg, ras and xport code, and the tables that
 * PDMsgTable reads to describe them. Code that reports a condition names it by one of the public
 * constants. msgAttrs maps that number to a middle value and a group index, and the index picks a
 * row of svcTable. registerMsgBundle builds the one instance through the private constructor and
 * registers it with the base name pdmjures, and the registered flag turns later calls into no-ops.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

// 
// pdmjumsg - AMBI Util, Cfg, RAS and Xport msg table
//

public class pdmjumsg extends PDMsgTable
{
    //---------------------------------
    //   Message Numbers
    //---------------------------------

    public final static int mju_cannot_read_keystore_properties =                       885506148;
    /**
     * The util block is the largest: 885506148 through 885506179 with no gaps, 32 numbers all with
     * 1 in the middle column and groupUtil. Each new constant here needs a matching msgAttrs row
     * to appear in the attribute table.
     */
    public final static int mju_user_certificate_not_found =                            885506149;
    public final static int mju_user_privatekey_not_found =                             885506150;
    public final static int mju_keystore_aliases_not_found =                            885506151;
    public final static int mju_keystore_alias_verify =                                 885506152;
    public final static int mju_keystore_certificate_chain_not_found =                  885506153;
    public final static int mju_error_keystore_certificate_entry_verify =               885506154;
    public final static int mju_error_keystore_privatekey_entry_verify =                885506155;
    public final static int mju_error_keystore_init_failed =                            885506156;
    public final static int mju_user_certificate_is_null =                              885506157;
    public final static int mju_keystore_password_protection_failure =                  885506158;
    public final static int mju_keystore_password_unprotection_failure =                885506159;
    public final static int mju_policy_failed_to_get_receiver_certs =                   885506160;
    public final static int mju_policy_error_get_receiver_certs =                       885506161;
    public final static int mju_policy_error_selfsigned_ldap_recipient_certs =          885506162;
    public final static int mju_ambi_resolution_error_adding_protected_resource_to_table =  885506163;
    public final static int mju_ambi_resolution_error_protected_resource_not_found_table =  885506164;
    public final static int mju_ambi_resolution_error_removing_protected_resource_to_table =  885506165;
    public final static int mju_ambi_resolution_error_finding_protected_resource_in_table =  885506166;
    public final static int mju_ambi_header_invalid =                                   885506167;
    public final static int mju_ambi_header_convert_error =                             885506168;
    public final static int mju_ambi_header_io_error =                                  885506169;
    public final static int mju_ambi_ambipolicy_error_audit_init =                      885506170;
    public final static int mju_ambi_ambipolicy_error_audit_event =                     885506171;
    public final static int mju_ambi_policy_invalid_encAlg_from_daemon =                885506172;
    public final static int mju_ambi_policy_invalid_sigAlg_from_daemon =                885506173;
    public final static int mju_policy_failed_to_create_ambix500Name_object =           885506174;
    public final static int mju_ambi_ambipolicy_error_centralized_cert_services_init =  885506175;
    public final static int mju_policy_failed_to_get_receivercert_from_ldap =           885506176;
    public final static int mju_credential_alias_not_found_keystore =                   885506177;
    public final static int mju_credential_alias_not_key_entry =                        885506178;
    public final static int mju_user_not_mapped_to_pki_identity =                       885506179;
    /**
     * The cfg block starts at 885506248, one hundred above the util block. Its entries 885506251
     * and 885506252 carry 3 in msgAttrs where the others carry 1.
     */
    public final static int mju_cfg_ambi_cfg_err_getting_system_properties =            885506248;
    public final static int mju_cfg_ambi_cfg_info_not_found =                           885506249;
    public final static int mju_cfg_ambi_cfg_property_not_found =                       885506250;
    public final static int mju_cfg_ambicmdparser_helpmsg =                             885506251;
    public final static int mju_cfg_ambicmdparser_usagemsg =                            885506252;
    /**
     * The ras block uses just two numbers, 885506348 and 885506349, both in groupRas.
     */
    public final static int mju_ras_unknown_msgcode =                                   885506348;
    public final static int mju_ras_error_pdadmin_initialize =                          885506349;
    /**
     * The xport block, 885506448 to 885506455, is the last; its eight rows all use groupXport with
     * 1 in the middle column.
     */
    public final static int mju_xport_tried_sending_to_daemon =                         885506448;
    public final static int mju_xport_cant_connnect_to_daemon_port =                    885506449;
    public final static int mju_xport_communication_error =                             885506450;
    public final static int mju_xport_daemon_port_file_does_not_exist =                 885506451;
    public final static int mju_xport_error_reading_port_from_port_file =               885506452;
    public final static int mju_xport_header_size_incorrect =                           885506453;
    public final static int mju_xport_cant_convert_byte_header =                        885506454;
    public final static int mju_xport_cant_convert_header_byte =                        885506455;

    //
    // Message Ranges
    //
    public final static int smallest_mju_message_id = 885506148;
    /**
     * 885507951 − 885506148 = 1803, a span of 1804 values, while the 47 declared numbers (32 + 5 +
     * 2 + 8) use only 885506148 to 885506455.
     */
    public final static int biggest_mju_message_id = 885507951;

    //---------------------------------
    //   Attribute Groups Numbers
    //---------------------------------  
    private static final int groupUtil   = 0;
    /**
     * Indexes 0 to 3 match the positions of the util, cfg, ras and xport rows in svcTable, and the
     * third column of each msgAttrs row holds one of them. Reordering svcTable without renumbering
     * these breaks that match.
     */
    private static final int groupCfg    = 1;
    private static final int groupRas    = 2;
    private static final int groupXport    = 3;

    //---------------------------------
    // Table of message attributes.
    //---------------------------------
    private static int[][] msgAttrs =
	{
	    {885506148, 1, groupUtil},
	    {885506149, 1, groupUtil},
	    {885506150, 1, groupUtil},
	    {885506151, 1, groupUtil},
	    {885506152, 1, groupUtil},
	    {885506153, 1, groupUtil},
	    {885506154, 1, groupUtil},
	    {885506155, 1, groupUtil},
	    {885506156, 1, groupUtil},
	    {885506157, 1, groupUtil},
	    {885506158, 1, groupUtil},
	    {885506159, 1, groupUtil},
	    {885506160, 1, groupUtil},
	    {885506161, 1, groupUtil},
	    {885506162, 1, groupUtil},
	    {885506163, 1, groupUtil},
	    {885506164, 1, groupUtil},
	    {885506165, 1, groupUtil},
	    {885506166, 1, groupUtil},
	    {885506167, 1, groupUtil},
	    {885506168, 1, groupUtil},
	    {885506169, 1, groupUtil},
	    {885506170, 1, groupUtil},
	    {885506171, 1, groupUtil},
	    {885506172, 1, groupUtil},
	    {885506173, 1, groupUtil},
	    {885506174, 1, groupUtil},
	    {885506175, 1, groupUtil},
	    {885506176, 1, groupUtil},
	    {885506177, 1, groupUtil},
	    {885506178, 1, groupUtil},
	    {885506179, 1, groupUtil},
	    {885506248, 1, groupCfg},
	    {885506249, 1, groupCfg},
	    {885506250, 1, groupCfg},
	    {885506251, 3, groupCfg},
	    {885506252, 3, groupCfg},
	    {885506348, 1, groupRas},
	    {885506349, 1, groupRas},
	    {885506448, 1, groupXport},
	    {885506449, 1, groupXport},
	    {885506450, 1, groupXport},
	    {885506451, 1, groupXport},
	    {885506452, 1, groupXport},
	    {885506453, 1, groupXport},
	    {885506454, 1, groupXport},
	    {885506455, 1, groupXport}
	};


    //-----------------------------------------
    // Message service table
    //-----------------------------------------
    private static Object[][] svcTable =
	{
	    { 
		"util", 
		"Jutil Messages",
		"34c7c76c"
	    },
	    { 
		"cfg", 
		"Cfg Messages",
		"34c7c76d"
	    },
	    { 
		"ras", 
		"RAS Messages",
		"34c7c76e"
	    },
	    { 
		"xport", 
		"XPORT Messages",
		"34c7c76f"
	    }
	};


    //--------------------------------
    // Registration
    //--------------------------------

    private static boolean registered = false;

    /**
     * Registers the table once: the first call passes a new instance, the package com.ibm.ambi.nls
     * and the base name pdmjures to PDMsgTable.pd_registerMsgBundle.
     */
    public static final void registerMsgBundle()
    {

	// A true value means an earlier call already completed registration, so the method returns
	// without creating a second instance.
	if (!registered)
	{
	    // Register the message bundle
	    PDMsgTable.pd_registerMsgBundle(new pdmjumsg(), "com.ibm.ambi.nls",
					  "pdmjures");
	    // Raised only after registration returns, so a failure that throws leaves it false and
	    // lets a later call try again. The flag is static and shared by all callers.
	    registered = true;
	}
    }

    //-----------------------
    // Private constructor
    //-----------------------
    private pdmjumsg()
    {
    }

    //------------------------------------------
    // Table accessors
    //------------------------------------------

    public Object[][] getSvcTable()
    {
	// Returns the static service table itself rather than a copy: four rows of name, description
	// and a third string.
	return svcTable;
    }

    public int[][] getMsgAttrsTable()
    {
	// Returns the shared 47-row attribute table. Its rows follow the numeric order of the
	// constants, each as {number, middle value, group index}.
	return msgAttrs;
    }

}
