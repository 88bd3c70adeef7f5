/*
 * Commit request that adds a payload, its format, an entrypoint, a pipeline name, a validate flag
 * and optional parameters to the base request. Several constructors fill it: one copies every
 * field from a CommonAgentDto, one sets only the payload fields, and two take server objects
 * through the parent constructor. Equality covers the parent's fields as well.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.command.SQDParameter;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes only this class's six fields and calls the parent's no-args
 * constructor, so the connection fields stay null or zero and the version stays "1.0.0".
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SQDataCommitDTO extends SQDRequestDTO {

	private String payload;
	
	private String entrypoint;
	
	private String payloadFormat;
	
	private String pipelineName;

	private boolean validate;
	
	private List<SQDParameter> parameters;

	/**
	 * Uses the inherited setters for the base fields; version is not copied and stays "1.0.0".
	 */
	public SQDataCommitDTO(CommonAgentDto commonAgentDto) {
		this.setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
		this.setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
		this.setPrivateKey(commonAgentDto.getPrivateKey());
		this.setHostServiceAddress(commonAgentDto.getHostServiceAddress());
		this.setProjectId(commonAgentDto.getProjectId());

		this.payload = commonAgentDto.getPayload();
		this.payloadFormat = commonAgentDto.getPayloadFormat();
		this.entrypoint = commonAgentDto.getEntrypoint();
		this.pipelineName = commonAgentDto.getPipelineName();
		this.validate = commonAgentDto.isValidate();
		this.parameters = commonAgentDto.getParameters();
	}
	
	/**
	 * Parameters here run entrypoint before payloadFormat; connection fields and parameters remain
	 * unset.
	 */
	public SQDataCommitDTO(String payload, String entrypoint, String payloadFormat, String pipelineName, boolean validate) {
		this.payload = payload;
		this.entrypoint = entrypoint;
		this.payloadFormat = payloadFormat;
		this.pipelineName = pipelineName;
		this.validate = validate;
	}

	/**
	 * The argument order here is payloadFormat before entrypoint, the reverse of the constructor
	 * above, so swapped strings will compile without error.
	 */
	public SQDataCommitDTO(RuntimeServer server, SQDataServer sqDataServer, String projectId, String payload,
						   String payloadFormat, String entrypoint, String pipelineName, boolean validate) {
		super(server, sqDataServer, projectId);
		this.payload = payload;
		this.payloadFormat = payloadFormat;
		this.entrypoint = entrypoint;
		this.pipelineName = pipelineName;
		this.validate = validate;
	}

	public SQDataCommitDTO(RuntimeServer server, SQDataServer sqDataServer, String projectId, String payload,
						   String payloadFormat, String entrypoint, String pipelineName, boolean validate, List<SQDParameter> parameters) {

		// Delegates all shared setup, then attaches the parameter list reference.
		this(server, sqDataServer, projectId, payload, payloadFormat, entrypoint, pipelineName, validate);
		this.parameters = parameters;
	}
}
