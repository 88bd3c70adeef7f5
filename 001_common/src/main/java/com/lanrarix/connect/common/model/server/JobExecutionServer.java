/*
 * Describes a server that executes jobs: its identity, host, ports, TLS flag, key string, agent id
 * and an attached SQDataServer, all reached through plain getters and setters. Jackson can build
 * it with the implicit no-argument constructor and the setters, ignoring unknown JSON properties.
 * Fields missing from the input keep the initial values declared below.
 */
package com.lanrarix.connect.common.model.server;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobExecutionServer  implements Serializable {
  private static final long serialVersionUID = -8089986371654350301L;
  private String id;
  private String name;
  private String hostID;
  /**
   * Starts as COPY unless a setter or JSON input replaces it.
   */
  private JobExecutionServerType serverType = JobExecutionServerType.COPY;
  private boolean useSslTls = false;
  /**
   * altIpAddress, dataPort and pvtKey start as empty strings rather than null, so reading them
   * before any set gives "" and not null.
   */
  private String altIpAddress = "";
  private String dataPort = "";
  private String hostname;
  /**
   * Unlike the textual dataPort, this is a boxed Integer and stays null until set.
   */
  private Integer port;
  private String description;
  private String pvtKey = "";
  private String agentId;
  private SQDataServer sqDataServer;

  public String getId() {
    return id;
  }

  public void setHostID(String hostID) {
    this.hostID = hostID;
  }

  public String getHostID() {
    return hostID;
  }

  public void setId(String id) {
    this.id = id;
  }

  public JobExecutionServerType getServerType() {
    return serverType;
  }

  public void setServerType(JobExecutionServerType serverType) {
    this.serverType = serverType;
  }

  /**
   * Although it uses the get prefix instead of is, Jackson still maps it to the useSslTls
   * property.
   */
  public boolean getUseSslTls() {
    return useSslTls;
  }

  public void setUseSslTls(boolean useSslTls) {
    this.useSslTls = useSslTls;
  }

  public String getAltIpAddress() {
    return altIpAddress;
  }

  public void setAltIpAddress(String altIpAddress) {
    this.altIpAddress = altIpAddress;
  }

  public String getDataPort() {
    return dataPort;
  }

  public void setDataPort(String dataPort) {
    this.dataPort = dataPort;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public Integer getPort() {
    return port;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getPvtKey() {
    return pvtKey;
  }

  public void setPvtKey(String pvtKey) {
    this.pvtKey = pvtKey;
  }

  public String getAgentId() {
    return agentId;
  }

  public void setAgentId(String agentId) {
    this.agentId = agentId;
  }

  public SQDataServer getSqDataServer() {
    return sqDataServer;
  }

  public void setSqDataServer(SQDataServer sqDataServer) {
    this.sqDataServer = sqDataServer;
  }
}
