/*
 * Turns each incoming JSON request into a response and publishes it to the configured producer
 * topic. executeMessage parses the text into an AgentMessage, stamps the request time, picks a
 * CommandService by the payload's command type, and runs it on the payload JSON. buildResponse
 * then rewrites that same object in place as a response. On a parse or runtime failure, the catch
 * block extracts an error text and builds a string-format response instead. publishMessage stamps
 * the response time and sends the serialized message.
 */
package com.lanrarix.connect.hub.agent.latest.executor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.hub.agent.latest.command.CommandService;
import com.lanrarix.connect.hub.agent.latest.config.ModuleConfiguration;
import com.lanrarix.connect.hub.agent.latest.kafka.producer.MessageProducer;
import com.lanrarix.connect.hub.agent.latest.model.AgentMessage;
import com.lanrarix.connect.hub.agent.latest.model.RequestStatusEnum;
import com.lanrarix.connect.hub.agent.latest.util.DateUtil;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class CommandMessageServiceImpl implements CommandMessageService {

    /**
     * Spring injects every CommandService bean here; getCommand searches them in list order.
     */
    private final List<CommandService> commandServiceList;
    private final MessageProducer messageProducer;
    private final ModuleConfiguration moduleConfiguration;

    private static final String JSON_FORMAT = "json";
    private static final String STRING_FORMAT = "String";
    /**
     * With FAIL_ON_UNKNOWN_PROPERTIES off, extra fields in incoming JSON are skipped instead of
     * failing the parse; the same mapper also serializes the outgoing message.
     */
    private ObjectMapper objectMapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Matches the enum name case-insensitively, and the first match wins if two services share a
     * type. No match throws an IllegalStateException naming the type. A null type throws a
     * NullPointerException.
     */
    public CommandService getCommand(String commandType) throws IllegalStateException {

        return commandServiceList.stream()
                .filter(command -> commandType.equalsIgnoreCase(command.commandType().name()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Unknown command type: " + commandType));
    }

    /**
     * Called through the Spring proxy, this runs on the asyncExecutor pool, so the caller does not
     * wait for the command.
     */
    @Async("asyncExecutor")
    @Override
    public void executeMessage(String message) {

        log.info("Received  request for {}", message);
        // Declared before the try so that the catch block and publishMessage can reach it; if
        // readValue throws, this empty instance is what remains.
        AgentMessage agentMessage = new AgentMessage();
        try {
            agentMessage = objectMapper.readValue(message, AgentMessage.class);

            agentMessage.getTimeStamp().setTargetModuleRequestTime(DateUtil.currentTime());
            // An unknown type throws IllegalStateException, which the catch below handles as a
            // RuntimeException.
            CommandService command = getCommand(agentMessage.getPayload().getCommandType());
            JsonNode response = command.execute(agentMessage.getPayload().getJson());
            buildResponse(agentMessage, response, null);
        } catch (JsonProcessingException | RuntimeException ex) {
            // The error text is chosen in this order: the exception's own CommonRuntimeException
            // error, then its cause's, then the cause's message, then the exception's own message.
            // Example: getCommand("FOO") throws with no cause, so errMsg becomes "Unknown command
            // type: FOO".
            String errMsg = null;
            if (ex instanceof CommonRuntimeException) {
                errMsg = ((CommonRuntimeException) ex).getError().getError();
            } else if (ex.getCause() instanceof CommonRuntimeException) {
                errMsg = ((CommonRuntimeException) ex.getCause()).getError().getError();
            } else {
                errMsg =
                        Optional.ofNullable(ex.getCause())
                                .map(Throwable::getMessage)
                                .orElse(ex.getMessage());
            }
            log.error(
                    "Error thrown while processing command {}, {}",
                    agentMessage.getPayload().getCommandType(),
                    errMsg,
                    ex);
            buildResponse(agentMessage, null, errMsg);
        }
        // Reached once either the success branch or the catch block has finished, so handled
        // errors are published too.
        publishMessage(agentMessage);
    }

    private void publishMessage(AgentMessage agentMessage) {

        // Stamped just before serialization, so the gap from the request time covers parsing and
        // the command run.
        agentMessage.getTimeStamp().setTargetModuleResponseTime(DateUtil.currentTime());
        try {
            messageProducer.publishMessage(
                    moduleConfiguration.getProducerTopic(),
                    objectMapper.writeValueAsString(agentMessage));
        } catch (JsonProcessingException e) {
            // A serialization failure is only logged, and nothing is sent.
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Status is set to COMPLETED on both paths. Format is json when a result exists, otherwise
     * String. Body holds the error text, or null on success, and json holds the result.
     */
    private void buildResponse(
            AgentMessage agentMessage, JsonNode jsonResponse, String body)
    {
        agentMessage.getHeader().setMessageType("RESPONSE");
        agentMessage.getHeader().setRequestStatus(RequestStatusEnum.COMPLETED.name());
        if (jsonResponse != null) {
            agentMessage.getPayload().setFormat(JSON_FORMAT);
        } else {
            agentMessage.getPayload().setFormat(STRING_FORMAT);
        }
        agentMessage.getPayload().setBody(body);
        agentMessage.getPayload().setJson(jsonResponse);

        // swap source and target so the response goes back to the requester
        String source = agentMessage.getSource().getModuleName();
        agentMessage.getSource().setModuleName(agentMessage.getTarget().getModuleName());
        agentMessage.getTarget().setModuleName(source);
    }
}
