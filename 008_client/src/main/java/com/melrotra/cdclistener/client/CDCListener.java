package com.melrotra.cdclistener.client;

/**
 * Host specific parameters to have to communicate to the Listener using the CDCListenerClient.
 */
public class CDCListener {

    /**
     * Host to connect to the listener
     */
    private String host;
    /**
     * Set only by the constructors that take altIP or by setAltIP, and left out of toString.
     */
    private String altIP;
    /**
     * The intelligent name of the host
     */
    private String hostLabel;
    /**
     * Port that the listener is listening on
     */
    private Integer port;
    /**
     * true to establish an SSL connection to the listener with client authentication
     */
    private Boolean bSSLA;
    /**
     * true to establish an SSL connection to the listener
     */
    private Boolean bSSLE;
    /**
     * Location of the file containing the certificate(s) used to authenticate the listener on the client.
     */
    private String certificateFilePath;

    /**
     * Host and port stay null. Both SSL flags start false, so the Boolean getters return null only
     * after a setter is passed null.
     */
    public CDCListener() {
        this.bSSLA = false;
        this.bSSLE = false;
    }

    /**
     * hostLabel and altIP stay null with this constructor.
     */
    public CDCListener(String host, int port, boolean bSSLA, boolean bSSLE, String certificateFilePath) {
        this.host = host;
        this.port = port;
        this.bSSLA = bSSLA;
        this.bSSLE = bSSLE;
        this.certificateFilePath = certificateFilePath;
    }

    public CDCListener(String host, int port, boolean bSSLA, boolean bSSLE, String certificateFilePath, String altIP) {
        this.host = host;
        this.port = port;
        this.bSSLA = bSSLA;
        this.bSSLE = bSSLE;
        this.certificateFilePath = certificateFilePath;
        this.altIP = altIP;
    }

    /**
     * altIP stays null with this constructor.
     */
    public CDCListener(String host, String hostLabel, int port, boolean bSSLA, boolean bSSLE, String certificateFilePath) {
        this.host = host;
        this.hostLabel = hostLabel;
        this.port = port;
        this.bSSLA = bSSLA;
        this.bSSLE = bSSLE;
        this.certificateFilePath = certificateFilePath;
    }

    public CDCListener(String host, String hostLabel, int port, boolean bSSLA, boolean bSSLE, String certificateFilePath, String altIP) {
        this.host = host;
        this.hostLabel = hostLabel;
        this.port = port;
        this.bSSLA = bSSLA;
        this.bSSLE = bSSLE;
        this.certificateFilePath = certificateFilePath;
        this.altIP = altIP;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAltIP() { return altIP; }

    public void setAltIP(String altIP) { this.altIP = altIP; }

    public String getHostLabel() {
        return hostLabel;
    }

    public void setHostLabel(String hostLabel) {
        this.hostLabel = hostLabel;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * Returns a Boolean, so after setbSSLA(null), unboxing the result into boolean throws
     * NullPointerException. isbSSLE behaves the same way.
     */
    public Boolean isbSSLA() {
        return bSSLA;
    }

    public void setbSSLA(Boolean bSSLA) {
        this.bSSLA = bSSLA;
    }

    public Boolean isbSSLE() {
        return bSSLE;
    }

    public void setbSSLE(Boolean bSSLE) {
        this.bSSLE = bSSLE;
    }

    public String getCertificateFilePath() {
        return certificateFilePath;
    }

    public void setCertificateFilePath(String certificateFilePath) {
        this.certificateFilePath = certificateFilePath;
    }

    /**
     * Prints only host, port, the SSL flags and the certificate path; hostLabel and altIP are
     * omitted.
     */
    @Override
    public String toString() {
        return "CDCListener{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", bSSLA=" + bSSLA +
                ", bSSLE=" + bSSLE +
                ", certificateFilePath='" + certificateFilePath + '\'' +
                '}';
    }
}
