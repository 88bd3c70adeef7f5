/*
 * Builds an SQDPIPELINEPROCESS command for acting on a pipeline on a runtime server. It carries
 * the script payload and its format, the entry point, the action, parameters, validation, daemon
 * and auto-start flags, and paging settings for daemon and pipeline logs. Setters record named
 * parameters and return this, and build() stamps the type on the parent's CommandInfo.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.SQDataDataflowAction;

import java.util.List;

public class SQDataPipelineProcessCommandBuilder extends RuntimeServerCommandInfoBuilder<SQDataPipelineProcessCommandBuilder> {

    public SQDataPipelineProcessCommandBuilder withPayload(String payload) {
        // The payload is stored as given, with no encoding or compression, unlike the project
        // payloads in ProjectCommitDtoCommandBuilder.
        this.addParameter(CommandArgumentName.SQD_PAYLOAD, payload);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withPayloadFormat(String payloadFormat) {
        addParameter(CommandArgumentName.SQD_PAYLOAD_FORMAT, payloadFormat);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withPipelineName(String name) {
        addParameter(CommandArgumentName.DATAFLOW_NAME, name);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withProjectId(String id) {
        this.addParameter(CommandArgumentName.PROJECT_ID, id);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withEntrypoint(String file) {
        this.addParameter(CommandArgumentName.SQD_ENTRYPOINT, file);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withValidate(boolean value) {
        // Booleans, the page size and the page numbers here are stored as boxed values rather than
        // text. This differs from the runtime server setters, which convert their values to
        // strings.
        this.addParameter(CommandArgumentName.SQD_SCRIPT_VALIDATE, value);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withAction(SQDataDataflowAction value) {
        // The action is stored as its toString() text, so passing null throws
        // NullPointerException.
        this.addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, value.toString());
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withParameterList(List<SQDParameter> parameters) {
        this.addParameter(CommandArgumentName.SQD_PARAMETER_LIST, parameters);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withIncludeDaemon(boolean includeDaemon) {
        this.addParameter(CommandArgumentName.SQD_INCLUDE_DAEMON, includeDaemon);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withPageSize(long pageSize) {
        this.addParameter(CommandArgumentName.SQD_LOG_PAGE_SIZE_IN_KB, pageSize);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withDaemonPageNum(Integer daemonPageNum) {
        // The page numbers are Integer, so the signature accepts null and passes it straight to
        // addParameter.
        this.addParameter(CommandArgumentName.SQD_DAEMON_PAGE_NUM, daemonPageNum);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withPipelinePageNum(Integer pipelinePageNum) {
        this.addParameter(CommandArgumentName.SQD_PIPELINE_PAGE_NUM, pipelinePageNum);
        return this;
    }

    public SQDataPipelineProcessCommandBuilder withAutoStart(boolean autoStart) {
        this.addParameter(CommandArgumentName.AUTO_START_PIPELINE, autoStart);
        return this;
    }



    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.SQDPIPELINEPROCESS);
        return commandInfo;
    }

    @Override
    protected SQDataPipelineProcessCommandBuilder getThis() {
        return this;
    }

}
