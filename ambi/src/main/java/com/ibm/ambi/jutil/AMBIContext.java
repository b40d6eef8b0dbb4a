package com.ibm.ambi.jutil;


import java.util.Collection;

/**
 * This class is used for application data associated with a particular AMBI
 * connection to the MQ queue manager.
 */
public class AMBIContext {

    // 
    // Private Instance Variables
    //
    private String queueManager=null;
    /**
     * Defaults apply until set: host localhost, port 1414, an empty channel, and a null queue
     * manager.
     */
    private String hostName="localhost";
    private int port=1414;
    private String channel="";

    /**
     * The SSL settings stay null until set. A null getter result means the setting was never
     * given.
     */
    private String sslCipherSuite = null;
    private String sslPeerName = null;
    /**
     * Held as Object, so callers must cast the factory they get back.
     */
    private Object sslSocketFactory = null;
    private Collection sslCertStores = null;
    
    private static final String CLASS_NAME = "com.ibm.ambi.AMBIContext";
    private static final long TRACE_ID = 8778913153024L;
    //
    // Constructors
    //

    /**
     * Creates a basic instance of AMBIContext
     */
    public AMBIContext() {
        // The constructor only writes entry and exit trace records; every field keeps its default.
        String sMethodName ="<AMBIContext constructor w/ mqcf>";  
        AMBIRasHelper.juTrcLog.isLogging();
        long traceLevel = 257698037760L;
        AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME,
            sMethodName, "Entering " + sMethodName);
        AMBIRasHelper.juTrcLog.text(traceLevel, CLASS_NAME,
            sMethodName,"Exiting " + sMethodName);
    }

    /**
     * Sets the queue manager.
     * @param queueManager the name of the queue manager
     */
    public void setQueueManager(String queueManager) {
        // None of the setters validate their input. Null names and any int port are stored as
        // given.
        this.queueManager=queueManager;
    }

    /**
     * Sets the hostname
     * @param hostName the name of the host
     */
    public void setHostName(String hostName) {
        this.hostName=hostName;
    }
    
    /**
     * Sets the channel name
     * @param channel the name of the channel
     */
    public void setChannel(String channel) {
        this.channel=channel;
    }

    /**
     * Sets the port number
     * @param port the port number
     */
    public void setPort(int port) {
        this.port=port;
    }

    /**
     * Gets the queue manager
     * @return the queue manager 
     */
    public String getQueueManager() {
        return queueManager;
    }

    /**
     * Gets the hostname
     * @return the hostname
     */
    public String getHostName() {
        return hostName;
    }
    
    /**
     * Gets the channel name
     * @return the channel name
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Gets the port number
     * @return the port number
     */
    public int getPort() {
        return port;
    }

    /**
     * sets the SSL cipher suite name for this connection.
     * @param cipherSuite is the name of the cipherSuite.
     */
    public void setSSLCipherSuite(String cipherSuite) {
        sslCipherSuite = cipherSuite;
    }

    /**
     * sets the SSL Peer name for this connection.  This is meaningful only when
     * using SSL
     * @param peer is the name of the peer that needs to be authenticated.
     */
    public void setSSLPeerName(String peer) {
        sslPeerName = peer;
    }

    /**
     * sets the SSL Socket factory.
     * @param factory is the socket factory to be used when
     * creating connections.
     */
    public void setSSLSocketFactory(Object factory) {
        sslSocketFactory = factory;
    }

    /**
     * sets the cert stores to be used when using SSL.
     * @param certStores is a Collection of CertStore names as a string.
     */
    public void setSSLCertStores(Collection certStores) {
        // The reference is stored, so later changes to the caller's collection show through
        // getSSLCertStores.
        sslCertStores = certStores;
    }


    /**
     * returns the SSL cipher suite name in use for this connection
     * @return the name of the SSL cipherSuite
     */
    public String getSSLCipherSuite() {
        return sslCipherSuite;
    }

    /**
     * returns the peer name being checked against the certificate subject.
     * @return the name of the SSL peer to be checked against subject
     */
    public String getSSLPeerName() {
        return sslPeerName;
    }

    /**
     * returns the SSL socket factory
     * @return a SSLSocketFactory object if one has been set
     */
    public Object getSSLSocketFactory() {
        return sslSocketFactory;
    }
    
    /**
     * returns the cert stores being used for SSL.
     * @return Collection of cert store names as a string
     */
    public Collection getSSLCertStores() {
        return sslCertStores;
    }

    
}
