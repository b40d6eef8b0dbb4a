/*
 * Declares the message numbers for the AMBI msg, jms and jmsadmin messages, and the two tables
 * that PDMsgTable reads to describe them. Callers name a message by one of the public int
 * constants. msgAttrs pairs each of those numbers with a middle value and a group index, and
 * svcTable holds one row per group. registerMsgBundle creates the single instance through the
 * private constructor and hands it to PDMsgTable.pd_registerMsgBundle with the base name pdmjmres,
 * and the library then reaches the tables through getSvcTable and getMsgAttrsTable. The registered
 * flag keeps later calls from registering again.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

// 
// pdmjmmsg - AMBI JMS message table
//

public class pdmjmmsg extends PDMsgTable
{
    //---------------------------------
    //   Message Numbers
    //---------------------------------

    public final static int mjm_msg_invalid_msg_len =                                   885473380;
    /**
     * The first block rises by one from mj_msg_invalid_msg_len's 885473380 through 885473412, and
     * each number has a row in msgAttrs with the same value and groupMsg. A new constant needs its
     * own msgAttrs row as well, or the table returned by getMsgAttrsTable will not list it.
     */
    public final static int mjm_msg_invalid_message_type =                              885473381;
    public final static int mjm_msg_error_receive =                                     885473382;
    public final static int mjm_msg_error_creating_ambiheader =                         885473383;
    public final static int mjm_msg_error_unprotect =                                   885473384;
    public final static int mjm_msg_error_sender_authz_check =                          885473385;
    public final static int mjm_msg_error_saving_unprotected_data =                     885473386;
    public final static int mjm_msg_error_size_mismatch =                               885473387;
    public final static int mjm_msg_error_send_setting_jms_properties_in_caller_msg =   885473388;
    public final static int mjm_msg_error_recv_getting_ccsid_and_encoding =             885473389;
    public final static int mjm_msg_error_recv_setting_non_standard_jms_properties =    885473390;
    public final static int mjm_msg_error_setting_standard_jms_properties =             885473391;
    public final static int mjm_msg_error_send_setting_non_standard_jms_properties =    885473392;
    public final static int mjm_msg_error_writing_bytesmsg =                            885473393;
    public final static int mjm_msg_error_failed_to_obtain_policy_object =              885473394;
    public final static int mjm_msg_error_creating_msg =                                885473395;
    public final static int mjm_msg_error_setting_text_in_textmsg =                     885473396;
    public final static int mjm_msg_error_setting_bytes_in_bytesmsg =                   885473397;
    public final static int mjm_msg_error_setting_map_in_mapmsg =                       885473398;
    public final static int mjm_msg_error_setting_object_in_objectmsg =                 885473399;
    public final static int mjm_msg_error_setting_stream_in_streammsg =                 885473400;
    public final static int mjm_msg_error_msg_setting_ambiheader =                      885473401;
    public final static int mjm_msg_ambi_resolution_error_getting_default_queue_manager_name =  885473402;
    public final static int mjm_msg_ambi_resolution_error_resolving_protected_resource =885473403;
    public final static int mjm_msg_ambi_resolution_error_closing_queue_for_resolution =885473404;
    public final static int mjm_msg_ambi_resolution_error_disconnecting_from_qm =       885473405;
    public final static int mjm_msg_error_failed_to_set_dynamic_queue_info_on_ambiheader = 885473406;
    public final static int mjm_msg_error_failed_to_add_resource_to_tempResourceInfo_table =  885473407;
    public final static int mjm_msg_error_failed_to_create_temporary_queue =            885473408;
    public final static int mjm_msg_error_reading_setting_ambiheader_orig_format =      885473409;
    /**
     * Unlike its neighbours, this number's msgAttrs row has 3 rather than 1 in the middle column.
     * That value lives only in the table, so renumbering a constant means editing its row by hand
     * to keep the two in step.
     */
    public final static int mjm_msg_ambi_resolution_system_queue_found =                885473410;
    public final static int mjm_msg_error_qop_mismatch =                                885473411;
    public final static int mjm_msg_protected_message_not_bytes_message =               885473412;
    /**
     * A second block starts at 885473480, one hundred above the first block's start. Its rows use
     * groupJms except 885473482, which msgAttrs files under groupMsg, so a message's group comes
     * from its table row and not from the block its number sits in.
     */
    public final static int mjm_jms_interception_enabled =                              885473480;
    public final static int mjm_jms_invalid_application_name =                          885473481;
    public final static int mjm_msg_error_creating_ambimsg =                            885473482;
    public final static int mjm_jms_audit_failure =                                     885473483;
    /**
     * The jmsadmin block starts at 885473580, again one hundred further on, and runs without gaps
     * to 885473606. Every row in it uses groupJmsAdmin. The middle column holds 2 for 885473587
     * and 3 for the usage, helpflag, list_ok, enable_ok, disable_ok and objects entries; the rest
     * hold 1.
     */
    public final static int mjm_jmsadmin_provider_url_missing =                         885473580;
    public final static int mjm_jmsadmin_provider_ctx_missing =                         885473581;
    public final static int mjm_jmsadmin_auth_creds_missing =                           885473582;
    public final static int mjm_jmsadmin_error_cxt_signon =                             885473583;
    public final static int mjm_jmsadmin_error_list_mq_objects =                        885473584;
    public final static int mjm_jmsadmin_error_print_mq_objects_attrs =                 885473585;
    public final static int mjm_jmsadmin_error_updating_mq_objects_attrs =              885473586;
    public final static int mjm_jmsadmin_object_has_bind_transport =                    885473587;
    public final static int mjm_jmsadmin_object_not_found =                             885473588;
    public final static int mjm_jmsadmin_qmgr_not_found =                               885473589;
    public final static int mjm_jmsadmin_error_parse_cfg_file =                         885473590;
    public final static int mjm_jmsadmin_usage =                                        885473591;
    public final static int mjm_jmsadmin_helpflag_action =                              885473592;
    public final static int mjm_jmsadmin_helpflag_objectname =                          885473593;
    public final static int mjm_jmsadmin_helpflag_cfgfile =                             885473594;
    public final static int mjm_jmsadmin_helpflag_qmgr =                                885473595;
    public final static int mjm_jmsadmin_list_ok =                                      885473596;
    public final static int mjm_jmsadmin_list_fail =                                    885473597;
    public final static int mjm_jmsadmin_enable_ok =                                    885473598;
    public final static int mjm_jmsadmin_enable_fail =                                  885473599;
    public final static int mjm_jmsadmin_disable_ok =                                   885473600;
    public final static int mjm_jmsadmin_disable_fail =                                 885473601;
    public final static int mjm_jmsadmin_cfg_file_insufficient_access =                 885473602;
    public final static int mjm_jmsadmin_cfg_file_not_found =                           885473603;
    public final static int mjm_jmsadmin_objects_enable =                               885473604;
    public final static int mjm_jmsadmin_objects_disable =                              885473605;
    public final static int mjm_jmsadmin_object_not_valid_type =                        885473606;

    //
    // Message Ranges
    //
    public final static int smallest_mjm_message_id = 885473380;
    /**
     * Together with smallest_mjm_message_id this bounds the table's numbers. 885475182 − 885473380
     * = 1802, so the range covers 1803 values, while the 64 declared numbers (33 + 4 + 27) use
     * only the low end up to 885473606.
     */
    public final static int biggest_mjm_message_id = 885475182;

    //---------------------------------
    //   Attribute Groups Numbers
    //---------------------------------
    private static final int groupMsg   = 0;
    /**
     * Group indexes 0, 1 and 2 match the row positions of svcTable, so groupJms lines up with the
     * "jms" row and groupJmsAdmin with the "jmsadmin" row. Reordering svcTable without renumbering
     * these breaks that match.
     */
    private static final int groupJms	= 1;
    private static final int groupJmsAdmin	= 2;

    //---------------------------------
    // Table of message attributes.
    //---------------------------------
    private static int[][] msgAttrs =
	{
	    {885473380, 1, groupMsg},
	    {885473381, 1, groupMsg},
	    {885473382, 1, groupMsg},
	    {885473383, 1, groupMsg},
	    {885473384, 1, groupMsg},
	    {885473385, 1, groupMsg},
	    {885473386, 1, groupMsg},
	    {885473387, 1, groupMsg},
	    {885473388, 1, groupMsg},
	    {885473389, 1, groupMsg},
	    {885473390, 1, groupMsg},
	    {885473391, 1, groupMsg},
	    {885473392, 1, groupMsg},
	    {885473393, 1, groupMsg},
	    {885473394, 1, groupMsg},
	    {885473395, 1, groupMsg},
	    {885473396, 1, groupMsg},
	    {885473397, 1, groupMsg},
	    {885473398, 1, groupMsg},
	    {885473399, 1, groupMsg},
	    {885473400, 1, groupMsg},
	    {885473401, 1, groupMsg},
	    {885473402, 1, groupMsg},
	    {885473403, 1, groupMsg},
	    {885473404, 1, groupMsg},
	    {885473405, 1, groupMsg},
	    {885473406, 1, groupMsg},
	    {885473407, 1, groupMsg},
	    {885473408, 1, groupMsg},
	    {885473409, 1, groupMsg},
	    {885473410, 3, groupMsg},
	    {885473411, 1, groupMsg},
	    {885473412, 1, groupMsg},
	    {885473480, 3, groupJms},
	    {885473481, 2, groupJms},
	    {885473482, 1, groupMsg},
	    {885473483, 1, groupJms},
	    {885473580, 1, groupJmsAdmin},
	    {885473581, 1, groupJmsAdmin},
	    {885473582, 1, groupJmsAdmin},
	    {885473583, 1, groupJmsAdmin},
	    {885473584, 1, groupJmsAdmin},
	    {885473585, 1, groupJmsAdmin},
	    {885473586, 1, groupJmsAdmin},
	    {885473587, 2, groupJmsAdmin},
	    {885473588, 1, groupJmsAdmin},
	    {885473589, 1, groupJmsAdmin},
	    {885473590, 1, groupJmsAdmin},
	    {885473591, 3, groupJmsAdmin},
	    {885473592, 3, groupJmsAdmin},
	    {885473593, 3, groupJmsAdmin},
	    {885473594, 3, groupJmsAdmin},
	    {885473595, 3, groupJmsAdmin},
	    {885473596, 3, groupJmsAdmin},
	    {885473597, 1, groupJmsAdmin},
	    {885473598, 3, groupJmsAdmin},
	    {885473599, 1, groupJmsAdmin},
	    {885473600, 3, groupJmsAdmin},
	    {885473601, 1, groupJmsAdmin},
	    {885473602, 1, groupJmsAdmin},
	    {885473603, 1, groupJmsAdmin},
	    {885473604, 3, groupJmsAdmin},
	    {885473605, 3, groupJmsAdmin},
	    {885473606, 1, groupJmsAdmin}
	};


    //-----------------------------------------
    // Message service table
    //-----------------------------------------
    private static Object[][] svcTable =
	{
	    { 
		"msg", 
		"Messages for the AMBIJMS Message classes",
		"34c7476c"
	    },
	    { 
		"jms", 
		"Messages for the AMBIJMS Message classes",
		"34c7476d"
	    },
	    { 
		"jmsadmin", 
		"JMSAdmin Messages",
		"34c7476e"
	    }
	};


    //--------------------------------
    // Registration
    //--------------------------------

    private static boolean registered = false;

    /**
     * Registers this table once per loaded class. The first call builds the only instance and
     * passes it with package com.ibm.ambi.nls and base name pdmjmres. Later calls find registered
     * set and return at once.
     */
    public static final void registerMsgBundle()
    {

	if (!registered)
	{
	    // Register the message bundle
	    PDMsgTable.pd_registerMsgBundle(new pdmjmmsg(), "com.ibm.ambi.nls",
					  "pdmjmres");
	    // Set only after pd_registerMsgBundle returns, so if that call throws, the flag stays
	    // false and the next call tries again.
	    registered = true;
	}
    }

    //-----------------------
    // Private constructor
    //-----------------------
    private pdmjmmsg()
    {
    }

    //------------------------------------------
    // Table accessors
    //------------------------------------------

    public Object[][] getSvcTable()
    {
	// Returns the static array itself, so every caller shares the same rows and sees any change
	// made through the result.
	return svcTable;
    }

    public int[][] getMsgAttrsTable()
    {
	// Each returned row is {message number, middle value, group index}, one row per public
	// constant and in the same numeric order; the group index selects a row of the array
	// getSvcTable returns.
	return msgAttrs;
    }

}
