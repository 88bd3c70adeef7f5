/*
 * Defines the log-listing command and turns incoming command info into a ListLogsDto. Project id
 * and file limit are plain arguments, and the runtime server list is a list argument whose
 * elements are normalised to RuntimeServerWithAs400LogsInfo. parse first builds the DTO, which
 * also flags each recognised argument as specified and drains the parameter list, and then calls
 * validateSpec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ListLogsDto;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerWithAs400LogsInfo;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListLogsCommandSpec extends CommandSpec {

    public ListLogsCommandSpec() {
        super(CommandType.LISTLOGS, "List logs for the given project or runtime servers");
        addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", false, null, "12345");
        addCommandArg(CommandArgumentName.LIMIT, "the limit of files to retrieve per type", false, null, "10");
        CommandArgumentSpec detailsArg = new CommandArgumentSpec(CommandArgumentName.RUNTIME_SERVERS,
                "the list of runtime servers to retrieve the logs from", true);
        detailsArg.setExampleValue("[]");
        arguments.put(CommandArgumentName.RUNTIME_SERVERS, detailsArg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        ListLogsDto listLogsDto = buildListLogsDto(commandInfo);
        // Called after buildListLogsDto so that whatever validateSpec checks, it sees the
        // specified flags that the loop has just set.
        validateSpec();

        return new ListLogsCommand(listLogsDto);
    }

    /**
     * Walks the parameters once and copies each recognised option into the DTO. A repeated option
     * overwrites the earlier value. For example, PROJECT_ID "12345" followed by LIMIT 10 gives
     * projectId "12345", fileLimit 10 and servers left unset, with both arguments flagged as
     * specified.
     */
    protected ListLogsDto buildListLogsDto(CommandInfo commandInfo){
        ListLogsDto listLogsDto = new ListLogsDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Options other than these three set no DTO field but are still flagged, if
            // registered, and removed below.
            switch (option) {
                case PROJECT_ID:
                    listLogsDto.setProjectId(p.valueAsString());
                    break;
                case RUNTIME_SERVERS:
                    listLogsDto.setServers(convertListParameter(p));
                    break;
                case LIMIT:
                    listLogsDto.setFileLimit(p.valueAsInt());
                    break;
            }
            // Only arguments registered in this spec's map get the specified flag, which keeps a
            // lookup miss from dereferencing null.
            if (arguments.get(option) != null){
                arguments.get(option).setSpecified(true);
            }
            // Each parameter is removed through the iterator after it is handled, so the command
            // info holds no parameters once the loop finishes normally.
            paramItr.remove();
        }
        return listLogsDto;
    }

    /**
     * Accepts only a List. Elements that are already RuntimeServerWithAs400LogsInfo are kept as
     * is, plain RuntimeServer elements are wrapped, and maps (servers read from JSON) are
     * converted. The result keeps element order, and an empty list gives an empty result.
     */
    protected List<RuntimeServerWithAs400LogsInfo> convertListParameter(CommandParameter param) {
        Object value = param.getValue();
        List<RuntimeServerWithAs400LogsInfo> convertedList = new ArrayList<>();
        if (value instanceof List) {
            List<?> valueAsList = (List<?>) value;
            valueAsList.forEach( element -> {
                if (element instanceof RuntimeServerWithAs400LogsInfo) {
                    convertedList.add((RuntimeServerWithAs400LogsInfo) element);
                }
                else if (element instanceof RuntimeServer) {
                    // A bare RuntimeServer is wrapped with null as the second constructor
                    // argument.
                    convertedList.add(new RuntimeServerWithAs400LogsInfo ((RuntimeServer) element, null));
                }
                else if (element instanceof Map) {
                    // A server read from JSON (the REST endpoint) arrives as a map.
                    convertedList.add(objectMapper.convertValue(element, RuntimeServerWithAs400LogsInfo.class));
                }
                else {
                    // A null element is reported with the type text "null", because calling
                    // getClass on it is not possible.
                    String elementType = element == null ? "null" : element.getClass().toString();
                    // The throw happens inside forEach, so the elements already converted are
                    // discarded and nothing is returned. For example, a list with one
                    // RuntimeServer and then the Integer 5 fails at the second element.
                    throw new CommandParsingException(messages.invalidListElement(String.valueOf(element), elementType, value.toString(), param.getOption(), "String"), getErrorMessageList());
                }
            });
            return convertedList;
        } else {
            // Reached when the value is not a List at all; the whole value is then reported, with
            // List<RuntimeServerWithAs400LogsInfo> named as the expected type.
            String elementType = value.getClass().toString();
            throw new CommandParsingException(messages.invalidListElement(value.toString(), elementType, value.toString(), param.getOption(), "List<RuntimeServerWithAs400LogsInfo>"), getErrorMessageList());
        }
    }
}
