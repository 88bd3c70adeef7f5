/*
 * Dispatches SQData pipeline commands from the request JSON. The action field selects one of seven
 * operations (commit, deploy, start, stop, script validation, delete, logs). Each builds its own
 * request DTO from the shared agent DTO and sends it to the host service address that DTO carries.
 * The response body from the SQData client is converted back to JSON for the caller. Unknown
 * actions, malformed JSON and client errors all end as a CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.SQDataDataflowAction;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataCommitDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeleteDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeployDTO;
import com.lanrarix.connect.common.model.dto.SQDataPipelineLogsDTO;
import com.lanrarix.connect.common.model.dto.SQDataScriptValidateDTO;
import com.lanrarix.connect.common.model.dto.SQDataStartDTO;
import com.lanrarix.connect.common.model.dto.SQDataStopDTO;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import java.net.URI;
import java.util.Locale;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SQDataPipelineProcessCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final SQDataClient sqDataClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			// All seven cases derive their request DTO from this one binding of the incoming
			// request.
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
			ResponseEntity<SQDResponseDTO> resp = null;

			// The action is uppercased with an English locale before lookup, so "script_validate"
			// resolves to SCRIPT_VALIDATE; an unrecognised name makes valueOf throw an
			// IllegalArgumentException, which the catch below wraps.
			switch (SQDataDataflowAction.valueOf(commonAgentDto.getAction().toUpperCase(Locale.ENGLISH))) {

			case COMMIT:
				SQDataCommitDTO sqDataCommitDTO = new SQDataCommitDTO(commonAgentDto);
				resp = sqDataClient.sqdPipelineCommit(URI.create(sqDataCommitDTO.getHostServiceAddress()),
						sqDataCommitDTO);
				break;

			case DEPLOY:
				SQDataDeployDTO sqDataDeployDTO = new SQDataDeployDTO(commonAgentDto);
				resp = sqDataClient.sqdPipelineDeploy(URI.create(sqDataDeployDTO.getHostServiceAddress()),
						sqDataDeployDTO);
				break;

			case START:
				SQDataStartDTO sqDataStartDTO = new SQDataStartDTO(commonAgentDto);
				resp = sqDataClient.sqdPipelineStart(URI.create(sqDataStartDTO.getHostServiceAddress()),
						sqDataStartDTO);

				break;

			case STOP:
				SQDataStopDTO sqDataStopDTO = new SQDataStopDTO(commonAgentDto);
				resp = sqDataClient.sqdPipelineStop(URI.create(sqDataStopDTO.getHostServiceAddress()),
						sqDataStopDTO);
				break;

			case SCRIPT_VALIDATE:
				SQDataScriptValidateDTO scriptValidateDTO = new SQDataScriptValidateDTO(commonAgentDto);
				resp = sqDataClient.sqdScriptValidate(URI.create(scriptValidateDTO.getHostServiceAddress()),
						scriptValidateDTO);
				break;

			case DELETE:
				SQDataDeleteDTO sqDataDeleteDTO = new SQDataDeleteDTO(commonAgentDto);
				resp = sqDataClient.sqdPipelineDelete(URI.create(sqDataDeleteDTO.getHostServiceAddress()),
						sqDataDeleteDTO);
				break;

			case LOGS:
				// Logs is the only case that passes options as separate arguments besides the DTO:
				// the project id, whether daemon logs are included, the page size, and separate
				// page numbers for daemon logs and pipeline logs.
				SQDataPipelineLogsDTO sqDataLogsDTO = new SQDataPipelineLogsDTO(commonAgentDto);
				resp = sqDataClient.sqdGetPipelineLogs(
						URI.create(sqDataLogsDTO.getHostServiceAddress()),
						sqDataLogsDTO, sqDataLogsDTO.getProjectId(),
						sqDataLogsDTO.isIncludeDaemon(),
						sqDataLogsDTO.getPageSize(),
						sqDataLogsDTO.getDaemonLogPageNum(),
						sqDataLogsDTO.getPipelineLogPageNum()
						);
				break;

			}
			// resp stays null only when the enum holds an action that none of the cases above
			// handles.
			if (resp == null) {
				throw new CommandException(
						String.format("Invalid SQData Pipeline action provided:%s", commonAgentDto.getAction()));
			}
			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			// Wrapping gives callers one exception type whatever the underlying failure was.
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.SQDPIPELINEPROCESS;
	}
}
