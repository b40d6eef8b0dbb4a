/*
 * Defines the numeric message ids for one message catalogue, groups them into five components and
 * describes them to the inherited PDMsgTable machinery. The two static tables hold the data:
 * svcTable has one row per component, and msgAttrsTable has one row per message id giving its
 * flags and the component it belongs to. Callers use registerMsgBundle to hand a single instance,
 * together with the package and resource names, to the inherited pd_registerMsgBundle. The two
 * getters expose the tables through that instance. The static flag bundleRegistered makes repeat
 * registration calls do nothing.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

/**
 * Extends PDMsgTable and overrides getSvcTable and getMsgAttrsTable. The private constructor means
 * the instance created inside registerMsgBundle is the only one the code shown here builds. All
 * the data is static, so every instance would see the same tables.
 */
public class pdmqdmsg extends PDMsgTable
{

    // Registers the message bundle once.
    public static final void registerMsgBundle() {
        // bundleRegistered is a static guard, so only the first call in a class loader reaches
        // pd_registerMsgBundle and later calls return at once. The check and the set are not done
        // under a lock.
        if (!bundleRegistered) {
            // Passes the instance, the package name "com.ibm.ambi.nls" and the resource base name
            // "pdmqdres" to the inherited registration method. The instance is the object whose
            // getSvcTable and getMsgAttrsTable overrides expose the two static tables below.
            pd_registerMsgBundle(new pdmqdmsg(),
                                 "com.ibm.ambi.nls",
                                 "pdmqdres");
            // The flag is set only after pd_registerMsgBundle returns normally. If that call
            // throws, the flag stays false and a later call to registerMsgBundle tries the
            // registration again.
            bundleRegistered = true;
        }
    }

    // Parent class Overrides
    public Object[][] getSvcTable()
    {
        // Returns the static array itself, not a copy. A change a caller makes to any row is
        // therefore seen through every later call and by every instance.
        return svcTable;
    }

    /**
     * Like getSvcTable, hands out the shared static msgAttrsTable. Each row there is {message id,
     * severity flags, service index}, and the service index is one of the group constants 0 to 4.
     */
    public int[][] getMsgAttrsTable()
    {
        // No copy is made, so editing a row here changes the flags or group of that message for
        // all users of this table.
        return msgAttrsTable;
    }

    // Message Component Table
    private static Object[][] svcTable =
    {
        { "init", "Init Messages", "34d831fd" },
        { "config", "Config Messages", "34d831fe" },
        { "cmd", "Command Messages", "34d831ff" },
        { "util", "Utility Messages", "34d83200" },
        { "jclient", "JMS client Messages", "34d83201" },
    };

    // Service Indices
    private static final int initGroup = 0;
    /**
     * The group constants 0 to 4 line up with the row order of svcTable: initGroup 0 is the "init"
     * row, configGroup 1 is "config", and so on. Inserting or reordering svcTable rows would shift
     * which component every msgAttrsTable row points at unless these values are changed too.
     */
    private static final int configGroup = 1;
    private static final int cmdGroup = 2;
    private static final int utilGroup = 3;
    /**
     * jclientGroup is 4, the last valid row of the five-row svcTable. A new component would need a
     * new svcTable row and a constant of 5.
     */
    private static final int jclientGroup = 4;

    // Registration flags
    private static boolean bundleRegistered = false;
    /**
     * Public and mutable, and separate from bundleRegistered. registerMsgBundle reads and writes
     * only bundleRegistered, and nothing in the code shown here assigns this flag.
     */
    public static  boolean bundleLoaded = false;

    // constructor - encapsulation - prevent external instantiation
    private pdmqdmsg()
    {}

//Single Msg constants
    public final static int mqd_s_error_base = 886583297;
    /**
     * The ids fall into numeric blocks, one per component. This block starts at 886583396, which
     * is mqd_s_error_base plus 99, and rises by one per constant. A new init message would take
     * the next free number after the block's last id and needs a matching msgAttrsTable row with
     * initGroup.
     */
    public final static int mqd_m_init_cant_load_config = 886583396;
    public final static int mqd_m_init_cant_init_mapping = 886583397;
    public final static int mqd_m_init_cant_cleanup_mapping = 886583398;
    public final static int mqd_m_init_cant_cleanup_config = 886583399;
    public final static int mqd_s_failed_init_rlimit = 886583400;
    public final static int mqd_s_pdmq_daemon_version = 886583401;
    public final static int mqd_s_unlink_file = 886583402;
    public final static int mqd_s_failed_server_listen = 886583403;
    public final static int mqd_s_server_already_running = 886583404;
    public final static int mqd_s_failed_pid_file = 886583405;
    public final static int mqd_s_failed_port_file = 886583406;
    public final static int mqd_s_port_file_exists = 886583407;
    public final static int mqd_s_cant_background = 886583408;
    public final static int mqd_s_failed_child_startup = 886583409;
    public final static int mqd_s_failed_pthread_create = 886583410;
    public final static int mqd_s_unknown_unix_user = 886583411;
    public final static int mqd_s_unknown_unix_group = 886583412;
    public final static int mqd_s_change_unix_group = 886583413;
    public final static int mqd_s_change_unix_user = 886583414;
    public final static int mqd_s_init_azn_init_failed = 886583415;
    public final static int mqd_s_init_cant_init_pki_mapping = 886583416;
    public final static int mqd_s_init_ok = 886583417;
    public final static int mqd_s_daemon_crashed = 886583418;
    public final static int mqd_s_daemon_running = 886583419;
    public final static int mqd_s_daemon_not_running = 886583420;
    public final static int mqd_s_daemon_shutdown_failed = 886583421;
    public final static int mqd_s_daemon_shutdown_successful = 886583422;
    public final static int mqd_s_daemon_cleanup_failed = 886583423;
    public final static int mqd_s_init_daemon_process_restart = 886583424;
    public final static int mqd_s_init_monitor_process_started = 886583425;
    public final static int mqd_s_init_failed = 886583426;
    public final static int mqd_s_invalid_port_range = 886583427;
    public final static int mqd_s_windows_usage = 886583428;
    public final static int mqd_s_unix_usage = 886583429;
    public final static int mqd_s_listener_thread_started = 886583430;
    public final static int mqd_s_server_listening = 886583431;
    public final static int mqd_s_failed_daemon_restart = 886583432;
    public final static int mqd_s_waiting_for_worker_threads = 886583433;
    public final static int mqd_s_worker_threads_terminated = 886583434;
    public final static int mqd_s_windows_usage_immediate = 886583435;
    public final static int mqd_s_unix_usage_immediate = 886583436;
    /**
     * Last id of the init block: 886583437 = 886583396 + 41, so the block holds 42 consecutive
     * ids. No constant takes the values 886583438 through 886583495.
     */
    public final static int mqd_s_init_cant_init_pki_ldap = 886583437;
    /**
     * The config block starts at 886583496, exactly 100 above the first init id. The same step of
     * 100 separates the first id of every later block: 886583596, 886583696 and 886583796.
     */
    public final static int mqd_m_config_not_found_in_win_reg = 886583496;
    public final static int mqd_m_config_not_initialized = 886583497;
    public final static int mqd_s_config_entry_not_found = 886583498;
    public final static int mqd_m_stanza_file_open_failed = 886583499;
    public final static int mqd_m_config_cant_get_reg_path = 886583500;
    public final static int mqd_m_config_cant_get_path_from_pd = 886583501;
    public final static int mqd_m_config_cant_sniff = 886583502;
    public final static int mqd_m_config_azn_cant_get_pdmq_info = 886583503;
    public final static int mqd_m_config_azn_cant_get_queue_info = 886583504;
    public final static int mqd_m_config_azn_cant_get_qmgr_info = 886583505;
    public final static int mqd_m_config_invalid_map_line = 886583506;
    public final static int mqd_m_config_error_getting_host = 886583507;
    public final static int mqd_m_config_update_cache_failure = 886583508;
    public final static int mqd_m_config_cant_alloc_buffer = 886583509;
    public final static int mqd_m_config_enc_qop_not_found = 886583510;
    public final static int mqd_m_config_sig_qop_not_found = 886583511;
    public final static int mqd_m_config_errorq_not_found = 886583512;
    public final static int mqd_m_config_recipients_not_found = 886583513;
    public final static int mqd_m_config_mapping_path_not_found = 886583514;
    /**
     * Ids stay consecutive regardless of the mqd_m_ or mqd_s_ prefix. This entry and the
     * config-not-found-in-stanza entries are still config-block ids. In msgAttrsTable they carry
     * flags 3, 1 and 3 respectively, so the prefix does not decide the flags either.
     */
    public final static int mqd_m_config_opt_not_found_in_win_reg = 886583515;
    public final static int mqd_s_config_not_found_in_stanza = 886583516;
    public final static int mqd_s_config_opt_not_found_in_stanza = 886583517;
    public final static int mqd_s_config_cant_open_dump_file = 886583518;
    public final static int mqd_m_config_user_rgy_error = 886583519;
    public final static int mqd_m_config_profile_not_found = 886583520;
    public final static int mqd_m_config_key_not_found = 886583521;
    public final static int mqd_m_config_get_file_stat_failed = 886583522;
    public final static int mqd_m_config_ldap_ssl_client_init_failed = 886583523;
    public final static int mqd_m_config_ldap_bind_failed = 886583524;
    public final static int mqd_m_config_ldap_dn_null = 886583525;
    public final static int mqd_m_config_ldap_entry_not_found = 886583526;
    public final static int mqd_m_config_ldap_entry_found = 886583527;
    /**
     * Last id of the config block: 886583528 = 886583496 + 32, giving 33 config ids.
     */
    public final static int mqd_m_config_ldap_get_values_failed = 886583528;
    /**
     * The command block starts at 886583596 and runs through 886583604, nine ids mapped to
     * cmdGroup.
     */
    public final static int mqd_s_invalid_comp = 886583596;
    public final static int mqd_s_invalid_cmd = 886583597;
    public final static int mqd_s_memory_corrupted = 886583598;
    public final static int mqd_s_internal_error = 886583599;
    /**
     * These two carry a config prefix in their names but sit in the command block numerically, and
     * msgAttrsTable assigns them cmdGroup. The component comes from the row in that table, not
     * from the name.
     */
    public final static int mqd_m_config_dump_created = 886583600;
    public final static int mqd_m_config_dump_failure = 886583601;
    public final static int mqd_s_mapping_updated = 886583602;
    public final static int mqd_s_mapping_update_failed = 886583603;
    public final static int mqd_s_component_failed = 886583604;
    /**
     * The utility block starts at 886583696 and runs to 886583749, 54 consecutive ids, all mapped
     * to utilGroup.
     */
    public final static int mqd_m_util_azn_init = 886583696;
    public final static int mqd_m_util_azn_use_dce_rgy = 886583697;
    public final static int mqd_m_util_azn_use_ldap_rgy = 886583698;
    public final static int mqd_m_util_azn_no_cfg_file = 886583699;
    public final static int mqd_m_util_azn_create_attrlist_failed = 886583700;
    public final static int mqd_m_util_azn_attr_add_error = 886583701;
    public final static int mqd_m_util_azn_ssl_key_stash_truncated = 886583702;
    public final static int mqd_m_util_azn_ssl_key_stash_inaccessible = 886583703;
    public final static int mqd_m_util_azn_init_error = 886583704;
    public final static int mqd_m_util_azn_dce_svr_princ_null = 886583705;
    public final static int mqd_m_util_azn_dce_svr_key_null = 886583706;
    public final static int mqd_m_util_azn_svr_auth_error = 886583707;
    public final static int mqd_m_util_azn_init_succeeded = 886583708;
    public final static int mqd_m_util_azn_shutdown_start = 886583709;
    public final static int mqd_m_util_azn_shutdown_error = 886583710;
    public final static int mqd_m_util_azn_shutdown_succeeded = 886583711;
    public final static int mqd_m_util_azn_process_perminfo = 886583712;
    public final static int mqd_m_util_azn_perminfo_get_name_error = 886583713;
    public final static int mqd_m_util_azn_perminfo_attr = 886583714;
    public final static int mqd_m_util_azn_check_info = 886583715;
    public final static int mqd_m_util_azn_check_qmgr_null = 886583716;
    public final static int mqd_m_util_azn_cant_build_creds = 886583717;
    public final static int mqd_m_util_azn_check_failed = 886583718;
    public final static int mqd_m_util_azn_check_result = 886583719;
    public final static int mqd_m_util_azn_check_unknown_value = 886583720;
    public final static int mqd_m_util_audit_not_initialized = 886583721;
    public final static int mqd_m_util_audit_init_started = 886583722;
    public final static int mqd_m_util_audit_attach_error = 886583723;
    public final static int mqd_m_util_audit_add_event_error = 886583724;
    public final static int mqd_m_util_audit_add_text_error = 886583725;
    public final static int mqd_m_util_audit_cmit_event_error = 886583726;
    public final static int mqd_m_util_audit_start_event_error = 886583727;
    /**
     * The ping, super-user and service ids lack the util prefix, yet they are numbered inside the
     * utility block and mapped to utilGroup like their neighbours.
     */
    public final static int mqd_s_ping_succeeded = 886583728;
    public final static int mqd_s_super_user = 886583729;
    public final static int mqd_m_service_stop_failed = 886583730;
    public final static int mqd_m_service_start_failed = 886583731;
    public final static int mqd_m_util_socket_create = 886583732;
    public final static int mqd_m_util_socket_read = 886583733;
    public final static int mqd_m_util_socket_write = 886583734;
    public final static int mqd_m_util_socket_close = 886583735;
    public final static int mqd_m_util_socket_connect = 886583736;
    public final static int mqd_m_util_failed_buff_send = 886583737;
    public final static int mqd_m_util_failed_buff_rcv = 886583738;
    /**
     * Named as init messages, but the ids 886583739 and 886583740 belong to the utility block, and
     * their msgAttrsTable rows use utilGroup, not initGroup.
     */
    public final static int mqd_m_init_invalid_port = 886583739;
    public final static int mqd_m_init_cant_open_port_file = 886583740;
    public final static int mqd_m_util_invalid_buff_rcv = 886583741;
    public final static int mqd_m_util_audit_no_recipient = 886583742;
    public final static int mqd_m_util_azn_check_failed_ext = 886583743;
    public final static int mqd_m_util_mapping_failed = 886583744;
    public final static int mqd_m_util_get_version_failed = 886583745;
    public final static int mqd_m_util_signal_handler_failed = 886583746;
    public final static int mqd_m_util_no_memory = 886583747;
    /**
     * This id and the next are the only rows in msgAttrsTable whose flags value is 2. Every other
     * row uses 1 or 3.
     */
    public final static int mqd_m_util_azn_qos_md2 = 886583748;
    public final static int mqd_m_util_audit_not_enabled = 886583749;
    /**
     * The jclient block starts at 886583796, 100 above the start of the utility block. It covers
     * nine ids mapped to jclientGroup, the fifth svcTable row.
     */
    public final static int mqd_m_jclient_multiple_dn_found = 886583796;
    public final static int mqd_m_jclient_map_not_found = 886583797;
    public final static int mqd_m_jclient_invalid_operation = 886583798;
    public final static int mqd_m_jclient_cant_get_queue_recipients = 886583799;
    public final static int mqd_m_jclient_access_denied = 886583800;
    public final static int mqd_m_jclient_encode_failed = 886583801;
    public final static int mqd_m_jclient_decode_failed = 886583802;
    public final static int mqd_m_jclient_cert_retrieval_failed = 886583803;
    /**
     * 886583804 is the highest id declared as a constant. It is also the last row of
     * msgAttrsTable, which lists every constant once in the order declared here.
     */
    public final static int mqd_m_jclient_cert_conversion_to_string_failed = 886583804;

    /**
     * Equal to mqd_s_error_base, the lowest declared id, which msgAttrsTable puts in initGroup
     * with flags 3.
     */
    public final static int smallest_mqd_message_id = 886583297;
    /**
     * Every declared id lies between smallest_mqd_message_id and this bound. For example, the
     * lowest, 886583297, and the highest, 886583804, both fall within 886583297 to 886583809, so a
     * range check against the pair accepts every constant in this class.
     */
    public final static int biggest_mqd_message_id  = 886583809;

    // The message attributes tables: message id, severity flags, service index
    private static int[][] msgAttrsTable =
    {
        { mqd_s_error_base, 3, initGroup },
        { mqd_m_init_cant_load_config, 1, initGroup },
        { mqd_m_init_cant_init_mapping, 1, initGroup },
        { mqd_m_init_cant_cleanup_mapping, 1, initGroup },
        { mqd_m_init_cant_cleanup_config, 1, initGroup },
        { mqd_s_failed_init_rlimit, 1, initGroup },
        { mqd_s_pdmq_daemon_version, 3, initGroup },
        { mqd_s_unlink_file, 1, initGroup },
        { mqd_s_failed_server_listen, 1, initGroup },
        { mqd_s_server_already_running, 1, initGroup },
        { mqd_s_failed_pid_file, 1, initGroup },
        { mqd_s_failed_port_file, 1, initGroup },
        { mqd_s_port_file_exists, 3, initGroup },
        { mqd_s_cant_background, 1, initGroup },
        { mqd_s_failed_child_startup, 1, initGroup },
        { mqd_s_failed_pthread_create, 1, initGroup },
        { mqd_s_unknown_unix_user, 1, initGroup },
        { mqd_s_unknown_unix_group, 1, initGroup },
        { mqd_s_change_unix_group, 1, initGroup },
        { mqd_s_change_unix_user, 1, initGroup },
        { mqd_s_init_azn_init_failed, 1, initGroup },
        { mqd_s_init_cant_init_pki_mapping, 1, initGroup },
        { mqd_s_init_ok, 3, initGroup },
        { mqd_s_daemon_crashed, 1, initGroup },
        { mqd_s_daemon_running, 3, initGroup },
        { mqd_s_daemon_not_running, 3, initGroup },
        { mqd_s_daemon_shutdown_failed, 1, initGroup },
        { mqd_s_daemon_shutdown_successful, 3, initGroup },
        { mqd_s_daemon_cleanup_failed, 1, initGroup },
        { mqd_s_init_daemon_process_restart, 3, initGroup },
        { mqd_s_init_monitor_process_started, 3, initGroup },
        { mqd_s_init_failed, 1, initGroup },
        { mqd_s_invalid_port_range, 1, initGroup },
        { mqd_s_windows_usage, 3, initGroup },
        { mqd_s_unix_usage, 3, initGroup },
        { mqd_s_listener_thread_started, 3, initGroup },
        { mqd_s_server_listening, 3, initGroup },
        { mqd_s_failed_daemon_restart, 1, initGroup },
        { mqd_s_waiting_for_worker_threads, 1, initGroup },
        { mqd_s_worker_threads_terminated, 3, initGroup },
        { mqd_s_windows_usage_immediate, 3, initGroup },
        { mqd_s_unix_usage_immediate, 3, initGroup },
        { mqd_s_init_cant_init_pki_ldap, 1, initGroup },
        { mqd_m_config_not_found_in_win_reg, 1, configGroup },
        { mqd_m_config_not_initialized, 1, configGroup },
        { mqd_s_config_entry_not_found, 1, configGroup },
        { mqd_m_stanza_file_open_failed, 1, configGroup },
        { mqd_m_config_cant_get_reg_path, 1, configGroup },
        { mqd_m_config_cant_get_path_from_pd, 1, configGroup },
        { mqd_m_config_cant_sniff, 1, configGroup },
        { mqd_m_config_azn_cant_get_pdmq_info, 1, configGroup },
        { mqd_m_config_azn_cant_get_queue_info, 1, configGroup },
        { mqd_m_config_azn_cant_get_qmgr_info, 1, configGroup },
        { mqd_m_config_invalid_map_line, 1, configGroup },
        { mqd_m_config_error_getting_host, 1, configGroup },
        { mqd_m_config_update_cache_failure, 1, configGroup },
        { mqd_m_config_cant_alloc_buffer, 1, configGroup },
        { mqd_m_config_enc_qop_not_found, 1, configGroup },
        { mqd_m_config_sig_qop_not_found, 1, configGroup },
        { mqd_m_config_errorq_not_found, 1, configGroup },
        { mqd_m_config_recipients_not_found, 1, configGroup },
        { mqd_m_config_mapping_path_not_found, 1, configGroup },
        { mqd_m_config_opt_not_found_in_win_reg, 3, configGroup },
        { mqd_s_config_not_found_in_stanza, 1, configGroup },
        { mqd_s_config_opt_not_found_in_stanza, 3, configGroup },
        { mqd_s_config_cant_open_dump_file, 1, configGroup },
        { mqd_m_config_user_rgy_error, 1, configGroup },
        { mqd_m_config_profile_not_found, 1, configGroup },
        { mqd_m_config_key_not_found, 1, configGroup },
        { mqd_m_config_get_file_stat_failed, 1, configGroup },
        { mqd_m_config_ldap_ssl_client_init_failed, 1, configGroup },
        { mqd_m_config_ldap_bind_failed, 1, configGroup },
        { mqd_m_config_ldap_dn_null, 1, configGroup },
        { mqd_m_config_ldap_entry_not_found, 1, configGroup },
        { mqd_m_config_ldap_entry_found, 3, configGroup },
        { mqd_m_config_ldap_get_values_failed, 1, configGroup },
        { mqd_s_invalid_comp, 1, cmdGroup },
        { mqd_s_invalid_cmd, 1, cmdGroup },
        { mqd_s_memory_corrupted, 1, cmdGroup },
        { mqd_s_internal_error, 1, cmdGroup },
        { mqd_m_config_dump_created, 3, cmdGroup },
        { mqd_m_config_dump_failure, 1, cmdGroup },
        { mqd_s_mapping_updated, 3, cmdGroup },
        { mqd_s_mapping_update_failed, 1, cmdGroup },
        { mqd_s_component_failed, 1, cmdGroup },
        { mqd_m_util_azn_init, 3, utilGroup },
        { mqd_m_util_azn_use_dce_rgy, 3, utilGroup },
        { mqd_m_util_azn_use_ldap_rgy, 3, utilGroup },
        { mqd_m_util_azn_no_cfg_file, 1, utilGroup },
        { mqd_m_util_azn_create_attrlist_failed, 1, utilGroup },
        { mqd_m_util_azn_attr_add_error, 1, utilGroup },
        { mqd_m_util_azn_ssl_key_stash_truncated, 1, utilGroup },
        { mqd_m_util_azn_ssl_key_stash_inaccessible, 1, utilGroup },
        { mqd_m_util_azn_init_error, 1, utilGroup },
        { mqd_m_util_azn_dce_svr_princ_null, 1, utilGroup },
        { mqd_m_util_azn_dce_svr_key_null, 1, utilGroup },
        { mqd_m_util_azn_svr_auth_error, 1, utilGroup },
        { mqd_m_util_azn_init_succeeded, 3, utilGroup },
        { mqd_m_util_azn_shutdown_start, 3, utilGroup },
        { mqd_m_util_azn_shutdown_error, 1, utilGroup },
        { mqd_m_util_azn_shutdown_succeeded, 3, utilGroup },
        { mqd_m_util_azn_process_perminfo, 3, utilGroup },
        { mqd_m_util_azn_perminfo_get_name_error, 1, utilGroup },
        { mqd_m_util_azn_perminfo_attr, 3, utilGroup },
        { mqd_m_util_azn_check_info, 3, utilGroup },
        { mqd_m_util_azn_check_qmgr_null, 1, utilGroup },
        { mqd_m_util_azn_cant_build_creds, 1, utilGroup },
        { mqd_m_util_azn_check_failed, 1, utilGroup },
        { mqd_m_util_azn_check_result, 3, utilGroup },
        { mqd_m_util_azn_check_unknown_value, 1, utilGroup },
        { mqd_m_util_audit_not_initialized, 1, utilGroup },
        { mqd_m_util_audit_init_started, 3, utilGroup },
        { mqd_m_util_audit_attach_error, 1, utilGroup },
        { mqd_m_util_audit_add_event_error, 1, utilGroup },
        { mqd_m_util_audit_add_text_error, 1, utilGroup },
        { mqd_m_util_audit_cmit_event_error, 1, utilGroup },
        { mqd_m_util_audit_start_event_error, 1, utilGroup },
        { mqd_s_ping_succeeded, 3, utilGroup },
        { mqd_s_super_user, 1, utilGroup },
        { mqd_m_service_stop_failed, 1, utilGroup },
        { mqd_m_service_start_failed, 1, utilGroup },
        { mqd_m_util_socket_create, 1, utilGroup },
        { mqd_m_util_socket_read, 1, utilGroup },
        { mqd_m_util_socket_write, 1, utilGroup },
        { mqd_m_util_socket_close, 1, utilGroup },
        { mqd_m_util_socket_connect, 1, utilGroup },
        { mqd_m_util_failed_buff_send, 1, utilGroup },
        { mqd_m_util_failed_buff_rcv, 1, utilGroup },
        { mqd_m_init_invalid_port, 1, utilGroup },
        { mqd_m_init_cant_open_port_file, 1, utilGroup },
        { mqd_m_util_invalid_buff_rcv, 1, utilGroup },
        { mqd_m_util_audit_no_recipient, 1, utilGroup },
        { mqd_m_util_azn_check_failed_ext, 1, utilGroup },
        { mqd_m_util_mapping_failed, 1, utilGroup },
        { mqd_m_util_get_version_failed, 1, utilGroup },
        { mqd_m_util_signal_handler_failed, 1, utilGroup },
        { mqd_m_util_no_memory, 1, utilGroup },
        { mqd_m_util_azn_qos_md2, 2, utilGroup },
        { mqd_m_util_audit_not_enabled, 2, utilGroup },
        { mqd_m_jclient_multiple_dn_found, 1, jclientGroup },
        { mqd_m_jclient_map_not_found, 1, jclientGroup },
        { mqd_m_jclient_invalid_operation, 1, jclientGroup },
        { mqd_m_jclient_cant_get_queue_recipients, 1, jclientGroup },
        { mqd_m_jclient_access_denied, 3, jclientGroup },
        { mqd_m_jclient_encode_failed, 1, jclientGroup },
        { mqd_m_jclient_decode_failed, 1, jclientGroup },
        { mqd_m_jclient_cert_retrieval_failed, 1, jclientGroup },
        { mqd_m_jclient_cert_conversion_to_string_failed, 1, jclientGroup },
    };

}
