/*
 * Runs agent command requests. It first checks the request's compatibility info against this
 * build's version, then parses the request into a Command, injects the clients that command's base
 * type needs, runs it and stamps a status on the response. Success gets an OK status, and a
 * CommonRuntimeException keeps its own error, given a 500 status and FAILED return code only when
 * it has no status code. Any other exception becomes a new 500 FAILED error, and an incompatible
 * version yields the same kind of error without running anything. Two atomic counters track
 * requests in flight and in total across concurrent calls.
 */
package com.lanrarix.connect.hub.agent.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.exceptions.CommonError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.ResponseStatus;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.CommandReturnCode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.CompatibilityInfo;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.client.JobControllerLongTimeoutClient;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.command.CDWHCommandBase;
import com.lanrarix.connect.hub.agent.command.Command;
import com.lanrarix.connect.hub.agent.command.CommandSpec;
import com.lanrarix.connect.hub.agent.command.SQDCommandBase;
import com.lanrarix.connect.hub.agent.command.ShareCommandBase;
import com.lanrarix.connect.hub.agent.i18n.Messages;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CommandExecutorServiceImpl implements CommandExecutorService {

	/**
	 * Defaults to an empty string when the property is unset; it names this service in OK statuses
	 * and in the context appended to the status.
	 */
	@Value("${spring.application.name:}")
	String applicationName;

	Messages messages;

	CDCShareListenerHelper shareListenerHelper;
	JobControllerClient jobControllerClient;
	JobControllerLongTimeoutClient jobControllerLongTimeoutClient;
	SQDataClient sqDataClient;
	ObjectMapper objectMapper;
	BuildInfo buildInfo;

	/**
	 * Incremented on entry and decremented in the finally block, so it stays balanced even when
	 * the command throws; it is read only for debug logging.
	 */
	private AtomicInteger numberOfConcurrentRequests = new AtomicInteger(0);
	/**
	 * Counts every compatible request since startup and is never decremented.
	 */
	private AtomicLong totalNumberOfRequest = new AtomicLong(0);

	public CommandExecutorServiceImpl(CDCShareListenerHelper shareListenerHelper, JobControllerClient jobControllerClient,
			JobControllerLongTimeoutClient jobControllerLongTimeoutClient, SQDataClient sqDataClient, ObjectMapper objectMapper, BuildInfo buildInfo, Messages messages) {
		this.messages = messages;
		this.objectMapper = objectMapper;
		this.shareListenerHelper = shareListenerHelper;
		this.jobControllerClient = jobControllerClient;
		this.jobControllerLongTimeoutClient = jobControllerLongTimeoutClient;
		this.sqDataClient = sqDataClient;
		this.buildInfo = buildInfo;
	}

	@Override
	public CommandResponse executeRequest(CommandRequest request) {
		log.debug("Received request to process..");
		log.trace("Request is: {}",request);
		CommandResponse response = new CommandResponse();
		// Stays UNKNOWN_COMMAND in the final log line when the request carries no command or is
		// rejected as incompatible.
		CommandType commandType = CommandType.UNKNOWN_COMMAND;
		final CompatibilityInfo requestCompatibilityInfo = request.getCompatibilityInfo();
		// An incompatible request never touches the counters and is never parsed.
		if(requestCompatibilityInfo.isCompatible(buildInfo.getVersion())) {
			try {
				totalNumberOfRequest.incrementAndGet();
				numberOfConcurrentRequests.incrementAndGet();
				log.debug("Processing request number: {}", totalNumberOfRequest.longValue());
				log.debug("Serving {} concurrent requests.", numberOfConcurrentRequests.intValue());
				log.debug("Command Request type: {}", request.getType());
				if (request.getCommand() != null){
					commandType = request.getCommand().getType();
					log.info("Running command: {}", commandType);
				}
				response = parseAndExecute(request);
				// Replaces whatever status the command put on its response with an OK status.
				response.setStatus(ResponseStatus.getOkResponseStatus(applicationName));
			} catch (CommonRuntimeException e){
				response.setStatus(e.getError());
				// The error on the exception is the same object just set on the response, so
				// filling in defaults here also updates the response. An error that already has a
				// status code is left unchanged.
				if (e.getError() != null && e.getError().getStatusCode() == null){
					e.getError().setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
					e.getError().setReturnCode(CommandReturnCode.FAILED);
				}
			}  catch (Exception e){
				// Any exception that is not a CommonRuntimeException ends here and is reported
				// with a 500 status code.
				CommonError error = CommonErrorUtil.createCommandResponseError(e);
				error.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
				error.setReturnCode(CommandReturnCode.FAILED);
				response.setStatus(error);
			}
			finally {
				numberOfConcurrentRequests.decrementAndGet();
				// Appends the application name to the status context on the success path and on
				// both error paths.
				if (response != null && response.getStatus() != null)
					response.getStatus().appendContext(applicationName);
			}
		}
		else {
			// A rejected request gets a localized message naming this build's version, with FAILED
			// and 500, and still reaches the shared status log line.
			final CommonError error = new CommonError();
			error.setError(messages.versionIncompatibleError(buildInfo.getVersion()));
			error.setReturnCode(CommandReturnCode.FAILED);
			error.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());

			response.setStatus(error);
		}
		log.info("Response status for command {}: {}", commandType, response.getStatus());
		return response;
	}

	public CommandResponse execute(Command command){
		// Every command gets the build info. Dependencies are then injected by base type in this
		// order, so a command matching none of the three bases runs with build info only.
		command.setBuildInfo(buildInfo);
		if (command instanceof ShareCommandBase) {
			ShareCommandBase shareCmd = (ShareCommandBase) command;
			shareCmd.setListenerHelper(shareListenerHelper);
			shareCmd.setJobControllerClient(jobControllerClient);
			shareCmd.setJobControllerLongTimeoutClient(jobControllerLongTimeoutClient);
		} else if (command instanceof CDWHCommandBase) {
			CDWHCommandBase cdwhCmd = (CDWHCommandBase) command;
			cdwhCmd.setJobControllerClient(jobControllerClient);
			cdwhCmd.setJobControllerLongTimeoutClient(jobControllerLongTimeoutClient);
		} else if (command instanceof SQDCommandBase){
			SQDCommandBase sqdCmd = (SQDCommandBase) command;
			sqdCmd.setSqDataClient(sqDataClient);
		}
		return command.execute();
	}

	public CommandResponse parseAndExecute(CommandRequest request){
		// The spec chosen from the request does the JSON-to-Command parsing, so it needs the
		// shared ObjectMapper set before parse is called.
		CommandSpec commandSpec = CommandSpec.createCommandSpec(request);
		log.debug("command spec of type {} created for request {}",commandSpec.getType(),request.getCommand());
		commandSpec.setObjectMapper(objectMapper);
		final Command command = commandSpec.parse(request.getCommand());
		log.debug("command spec parsed successfully");
		return execute(command);
	}
}
