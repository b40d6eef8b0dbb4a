/*
 * Holds the message numbers for AMBI message protection and certificate validation, plus the
 * attribute and service tables that PDMsgTable reads. msgAttrs ties each number to a middle value
 * and one of two groups, and svcTable gives one row per group. registerMsgBundle registers a
 * single instance against the base name pdmjpres, guarded by the registered flag.
 */
package com.ibm.ambi.nls;

import com.tivoli.pd.jras.PDMsgTable;

// 
// pdmjpmsg - AMBI message protection and certificate validation msg table
//

public class pdmjpmsg extends PDMsgTable
{
    //---------------------------------
    //   Message Numbers
    //---------------------------------

    public final static int mjp_msg_error_invalid_quality_of_protection =               885485668;
    /**
     * The first block runs without gaps from 885485668 to 885485683, sixteen numbers, all in
     * groupMsg with 1 in the middle column of msgAttrs.
     */
    public final static int mjp_msg_error_invalid_encryption_algorithm =                885485669;
    public final static int mjp_msg_error_invalid_signature_algorithm =                 885485670;
    public final static int mjp_msg_error_msg_protection_failed =                       885485671;
    public final static int mjp_msg_error_invalid_amount_of_sender_certificate =        885485672;
    public final static int mjp_msg_error_sender_certificate_not_found =                885485673;
    public final static int mjp_msg_error_invalid_protected_message_type =              885485674;
    public final static int mjp_msg_error_msg_unprotection_failed =                     885485675;
    public final static int mjp_msg_error_invalid_recipients =                          885485676;
    public final static int mjp_msg_error_msg_sender_cert_not_valid =                   885485677;
    public final static int mjp_msg_error_msg_recipient_cert_not_valid =                885485678;
    public final static int mjp_msg_error_qop_mismatch =                                885485679;
    public final static int mjp_msg_error_msg_decrytion_error =                         885485680;
    public final static int mjp_msg_error_failed_to_verify_msg_signature =              885485681;
    public final static int mjp_msg_error_failed_to_verify_cert_chain =                 885485682;
    public final static int mjp_msg_error_encryption_strength_mismatch =                885485683;
    /**
     * The certvalid block begins one hundred above the first block's start and holds 885485768 to
     * 885485775 in groupCertvalid. The next three numbers continue that run, but msgAttrs files
     * them under groupMsg.
     */
    public final static int mjp_certvalid_error_cert_not_valid_yet =                    885485768;
    public final static int mjp_certvalid_error_cert_expired =                          885485769;
    public final static int mjp_certvalid_error_checking_cert_validity =                885485770;
    public final static int mjp_certvalid_error_cert_keyusage_not_match =               885485771;
    public final static int mjp_certvalid_error_root_ca_not_selfsign =                  885485772;
    public final static int mjp_certvalid_error_invalid_chain =                         885485773;
    public final static int mjp_certvalid_error_certificate_not_found =                 885485774;
    public final static int mjp_certvalid_error_signature_verification_failed =         885485775;
    public final static int mjp_msg_error_validating_encryption_strength =              885485776;
    public final static int mjp_msg_error_getting_encryption_key_size_from_pkcs7 =      885485777;
    public final static int mjp_msg_error_getting_algname_from_pkcs7 =                  885485778;

    //
    // Message Ranges
    //
    public final static int smallest_mjp_message_id = 885485668;
    /**
     * 885487469 − 885485668 = 1801, so the range spans 1802 values, while the 27 declared numbers
     * stop at 885485778.
     */
    public final static int biggest_mjp_message_id = 885487469;

    //---------------------------------
    //   Attribute Groups Numbers
    //---------------------------------
    private static final int groupMsg   = 0;
    /**
     * Values 0 and 1 match the row positions of the "msg" and "certvalid" entries in svcTable, and
     * the third column of each msgAttrs row holds one of them.
     */
    private static final int groupCertvalid	= 1;



    //---------------------------------
    // Table of message attributes.
    //---------------------------------
    private static int[][] msgAttrs =
	{
	    {885485668, 1, groupMsg},
	    {885485669, 1, groupMsg},
	    {885485670, 1, groupMsg},
	    {885485671, 1, groupMsg},
	    {885485672, 1, groupMsg},
	    {885485673, 1, groupMsg},
	    {885485674, 1, groupMsg},
	    {885485675, 1, groupMsg},
	    {885485676, 1, groupMsg},
	    {885485677, 1, groupMsg},
	    {885485678, 1, groupMsg},
	    {885485679, 1, groupMsg},
	    {885485680, 1, groupMsg},
	    {885485681, 1, groupMsg},
	    {885485682, 1, groupMsg},
	    {885485683, 1, groupMsg},
	    {885485768, 1, groupCertvalid},
	    {885485769, 1, groupCertvalid},
	    {885485770, 1, groupCertvalid},
	    {885485771, 1, groupCertvalid},
	    {885485772, 1, groupCertvalid},
	    {885485773, 1, groupCertvalid},
	    {885485774, 1, groupCertvalid},
	    {885485775, 1, groupCertvalid},
	    {885485776, 1, groupMsg},
	    {885485777, 1, groupMsg},
	    {885485778, 1, groupMsg}
	};


    //-----------------------------------------
    // Message service table
    //-----------------------------------------
    private static Object[][] svcTable =
	{
	    { 
		"msg", 
		"Messages for the AMBI Message Protection classes",
		"34c7776c"
	    },
	    { 
		"certvalid", 
		"Messages for the AMBI Certificate validation classes",
		"34c7776d"
	    }
	};


    //--------------------------------
    // Registration
    //--------------------------------

    private static boolean registered = false;

    /**
     * The first call registers the one instance under com.ibm.ambi.nls and pdmjpres; later calls
     * see registered and do nothing.
     */
    public static final void registerMsgBundle()
    {

	if (!registered)
	{
	    // Register the message bundle
	    PDMsgTable.pd_registerMsgBundle(new pdmjpmsg(), "com.ibm.ambi.nls",
					  "pdmjpres");
	    // Set after registration returns, so an exception from pd_registerMsgBundle leaves the
	    // flag false and a later call retries.
	    registered = true;
	}
    }

    //-----------------------
    // Private constructor
    //-----------------------
    private pdmjpmsg()
    {
    }

    //------------------------------------------
    // Table accessors
    //------------------------------------------

    public Object[][] getSvcTable()
    {
	// Returns the shared static array, not a copy: two rows of name, description and a third
	// string.
	return svcTable;
    }

    public int[][] getMsgAttrsTable()
    {
	// Rows are {number, middle value, group index}, one for each declared constant and in the same
	// order, every middle value being 1 here.
	return msgAttrs;
    }

}
