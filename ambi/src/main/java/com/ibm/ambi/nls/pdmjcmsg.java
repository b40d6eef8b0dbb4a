/*
 * Gives numeric ids to the messages of three command groups, and ties each id to a severity and to
 * a service row, so that the inherited PDMsgTable machinery can find them. The int constants are
 * the ids that callers use. msgAttrs pairs each id with a severity code and with the index of one
 * svcTable row. svcTable names the three groups. registerMsgBundle builds a single instance, whose
 * two getters expose both tables, and passes it to pd_registerMsgBundle along with the package
 * name and the base name "pdmjcres". A static flag stops a second registration.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

/**
 * Holds no instance state. Each instance returns the same two static tables through the getters
 * that PDMsgTable calls, so only one instance is needed, and registerMsgBundle is the only place
 * in this class that creates one.
 */
public class pdmjcmsg extends PDMsgTable{

	/**
	 * The ids of the cfg group run in steps of one from 0x34c6a064 to 0x34c6a089, with no gaps.
	 * The tag after each constant shows up again as the severity column of its msgAttrs row:
	 * SEVERE ids get 1 and INFORMATIONAL ids get 3. A new constant here therefore needs a matching
	 * msgAttrs row with the right severity and cfgIndex, or the table will not list it.
	 */
	public final static int
			mjc_cfg_invalid_args    	                                = 0x34c6a064,//SEVERE
			mjc_cfg_invalid_config_args                                 = 0x34c6a065,//SEVERE
			mjc_cfg_invalid_unconfig_args                               = 0x34c6a066,//SEVERE
			mjc_cfg_invalid_action                                      = 0x34c6a067,//SEVERE
			mjc_cfg_no_action_specified                                 = 0x34c6a068,//SEVERE
			mjc_cfg_extraoptions                                        = 0x34c6a069,//SEVERE	
			mjc_cfg_duplicate_arg                             	      	= 0x34c6a06a,//SEVERE
			mjc_cfg_jre_path_not_provided                               = 0x34c6a06b,//SEVERE
			mjc_cfg_ambi_path_not_provided                              = 0x34c6a06c,//SEVERE
			mjc_cfg_mq_path_not_provided                                = 0x34c6a06d,//SEVERE
			mjc_cfg_ambi_var_not_provided                               = 0x34c6a06e,//SEVERE
			mjc_cfg_admin_id_not_provided                               = 0x34c6a06f,//SEVERE
			mjc_cfg_admin_pwd_not_provided                              = 0x34c6a070,//SEVERE
			mjc_cfg_broker_name_not_provided                            = 0x34c6a071,//SEVERE
			mjc_cfg_policysvr_not_provided                              = 0x34c6a072,//SEVERE
			mjc_cfg_authsvr_not_provided                                = 0x34c6a073,//SEVERE
			mjc_cfg_invalid_authsvr_provided                            = 0x34c6a074,//SEVERE
			mjc_cfg_invalid_policysvr_provided                          = 0x34c6a075,//SEVERE
			mjc_cfg_invalid_authn_mech_provided                         = 0x34c6a076,//SEVERE
			mjc_cfg_broker_id_not_provided                              = 0x34c6a077,//SEVERE
			mjc_cfg_broker_pwd_not_provided                             = 0x34c6a078,//SEVERE
			mjc_cfg_rgy_suffix_not_provided	                      	    = 0x34c6a079,//SEVERE	
			mjc_cfg_insufficient_access                                 = 0x34c6a07a,//SEVERE
			mjc_cfg_path_does_not_exist                                 = 0x34c6a07b,//SEVERE
			mjc_cfg_error_mkdir_file_exists                             = 0x34c6a07c,//SEVERE
			mjc_cfg_error_rmdir_file_exists                             = 0x34c6a07d,//SEVERE
			mjc_cfg_dir_cannot_be_created                               = 0x34c6a07e,//SEVERE
			mjc_cfg_dir_already_exists                                  = 0x34c6a07f,//INFORMATIONAL
			mjc_cfg_error_setting_props                                 = 0x34c6a080,//SEVERE
			mjc_cfg_error_rmdir                                         = 0x34c6a081,//SEVERE
			mjc_cfg_error_removing_file                                 = 0x34c6a082,//SEVERE
			mjc_cfg_file_cannot_be_copied                               = 0x34c6a083,//SEVERE
			mjc_cfg_usage                                               = 0x34c6a084,//INFORMATIONAL
			mjc_cfg_action_help_msg                       	      	    = 0x34c6a085,//INFORMATIONAL
			mjc_cfg_jre_path_help_msg                                   = 0x34c6a086,//INFORMATIONAL
			mjc_cfg_ambi_install_path_help_msg                          = 0x34c6a087,//INFORMATIONAL
			mjc_cfg_mq_install_path_help_msg  						    = 0x34c6a088,//INFORMATIONAL
			mjc_cfg_ambi_var_path_help_msg                              = 0x34c6a089;//INFORMATIONAL
			

	/**
	 * The keystoreconfig ids begin at 0x34c6a0c8, which is 0x64 above the start of the cfg block.
	 * The ids from 0x34c6a08a to 0x34c6a0c7 are unused, so the cfg block can grow at its end
	 * without running into this block. This block runs in steps of one up to 0x34c6a0e2.
	 */
	public final static int
			mjc_keystoreconfig_helpflag_action                          = 0x34c6a0c8,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_user                            = 0x34c6a0c9,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_alias                           = 0x34c6a0ca,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_storepass                       = 0x34c6a0cb,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_keypass                         = 0x34c6a0cc,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_keystore                        = 0x34c6a0cd,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_storetype                       = 0x34c6a0ce,//INFORMATIONAL
			mjc_keystoreconfig_helpflag_storeprovider                   = 0x34c6a0cf,//INFORMATIONAL
			mjc_keystoreconfig_userkeystorefile_does_not_exist          = 0x34c6a0d0,//SEVERE
			mjc_keystoreconfig_error_config                             = 0x34c6a0d1,//SEVERE
			mjc_keystoreconfig_error_unconfig                           = 0x34c6a0d2,//SEVERE
			mjc_keystoreconfig_error_list                               = 0x34c6a0d3,//SEVERE
			mjc_keystoreconfig_error_updating_keystore_properties       = 0x34c6a0d4,//SEVERE
			mjc_keystoreconfig_error_alias_not_provided                 = 0x34c6a0d5,//SEVERE
			mjc_keystoreconfig_error_storepass_not_provided             = 0x34c6a0d6,//SEVERE
			mjc_keystoreconfig_usage                                    = 0x34c6a0d7,//INFORMATIONAL
			mjc_keystoreconfig_config_ok                                = 0x34c6a0d8,//INFORMATIONAL
			mjc_keystoreconfig_config_fail                              = 0x34c6a0d9,//SEVERE
			mjc_keystoreconfig_unconfig_ok                              = 0x34c6a0da,//INFORMATIONAL
			mjc_keystoreconfig_unconfig_fail                            = 0x34c6a0db,//SEVERE
			mjc_keystoreconfig_list_ok                                  = 0x34c6a0dc,//INFORMATIONAL
			mjc_keystoreconfig_list_fail                                = 0x34c6a0dd,//SEVERE
			mjc_keystoreconfig_error_invalid_user_name                  = 0x34c6a0de,//SEVERE
			mjc_keystoreconfig_list_username_label                      = 0x34c6a0df,//INFORMATIONAL
			mjc_keystoreconfig_list_keystore_label                      = 0x34c6a0e0,//INFORMATIONAL
			mjc_keystoreconfig_list_alias_label                         = 0x34c6a0e1,//INFORMATIONAL
			mjc_keystoreconfig_list_no_keystore_configured              = 0x34c6a0e2;//INFORMATIONAL

	/**
	 * The jrteconfig ids begin at 0x34c6a12c, another 0x64 further on, and run in steps of one up
	 * to 0x34c6a181. Most constants are SEVERE or INFORMATIONAL. Only
	 * mjc_jrteconfig_AMBIJrte_unconfig_abort is tagged WARNING, and its msgAttrs row is the only
	 * one in this class with severity 2.
	 */
	public final static int
		mjc_jrteconfig_helpflag_action                            = 0x34c6a12c,//INFORMATIONAL
		mjc_jrteconfig_helpflag_jre                               = 0x34c6a12d,//INFORMATIONAL
		mjc_jrteconfig_helpflag_ambi_var_path                     = 0x34c6a12e,//INFORMATIONAL
		mjc_jrteconfig_helpflag_admin_id                          = 0x34c6a12f,//INFORMATIONAL
		mjc_jrteconfig_helpflag_admin_pwd                         = 0x34c6a130,//INFORMATIONAL
		mjc_jrteconfig_helpflag_broker_id                         = 0x34c6a131,//INFORMATIONAL
		mjc_jrteconfig_helpflag_broker_pwd                        = 0x34c6a132,//INFORMATIONAL
		mjc_jrteconfig_helpflag_rgy_suffix                        = 0x34c6a133,//INFORMATIONAL
		mjc_jrteconfig_helpflag_mode		                      = 0x34c6a134,//INFORMATIONAL
		mjc_jrteconfig_helpflag_plcysvrs                          = 0x34c6a135,//INFORMATIONAL
		mjc_jrteconfig_helpflag_authsvrs                          = 0x34c6a136,//INFORMATIONAL
		mjc_jrteconfig_helpflag_host                              = 0x34c6a137,//INFORMATIONAL
		mjc_jrteconfig_helpflag_authn_mech                        = 0x34c6a138,//INFORMATIONAL
		mjc_jrteconfig_helpflag_port                      	      = 0x34c6a139,//INFORMATIONAL
		mjc_jrteconfig_helpflag_domain                            = 0x34c6a13a,//INFORMATIONAL
		mjc_jrteconfig_helpflag_cfgfile                           = 0x34c6a13b,//INFORMATIONAL
		mjc_jrteconfig_helpflag_broker_name                       = 0x34c6a13c,//INFORMATIONAL
		mjc_jrteconfig_helpflag_object_space                      = 0x34c6a13d,//INFORMATIONAL
		mjc_jrteconfig_helpflag_action_group                      = 0x34c6a13e,//INFORMATIONAL
		mjc_jrteconfig_helpflag_force                             = 0x34c6a13f,//INFORMATIONAL
		mjc_jrteconfig_helpflag_keyfile                           = 0x34c6a140,//INFORMATIONAL
		mjc_jrteconfig_check_jrte_configured                      = 0x34c6a141,//SEVERE
		mjc_jrteconfig_config_ok                         	      = 0x34c6a142,//INFORMATIONAL
		mjc_jrteconfig_config_fail                                = 0x34c6a143,//SEVERE
		mjc_jrteconfig_configured                                 = 0x34c6a144,//INFORMATIONAL
		mjc_jrteconfig_invalid_server_port                        = 0x34c6a145,//SEVERE
		mjc_jrteconfig_invalid_port                      		  = 0x34c6a146,//SEVERE
		mjc_jrteconfig_invalid_rank                               = 0x34c6a147,//SEVERE
		mjc_jrteconfig_incorrect_svr_format                       = 0x34c6a148,//SEVERE
		mjc_jrteconfig_url                                        = 0x34c6a149,//SEVERE
		mjc_jrteconfig_props                                      = 0x34c6a14a,//SEVERE
		mjc_jrteconfig_props_read_failed                          = 0x34c6a14b,//SEVERE
		mjc_jrteconfig_appSvr_spec                                = 0x34c6a14c,//SEVERE
		mjc_jrteconfig_appSvr_config                              = 0x34c6a14d,//SEVERE
		mjc_jrteconfig_appSvr_unconfig                      	  = 0x34c6a14e,//SEVERE
		mjc_jrteconfig_no_host_found                              = 0x34c6a14f,//SEVERE
		mjc_jrteconfig_domain                                     = 0x34c6a150,//SEVERE
		mjc_jrteconfig_AMJrte_not_configured		              = 0x34c6a151,//SEVERE
		mjc_jrteconfig_AMBIJrte_already_configured                = 0x34c6a152,//INFORMATIONAL
		mjc_jrteconfig_AMBIJrte_config_failed                     = 0x34c6a153,//SEVERE
		mjc_jrteconfig_AMBIJrte_unconfig_abort                    = 0x34c6a154,//WARNING
		mjc_jrteconfig_appsvr_already_configured                  = 0x34c6a155,//INFORMATIONAL
		mjc_jrteconfig_appsvr_unconfigured                   	  = 0x34c6a156,//INFORMATIONAL
		mjc_jrteconfig_appsvr_not_configured                      = 0x34c6a157,//INFORMATIONAL
		mjc_jrteconfig_AMBIJrte_not_configured_jre                = 0x34c6a158,//INFORMATIONAL
		mjc_jrteconfig_AMBIJrte_not_configured                    = 0x34c6a159,//INFORMATIONAL
		mjc_jrteconfig_unconfig_ok                                = 0x34c6a15a,//INFORMATIONAL
		mjc_jrteconfig_unconfig_fail      		       		   	  = 0x34c6a15b,//SEVERE
		mjc_jrteconfig_object_space_create                        = 0x34c6a15c,//SEVERE
		mjc_jrteconfig_object_space_already_exists                = 0x34c6a15d,//INFORMATIONAL
		mjc_jrteconfig_object_space_delete                        = 0x34c6a15e,//SEVERE
		mjc_jrteconfig_object_space_create_succeed                = 0x34c6a15f,//INFORMATIONAL
		mjc_jrteconfig_object_space_delete_succeed                = 0x34c6a160,//INFORMATIONAL
		mjc_jrteconfig_object_not_found			  			      = 0x34c6a161,//INFORMATIONAL
		mjc_jrteconfig_object_already_exists 			          = 0x34c6a162,//INFORMATIONAL	
		mjc_jrteconfig_action_create                      		  = 0x34c6a163,//SEVERE
		mjc_jrteconfig_action_delete                      		  = 0x34c6a164,//SEVERE
		mjc_jrteconfig_action_not_found							  = 0x34c6a165,//INFORMATIONAL
		mjc_jrteconfig_action_already_exists       				  = 0x34c6a166,//INFORMATIONAL
		mjc_jrteconfig_group_create                        		  = 0x34c6a167,//SEVERE
		mjc_jrteconfig_group_delete                         	  = 0x34c6a168,//SEVERE
		mjc_jrteconfig_group_not_found       			          = 0x34c6a169,//INFORMATIONAL
		mjc_jrteconfig_user_create                        		  = 0x34c6a16a,//SEVERE
		mjc_jrteconfig_user_delete                         		  = 0x34c6a16b,//SEVERE
		mjc_jrteconfig_acl_create                      		      = 0x34c6a16c,//SEVERE
		mjc_jrteconfig_acl_already_exists                     	  = 0x34c6a16d,//INFORMATIONAL
		mjc_jrteconfig_acl_delete                       		  = 0x34c6a16e,//SEVERE
		mjc_jrteconfig_acl_not_found                 			  = 0x34c6a16f,//INFORMATIONAL
		mjc_jrteconfig_group_create_succeed						  = 0x34c6a170,//INFORMATIONAL
		mjc_jrteconfig_group_delete_succeed                       = 0x34c6a171,//INFORMATIONAL
		mjc_jrteconfig_gid_already_exists                    	  = 0x34c6a172,//INFORMATIONAL
		mjc_jrteconfig_group_already_exists        				  = 0x34c6a173,//INFORMATIONAL
		mjc_jrteconfig_user_create_succeed		 				  = 0x34c6a174,//INFORMATIONAL
		mjc_jrteconfig_user_delete_succeed                     	  = 0x34c6a175,//INFORMATIONAL
		mjc_jrteconfig_user_already_exists                   	  = 0x34c6a176,//INFORMATIONAL	
		mjc_jrteconfig_uid_already_exists        				  = 0x34c6a177,//INFORMATIONAL
		mjc_jrteconfig_acl_create_succeed                         = 0x34c6a178,//INFORMATIONAL
		mjc_jrteconfig_acl_delete_succeed                         = 0x34c6a179,//INFORMATIONAL
		mjc_jrteconfig_acl_attach_succeed                         = 0x34c6a17a,//INFORMATIONAL	
		mjc_jrteconfig_action_group_create			              = 0x34c6a17b,//SEVERE
		mjc_jrteconfig_action_group_already_exists				  = 0x34c6a17c,//INFORMATIONAL
		mjc_jrteconfig_action_group_delete					      = 0x34c6a17d,//SEVERE	
		mjc_jrteconfig_action_group_delete_succeed                = 0x34c6a17e,//INFORMATIONAL
		mjc_jrteconfig_acl_attach                                 = 0x34c6a17f,//SEVERE
		mjc_jrteconfig_user_account_valid                         = 0x34c6a180,//SEVERE		
		mjc_jrteconfig_usage                                      = 0x34c6a181;//INFORMATIONAL	
		
	
	/**
	 * Equals the first cfg id, 0x34c6a064, so no message constant in this class lies below it.
	 */
	public final static int smallest_mjc_message_id = 0x34c6a064;
	/**
	 * Not the last message id, 0x34c6a181. It is the value written as the string "34c6a76e" in the
	 * last svcTable row. The range 0x34c6a064 to 0x34c6a76e therefore covers every message
	 * constant and also the three service id strings 34c6a76c, 34c6a76d and 34c6a76e.
	 */
	public final static int biggest_mjc_message_id  = 0x34c6a76e;

	
	/**
	 * Positional indexes into svcTable that are stored in the third column of msgAttrs. 0 selects
	 * the {"cfg", ...} row. If svcTable rows are reordered or inserted, these values must change
	 * with them, or messages will point at the wrong service.
	 */
	private static final int cfgIndex=0;
	/**
	 * Selects the second svcTable row, "keystoreconfig", for the mjc_keystoreconfig_ ids.
	 */
	private static final int keystoreIndex=1;
	/**
	 * Selects the third svcTable row, "jrteconfig", for the mjc_jrteconfig_ ids. It is the last
	 * valid index, because svcTable has three rows.
	 */
	private static final int jrteIndex=2;
	
    // each row: message id, severity, index into svcTable
    private static int[][] msgAttrs =
    {
            {mjc_cfg_invalid_args,1,cfgIndex},
            {mjc_cfg_invalid_config_args,1,cfgIndex},
            {mjc_cfg_invalid_unconfig_args,1,cfgIndex},
            {mjc_cfg_invalid_action,1,cfgIndex},
            {mjc_cfg_no_action_specified,1,cfgIndex},
            {mjc_cfg_extraoptions,1,cfgIndex},
            {mjc_cfg_duplicate_arg,1,cfgIndex},
            {mjc_cfg_jre_path_not_provided,1,cfgIndex},        
            {mjc_cfg_ambi_path_not_provided,1,cfgIndex},       
            {mjc_cfg_mq_path_not_provided,1,cfgIndex},   		
            {mjc_cfg_ambi_var_not_provided,1,cfgIndex},   
            {mjc_cfg_admin_id_not_provided,1,cfgIndex},       
            {mjc_cfg_admin_pwd_not_provided,1,cfgIndex},        
            {mjc_cfg_broker_name_not_provided,1,cfgIndex},      
            {mjc_cfg_policysvr_not_provided,1,cfgIndex},        
            {mjc_cfg_authsvr_not_provided,1,cfgIndex},       
            {mjc_cfg_invalid_authsvr_provided,1,cfgIndex},
            {mjc_cfg_invalid_policysvr_provided,1,cfgIndex},
            {mjc_cfg_invalid_authn_mech_provided,1,cfgIndex},
            {mjc_cfg_broker_id_not_provided,1,cfgIndex},       
            {mjc_cfg_broker_pwd_not_provided,1,cfgIndex},       
            {mjc_cfg_rgy_suffix_not_provided,1,cfgIndex},   		
            {mjc_cfg_insufficient_access,1,cfgIndex},      
            {mjc_cfg_path_does_not_exist,1,cfgIndex},     
            {mjc_cfg_error_mkdir_file_exists,1,cfgIndex},      
            {mjc_cfg_error_rmdir_file_exists,1,cfgIndex},  
            {mjc_cfg_dir_cannot_be_created,1,cfgIndex},      
            {mjc_cfg_dir_already_exists,3,cfgIndex},       
            {mjc_cfg_error_setting_props,1,cfgIndex},     
            {mjc_cfg_error_rmdir,1,cfgIndex},      
            {mjc_cfg_error_removing_file,1,cfgIndex},    
            {mjc_cfg_file_cannot_be_copied,1,cfgIndex},    
            {mjc_cfg_usage,3,cfgIndex},    
            {mjc_cfg_action_help_msg,3,cfgIndex},
            {mjc_cfg_jre_path_help_msg,3,cfgIndex},
            {mjc_cfg_ambi_install_path_help_msg,3,cfgIndex},
            {mjc_cfg_mq_install_path_help_msg,3,cfgIndex},
            {mjc_cfg_ambi_var_path_help_msg,3,cfgIndex},

            {mjc_keystoreconfig_helpflag_action,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_user,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_alias,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_storepass,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_keypass,3,keystoreIndex},
            
            {mjc_keystoreconfig_helpflag_keystore,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_storetype,3,keystoreIndex},
            {mjc_keystoreconfig_helpflag_storeprovider,3,keystoreIndex},
            
            {mjc_keystoreconfig_userkeystorefile_does_not_exist,1,keystoreIndex},
            {mjc_keystoreconfig_error_config,1,keystoreIndex},
            {mjc_keystoreconfig_error_unconfig,1,keystoreIndex},
            {mjc_keystoreconfig_error_list,1,keystoreIndex},
            {mjc_keystoreconfig_error_updating_keystore_properties,1,keystoreIndex},
            {mjc_keystoreconfig_error_alias_not_provided,1,keystoreIndex},
            {mjc_keystoreconfig_error_storepass_not_provided,1,keystoreIndex},
            
            {mjc_keystoreconfig_usage,3,keystoreIndex},
            {mjc_keystoreconfig_config_ok,3,keystoreIndex},
            {mjc_keystoreconfig_config_fail,1,keystoreIndex},
            {mjc_keystoreconfig_unconfig_ok,3,keystoreIndex},
            {mjc_keystoreconfig_unconfig_fail,1,keystoreIndex},
            {mjc_keystoreconfig_list_ok,3,keystoreIndex},
            {mjc_keystoreconfig_list_fail,1,keystoreIndex},
            
            {mjc_keystoreconfig_error_invalid_user_name,1,keystoreIndex},
            {mjc_keystoreconfig_list_username_label,3,keystoreIndex},
            {mjc_keystoreconfig_list_keystore_label,3,keystoreIndex},
            {mjc_keystoreconfig_list_alias_label,3,keystoreIndex},
            {mjc_keystoreconfig_list_no_keystore_configured,3,keystoreIndex},
            
            {mjc_jrteconfig_helpflag_action,3,jrteIndex},
            {mjc_jrteconfig_helpflag_jre,3,jrteIndex},
            {mjc_jrteconfig_helpflag_ambi_var_path,3,jrteIndex},
            {mjc_jrteconfig_helpflag_admin_id,3,jrteIndex},
            {mjc_jrteconfig_helpflag_admin_pwd,3,jrteIndex},
            {mjc_jrteconfig_helpflag_broker_id,3,jrteIndex},
            {mjc_jrteconfig_helpflag_broker_pwd,3,jrteIndex},

            {mjc_jrteconfig_helpflag_rgy_suffix,3,jrteIndex},
            {mjc_jrteconfig_helpflag_mode,3,jrteIndex},
            {mjc_jrteconfig_helpflag_plcysvrs,3,jrteIndex},
            {mjc_jrteconfig_helpflag_authsvrs,3,jrteIndex},
            {mjc_jrteconfig_helpflag_host,3,jrteIndex},
            {mjc_jrteconfig_helpflag_authn_mech,3,jrteIndex},

            {mjc_jrteconfig_helpflag_port,3,jrteIndex},
            {mjc_jrteconfig_helpflag_domain,3,jrteIndex},
            {mjc_jrteconfig_helpflag_cfgfile,3,jrteIndex},
            {mjc_jrteconfig_helpflag_broker_name,3,jrteIndex},
            {mjc_jrteconfig_helpflag_object_space,3,jrteIndex},
            {mjc_jrteconfig_helpflag_action_group,3,jrteIndex},
            {mjc_jrteconfig_helpflag_force,3,jrteIndex},
            {mjc_jrteconfig_helpflag_keyfile,3,jrteIndex},

            {mjc_jrteconfig_check_jrte_configured,1,jrteIndex},
            {mjc_jrteconfig_config_ok,3,jrteIndex},
            {mjc_jrteconfig_config_fail,1,jrteIndex},
            {mjc_jrteconfig_configured,3,jrteIndex},
            {mjc_jrteconfig_invalid_server_port,1,jrteIndex},
            {mjc_jrteconfig_invalid_port,1,jrteIndex},
            {mjc_jrteconfig_invalid_rank,1,jrteIndex},
            {mjc_jrteconfig_incorrect_svr_format,1,jrteIndex},
            {mjc_jrteconfig_url,1,jrteIndex},
            {mjc_jrteconfig_props,1,jrteIndex},
            {mjc_jrteconfig_props_read_failed,1,jrteIndex},
            {mjc_jrteconfig_appSvr_spec,1,jrteIndex},
            {mjc_jrteconfig_appSvr_config,1,jrteIndex},
            {mjc_jrteconfig_appSvr_unconfig,1,jrteIndex},
            {mjc_jrteconfig_no_host_found,1,jrteIndex},
            {mjc_jrteconfig_domain,1,jrteIndex},
            {mjc_jrteconfig_AMJrte_not_configured,1,jrteIndex},
            {mjc_jrteconfig_AMBIJrte_already_configured,3,jrteIndex},
            {mjc_jrteconfig_AMBIJrte_config_failed,1,jrteIndex},
            {mjc_jrteconfig_AMBIJrte_unconfig_abort,2,jrteIndex},
            {mjc_jrteconfig_appsvr_already_configured,3,jrteIndex},
            {mjc_jrteconfig_appsvr_unconfigured,3,jrteIndex},
            {mjc_jrteconfig_appsvr_not_configured,3,jrteIndex},
            {mjc_jrteconfig_AMBIJrte_not_configured_jre,3,jrteIndex},
            {mjc_jrteconfig_AMBIJrte_not_configured,3,jrteIndex},
            {mjc_jrteconfig_unconfig_ok,3,jrteIndex},
            {mjc_jrteconfig_unconfig_fail,1,jrteIndex},
            {mjc_jrteconfig_object_space_create,1,jrteIndex},
            {mjc_jrteconfig_object_space_already_exists,3,jrteIndex},
            {mjc_jrteconfig_object_space_delete,1,jrteIndex},
            {mjc_jrteconfig_object_space_create_succeed,3,jrteIndex},
            {mjc_jrteconfig_object_space_delete_succeed,3,jrteIndex},
            {mjc_jrteconfig_object_not_found,3,jrteIndex},
            {mjc_jrteconfig_object_already_exists,3,jrteIndex},
            {mjc_jrteconfig_action_create,1,jrteIndex},
            {mjc_jrteconfig_action_delete,1,jrteIndex},
            {mjc_jrteconfig_action_not_found,3,jrteIndex},
            {mjc_jrteconfig_action_already_exists,3,jrteIndex},
            {mjc_jrteconfig_group_create,1,jrteIndex},
            {mjc_jrteconfig_group_delete,1,jrteIndex},
            {mjc_jrteconfig_group_not_found,3,jrteIndex},
            
            {mjc_jrteconfig_user_create,1,jrteIndex},
            {mjc_jrteconfig_user_delete,1,jrteIndex},
            {mjc_jrteconfig_acl_create,1,jrteIndex},
            {mjc_jrteconfig_acl_already_exists,3,jrteIndex},
            {mjc_jrteconfig_acl_delete,1,jrteIndex},
            {mjc_jrteconfig_acl_not_found,3,jrteIndex},
            {mjc_jrteconfig_group_create_succeed,3,jrteIndex},
            
            {mjc_jrteconfig_group_delete_succeed,3,jrteIndex},
            {mjc_jrteconfig_gid_already_exists,3,jrteIndex},
            {mjc_jrteconfig_group_already_exists,3,jrteIndex},
            {mjc_jrteconfig_user_create_succeed,3,jrteIndex},
            {mjc_jrteconfig_user_delete_succeed,3,jrteIndex},
            {mjc_jrteconfig_user_already_exists,3,jrteIndex},
            {mjc_jrteconfig_uid_already_exists,3,jrteIndex},
            {mjc_jrteconfig_acl_create_succeed,3,jrteIndex},
            {mjc_jrteconfig_acl_delete_succeed,3,jrteIndex},
            {mjc_jrteconfig_acl_attach_succeed,3,jrteIndex},
            {mjc_jrteconfig_action_group_create,1,jrteIndex},
            {mjc_jrteconfig_action_group_already_exists,3,jrteIndex},
            {mjc_jrteconfig_action_group_delete,1,jrteIndex},
            {mjc_jrteconfig_action_group_delete_succeed,3,jrteIndex},
            {mjc_jrteconfig_acl_attach,1,jrteIndex},
            {mjc_jrteconfig_user_account_valid,1,jrteIndex},
            {mjc_jrteconfig_usage,3,jrteIndex}
    
    
    };

    /**
     * Each row holds a short name, a description and a hex id string. Row positions must stay at
     * 0, 1 and 2 to match cfgIndex, keystoreIndex and jrteIndex. The id strings count up by one
     * (…76c, …76d, …76e), and the last one matches biggest_mjc_message_id, so all three lie above
     * every message id.
     */
    private static Object[][] svcTable =
    {
            {"cfg", "Config Messages", "34c6a76c"},
            {"keystoreconfig", "KeyStoreConfig Messages", "34c6a76d"},
            {"jrteconfig", "JrteConfig Messages", "34c6a76e"}
    };

    /**
     * Private, so code outside the class cannot create instances. The only instance is the one
     * built inside registerMsgBundle.
     */
    private pdmjcmsg()
    {
        // Runs the no-argument constructor of PDMsgTable. This class sets no fields of its own,
        // because both tables are static.
        super();
    }

    /**
     * Returns the static array itself rather than a copy. Every instance and every caller
     * therefore sees the same three service rows, in the index order that msgAttrs depends on.
     */
    public Object[][] getSvcTable()
    {
      return svcTable;
    }

    /**
     * Returns the shared static array. Example: the row {mjc_cfg_dir_already_exists,3,cfgIndex}
     * reads as id 0x34c6a07f, severity 3 (its INFORMATIONAL tag), and svcTable row 0, "cfg". The
     * rows follow the same order as the constants above.
     */
    public int[][] getMsgAttrsTable()
    {
      return msgAttrs;
    }


   /**
    * Static, so it is shared by every call in the same loaded class. It starts false and is only
    * ever set to true.
    */
   private static boolean registered = false;

    /**
     * The public entry point for registration. The first call builds an instance and hands it to
     * the inherited pd_registerMsgBundle. Later calls find the flag set and return without doing
     * anything.
     */
    public final static void registerMsgBundle()
    {
        // Skips the whole block once a registration has finished, so repeated calls from different
        // tools do not register the bundle again.
        if(!registered)
        {
             // Passes the new instance, whose getters return svcTable and msgAttrs, together with
             // the package "com.ibm.ambi.nls" and the base name "pdmjcres". These strings are
             // separate from the class name pdmjcmsg.
             pd_registerMsgBundle(new pdmjcmsg(),"com.ibm.ambi.nls","pdmjcres");
             // Set only after pd_registerMsgBundle returns. If that call throws, the flag stays
             // false and a later call tries the registration again.
             registered = true;
        }
    }

}
