/*
 * Carries the request data for agent operations as a Jackson bean, with Lombok generating
 * accessors and both constructors. Null fields are left out of JSON output, and unknown incoming
 * properties are ignored. Callers send flat fields, which the three initiate methods fold into
 * nested capture objects. Those methods read the fields' current values, so the fields must be set
 * before the call, and each call replaces any nested object already present.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanrarix.connect.common.model.command.SQDParameter;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAgentDto {
    RuntimeServer runtimeServer;
    CDCDatabaseConnection dataConnection;
    String catalogPattern;
    String schemaPattern;
    String tablePattern;
    String topicNamePattern;
    String subject;
    String topic;
    List<TopicConfiguration> topicConfigurations;
    List<SRSchemaConfigDto> srSchemaConfigDtoList;
    String projectId;
    String serverName;
    String action;
    String dataFlowName;
    String resume;
    String forceDelete;
    ShareProjectDeployDto projectDeployDto;
    ChangeSelectorInfo csInfo;
    String csName;
    String logEntries;
    String warmStart;
    String receiver;
    String sequence;
    String dataConnectionName;
    List<String> tableList;
    String actionType;
    TableCaptureInfo tableCaptureInfo;
    Map<String,Map<String,List<String>>> tableMap;
    String mainframeCaptureAgent;
    private CDCZOSCaptureInfo cdczosCaptureInfo;
    List<String> dataConnectionList;
    ServerCaptureInfo serverCaptureInfo;
    String index;
    String columnName;
    String projectName;
    private String runtimeServerHost;
    /**
     * Primitive int, long and boolean fields can never be null, so NON_NULL always writes them, as
     * 0 or false when unset.
     */
    private int runtimeServerPort;
    private String privateKey;
    private String hostServiceAddress;
    String payload;
    String entrypoint;
    String payloadFormat;
    String pipelineName;
    String pipelineId;
    int pipelineVersion;
    boolean validate;
    boolean includeDaemon;
    private List<SQDParameter> parameters;
    private List<String> logOptions;
    private String logLevel;
    private long pageSize;
    /**
     * Boxed page numbers stay null when absent and are left out of JSON, unlike pageSize, which
     * defaults to 0.
     */
    Integer daemonLogPageNum;
    Integer pipelineLogPageNum;
    boolean autoStart;

    public void initiateChangeSelectorInfo(){
        csInfo= new ChangeSelectorInfo();
        csInfo.setCsName(csName);
        // Boolean.valueOf yields true only for "true" in any letter case; null, "yes" or "1" all
        // give false.
        csInfo.setCsWarmStart(Boolean.valueOf(warmStart));
        csInfo.setCsReceiver(receiver);
        csInfo.setCsSequence(sequence);
    }

    public void initiateProcessTables(){
        tableCaptureInfo=new TableCaptureInfo();
        tableCaptureInfo.setTableList(tableList);
        tableCaptureInfo.setTableMap(tableMap);
        // The table capture's server name comes from dataConnectionName, not from the serverName
        // field.
        tableCaptureInfo.setServerName(dataConnectionName);
    }

    public void initiateProcessDataConnections(){
        serverCaptureInfo=new ServerCaptureInfo();
        serverCaptureInfo.setDataConnectionList(dataConnectionList);
    }
}
