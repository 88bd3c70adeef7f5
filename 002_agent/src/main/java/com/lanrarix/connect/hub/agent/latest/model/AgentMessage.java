/*
 * Models a request or reply envelope that Jackson reads from and writes to JSON. It carries a
 * header of identifiers and status, a payload, source and target modules, timestamps and an
 * optional error. Null fields are left out when writing, and unknown properties are ignored when
 * reading. Every part except the error starts as an empty object, so callers can set nested fields
 * without null checks.
 */
package com.lanrarix.connect.hub.agent.latest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
@Getter
public class AgentMessage {
  /**
   * Holds this default until a version read from the JSON replaces it through the setter.
   */
  private String version = "0.1";
  /**
   * The parts start empty, so a request whose JSON can't be read still gets an error reply.
   */
  private Header header = new Header();
  private Payload payload = new Payload();
  private Module source = new Module();
  private Module target = new Module();
  private TimeStamp timeStamp = new TimeStamp();
  /**
   * Stays null unless a failure is recorded, so the NON_NULL rule keeps it out of the JSON.
   */
  private Error error;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  public static class Header {
    private String virtualId;
    private String agentId;
    private String workSpaceId;
    private String requestId;
    private String messageType;
    private String timeToExpire;
    private String channel;
    private String requestStatus;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  public static class Payload {
    private String format;
    private String commandType;
    private String body;
    /**
     * Holds a parsed JSON tree next to the text body, and is left out of the output when null.
     */
    private JsonNode json;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  public static class Module {
    private String moduleName;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  public static class TimeStamp {
    private String postOfficeRequestTime;
    private String postOfficeResponseTime;
    private String mailboxRequestTime;
    private String mailboxResponseTime;
    private String mailboxModuleRequestTime;
    private String mailboxModuleResponseTime;
    private String targetModuleRequestTime;
    private String targetModuleResponseTime;
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @Getter
  @Setter
  public static class Error {
    /**
     * Being a primitive int, this is always written, with 0 when it was never set.
     */
    private int status;
    private Map<String, List<String>> validationMessage;
  }
}
