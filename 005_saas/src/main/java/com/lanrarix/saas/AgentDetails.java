/*
 * Describes one agent as a Serializable bean that Jackson maps field by field to the JSON names in
 * @JsonProperty, with Lombok @Data adding equals and hashCode. A fresh record comes from
 * AgentDetailsBuilder, whose build passes the builder to the package-private constructor. That
 * constructor copies tenant, product and properties, then fills version, a random id, operating
 * system, a UTC-stamped default name and the host name. The no-argument constructor serves
 * deserialization, where the setters fill each field. Memory, CPU, disk, heartbeat, status and
 * timeout are never set on the builder path and stay at 0 or null until a setter assigns them.
 */
package com.lanrarix.saas;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.lanrarix.saas.util.AgentJarUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeName
@Data
public class AgentDetails implements Serializable {

    /**
     * Used only to note a failed host-name lookup in the constructor.
     */
    private static final Logger logger= LoggerFactory.getLogger(AgentDetails.class);

    /**
     * The constructor names an agent "New Agent at " plus a timestamp, so built names start with
     * this text but never equal it.
     */
    public static final String INITIAL_AGENT_NAME="New Agent";
    public static final String INITIAL_AGENT_DESCRIPTION="Description not given";
    /**
     * Quoted T and Z are literal letters, so the pattern writes no offset; the formatter must be
     * set to UTC for the trailing Z to hold, as the constructor does.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    @JsonProperty("agentId")
    private String agentId;
    @JsonProperty("agentName")
    private String agentName;
    @JsonProperty("agentDescription")
    private String agentDescription;
    @JsonProperty("versionInfo")
    private String versionInfo;
    @JsonProperty("tenantId")
    private String tenantId;
    @JsonProperty("productName")
    private String productName;
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("hostName")
    private String hostName;
    @JsonProperty("totalMemory")
    private long totalMemory;
    @JsonProperty("totalCPUCount")
    private int totalCPUCount;
    @JsonProperty("totalDiskSpace")
    private long totalDiskSpace;
    @JsonProperty("osType")
    private String osType;
    @JsonProperty("osVersion")
    private String osVersion;
    @JsonProperty("lastHeartBeatTime")
    private String lastHeartBeatTime;
    /**
     * The heartbeat is kept twice, as text in lastHeartBeatTime and as epoch milliseconds here
     * (default 0); nothing in this class keeps the two in step.
     */
    @JsonProperty("lastHeartBeatAsLongInMilliSeconds")
    private long lastHeartBeatAsLongInMilliSeconds;
    @JsonProperty("agentUpOrDownStatus")
    private String agentUpOrDownStatus;
    @JsonProperty("timeOutDuration")
    private String timeOutDuration;
    /**
     * Holds the same Properties object handed to the builder, and is null when the builder was
     * given none.
     */
    @JsonProperty("properties")
    private Properties properties;

    /**
     * Leaves every field null or 0; Jackson needs it to create an instance before calling the
     * setters.
     */
    public AgentDetails() {
    }

    AgentDetails(AgentDetailsBuilder agentDetailsBuilder) {
        // The version is read from the agent jar; when that yields null, 0.0.0 is stored, so
        // versionInfo is never null on this path.
        String version = AgentJarUtil.getVersionNumber();
        if (version != null)
            this.versionInfo = version;
        else {
            this.versionInfo = "0.0.0";
        }
        this.tenantId = agentDetailsBuilder.tenantId;
        this.productName = agentDetailsBuilder.productName;
        this.properties = agentDetailsBuilder.properties;
        // Each build draws a new random UUID, so two builds from one builder give different ids;
        // agentId starts equal to it, but the setters can change either one alone.
        this.uuid = UUID.randomUUID().toString();
        this.agentId = uuid;
        this.osType = System.getProperty("os.name");
        this.osVersion = System.getProperty("os.version");
        // A new formatter per call keeps SimpleDateFormat, which holds mutable state, out of any
        // shared use.
        SimpleDateFormat dateFormat  = new SimpleDateFormat(DATE_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The long from currentTimeMillis is taken as a Number of epoch milliseconds, giving a
        // four-digit year, month, day, T, 24-hour time and Z.
        String date = dateFormat.format(System.currentTimeMillis());
        this.agentName = "New Agent at " + date;
        this.agentDescription = "Description not given";
        // getLocalHost can throw UnknownHostException; any exception here yields UNKNOWN HOST
        // instead of failing the build.
        try {
            this.hostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            logger.info("Could not get host name");
            this.hostName = "UNKNOWN HOST";
        }
    }

    public String getVersionInfo() {
        return this.versionInfo;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Agent id is same as UUID. When the agent details are built agentId = UUID.
     * @return the agent id
     */
    public String getAgentId(){
        return this.agentId;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getHostName() {
        return this.hostName;
    }

    public Properties getProperties() {
        return this.properties;
    }

    /**
     * Declared by hand, so Lombok does not generate one; it leaves out uuid and the memory, CPU
     * and disk fields, and prints properties through Properties.toString.
     */
    public String toString() {
        return "AgentDetails: agent name = " + this.agentName + " agent description = " + this.agentDescription +
                " tenant id = " + this.tenantId + " agent id = " + this.agentId + " versionInfo = " + this.versionInfo +
                " product name = " + this.productName + " os type = " +this.osType + " os version = " + this.osVersion  +
                " host name = " + this.hostName +  " timeOutDuration " + this.timeOutDuration
                + " last heart beat = "  + this.lastHeartBeatTime + " last heart beat in milli-seconds = " + this.lastHeartBeatAsLongInMilliSeconds +
                " agent up or down status = " + this.agentUpOrDownStatus
                + " properties = "+ this.properties;
    }

    public String getAgentName(){  return agentName; }
    public String getAgentDescription(){  return agentDescription; }
    public long getTotalMemory(){  return totalMemory; }
    public int getTotalCPUCount(){  return totalCPUCount; }
    public long getTotalDiskSpace(){  return totalDiskSpace; }

    public String getLastHeartBeatTime(){  return lastHeartBeatTime; }
    public long getLastHeartBeatAsLongInMilliSeconds(){  return lastHeartBeatAsLongInMilliSeconds; }

    public String getAgentUpOrDownStatus(){  return agentUpOrDownStatus; }

    public String getTimeOutDuration(){  return timeOutDuration; }

    /**
     * Each setter repeats its field's JSON name, so Jackson binds that property through it on
     * deserialization.
     */
    @JsonProperty("agentId") public void setAgentId(String agentId){  this.agentId = agentId; }
    @JsonProperty("agentName") public void setAgentName(String agentName){  this.agentName = agentName; }
    @JsonProperty("agentDescription") public void setAgentDescription(String agentDescription){  this.agentDescription = agentDescription; }
    @JsonProperty("versionInfo") public void setVersionInfo(String versionInfo){  this.versionInfo = versionInfo; }
    @JsonProperty("tenantId") public void setTenantId(String tenantId){  this.tenantId = tenantId; }
    @JsonProperty("productName") public void setProductName(String productName){  this.productName = productName; }
    @JsonProperty("uuid") public void setUuid(String uuid){  this.uuid = uuid; }

    @JsonProperty("hostName") public void setHostName(String hostName){  this.hostName = hostName; }
    @JsonProperty("totalMemory") public void setTotalMemory(long totalMemory){  this.totalMemory = totalMemory; }
    @JsonProperty("totalCPUCount") public void setTotalCPUCount(int totalCPUCount){  this.totalCPUCount = totalCPUCount; }
    @JsonProperty("totalDiskSpace") public void setTotalDiskSpace(long totalDiskSpace){  this.totalDiskSpace = totalDiskSpace; }
    @JsonProperty("osType") public void setOsType(String osType){  this.osType = osType; }
    @JsonProperty("osVersion") public void setOsVersion(String osVersion){  this.osVersion = osVersion; }

    @JsonProperty("lastHeartBeatTime") public void setLastHeartBeatTime(String lastHeartBeatTime){  this.lastHeartBeatTime = lastHeartBeatTime; }
    @JsonProperty("lastHeartBeatAsLongInMilliSeconds") public void setLastHeartBeatAsLongInMilliSeconds(long lastHeartBeatAsLongInMilliSeconds){  this.lastHeartBeatAsLongInMilliSeconds = lastHeartBeatAsLongInMilliSeconds;  }
    @JsonProperty("agentUpOrDownStatus") public void setAgentUpOrDownStatus(String agentUpOrDownStatus){  this.agentUpOrDownStatus = agentUpOrDownStatus; }

    @JsonProperty("timeOutDuration") public void setTimeOutDuration(String timeOutDuration){  this.timeOutDuration = timeOutDuration; }
    @JsonProperty("properties") public void setProperties(Properties properties){  this.properties = properties;}

    /**
     * Collects the three caller-supplied values; any not set stay null and reach the record as
     * null. A builder can be reused, each build giving a new record.
     */
    public static class AgentDetailsBuilder {
        private String tenantId= null;
        private String productName= null;
        private Properties properties= null;

        public AgentDetailsBuilder() {
        }

        /**
         * Assigns the tenant id associated with the agent.
         * @param tenantId
         */
        public AgentDetailsBuilder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public AgentDetailsBuilder productName(String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * Optional properties of the agent.
         * @param properties
         * @return this builder
         */
        public AgentDetailsBuilder properties(Properties properties) {
            this.properties = properties;
            return this;
        }

        public AgentDetails build() {
            return new AgentDetails(this);
        }
    }
}
