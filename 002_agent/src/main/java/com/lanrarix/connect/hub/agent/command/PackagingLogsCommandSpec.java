/*
 * Parses the PACKAGELOGS command into a PackagingLogsCommand. The constructor registers eight
 * required arguments. parse copies each parameter into a PackageLogsDto, marks it specified and
 * removes it from the command's parameter list, then calls validateSpec. The bundle name is
 * checked against LABEL_PATTERN. The log list is converted from either a list of server entries or
 * a whole LogMetadataList, and either may arrive as JSON maps. Each of these two checks throws
 * CommandParsingException at the first fault.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.LogServerMetadataList;
import com.lanrarix.connect.common.model.dto.PackageLogsDto;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackagingLogsCommandSpec extends CommandSpec {

    /**
     * Matches one or more ASCII letters, digits, dots, underscores or hyphens and nothing else:
     * "bundle_1.0-a" matches, while "my bundle" (it has a space) and "" do not.
     */
    public static final String LABEL_PATTERN = "^[a-zA-Z0-9._-]+$";

    public PackagingLogsCommandSpec() {
        super(CommandType.PACKAGELOGS, "Package the given list of logs");
        addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", true,
                null, "1a2b3c");
        addCommandArg(CommandArgumentName.PROJECT_NAME, "the name of the project", true,
                null, "myProject");
        addCommandArg(CommandArgumentName.AGENT_ID, "the id of the agent", true,
                null, "4d5e6f");
        addCommandArg(CommandArgumentName.AGENT_NAME, "the name of the agent", true,
                null, "4d5e6f");
        addCommandArg(CommandArgumentName.BUNDLE_NAME, "bundle name", true,
                null, "myBundle");
        addCommandArg(CommandArgumentName.DESCRIPTION, "a quick description of the bundle", true,
                null, "this is my bundle description");
        addCommandArg(CommandArgumentName.AUTHOR, "author", true,
                null, "user@email.com");
        // The example "[]" is an empty list, which convertParameter turns into an empty server
        // list.
        addCommandArg(CommandArgumentName.LOG_METADATA_LIST, "the list of files to package", true,
                null, "[]");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        PackageLogsDto packageLogsDto = buildPackageLogsDto(commandInfo);

        // Runs after buildPackageLogsDto so that it sees the specified flags set while the
        // parameters were read.
        validateSpec();
        return new PackagingLogsCommand(packageLogsDto);

    }

    /**
     * Each parameter is removed from commandInfo's own list as it is read, so the caller's
     * CommandInfo is left empty and a second call reads nothing. A repeated option overwrites the
     * earlier value.
     */
    protected PackageLogsDto buildPackageLogsDto(CommandInfo commandInfo) {
        PackageLogsDto packageLogsDto = new PackageLogsDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

            // Options without a case here are ignored, but they are still marked and removed
            // below.
            switch (option) {
                case PROJECT_ID:
                    packageLogsDto.setProjectId(p.valueAsString());
                    break;
                case PROJECT_NAME:
                    packageLogsDto.setProjectName(p.valueAsString());
                    break;
                case AGENT_ID:
                    packageLogsDto.setAgentId(p.valueAsString());
                    break;
                case AGENT_NAME:
                    packageLogsDto.setAgentName(p.valueAsString());
                    break;
                case BUNDLE_NAME:
                    packageLogsDto.setBundleName(validateBundleName(p));
                    break;
                case DESCRIPTION:
                    packageLogsDto.setDescription(p.valueAsString());
                    break;
                case AUTHOR:
                    packageLogsDto.setAuthor(p.valueAsString());
                    break;
                case LOG_METADATA_LIST:
                    packageLogsDto.setLogMetadataList(convertParameter(p));
                    break;
                default:
                    break;
            }
            // only options with a registered argument are marked as specified
            markSpecified(option);
            paramItr.remove();
        }
        return packageLogsDto;
    }

    /**
     * Throws as soon as the name fails LABEL_PATTERN, passing along any messages already collected
     * rather than adding to them.
     */
    protected String validateBundleName(CommandParameter param) {
        String bundleName = param.valueAsString();
        if (!bundleName.matches(LABEL_PATTERN)) {
            throw new CommandParsingException(messages.invalidLabelCharacter(bundleName), getErrorMessageList());
        }
        return bundleName;
    }

    /**
     * Accepts either a List of LogServerMetadataList, which fills only the server list and leaves
     * the hub list unset, or a LogMetadataList, whose server and hub lists are both set on the
     * result; read from JSON, either comes as maps of their fields. Any other value type throws.
     * An empty List gives an empty server list.
     */
    protected LogMetadataList convertParameter(CommandParameter param) {
        // Read from JSON (the REST endpoint), a LogMetadataList arrives as a map.
        Object value = param.getValue() instanceof Map
                ? objectMapper.convertValue(param.getValue(), LogMetadataList.class) : param.getValue();
        LogMetadataList valueAsLogMetadataList = new LogMetadataList();
        List<LogServerMetadataList> serverMetadataLists = new ArrayList<>();

        // Each element must be a LogServerMetadataList or a map of its fields. The first other
        // element, null included, throws out of forEach and stops the conversion.
        if (value instanceof List<?>) {
            List<?> valueAsList = (List<?>) value;
            valueAsList.forEach((element) -> {
                if (element instanceof LogServerMetadataList) {
                    serverMetadataLists.add((LogServerMetadataList) element);
                    return;
                }
                if (element instanceof Map) {
                    serverMetadataLists.add(objectMapper.convertValue(element, LogServerMetadataList.class));
                    return;
                }
                String elementType = element == null ? "null" : element.getClass().toString();
                throw new CommandParsingException(
                        messages.invalidListElement(String.valueOf(element), elementType, value.toString(),
                                param.getOption(), "String"
                        ),
                        getErrorMessageList()
                );
            });
            valueAsLogMetadataList.setServerMetadataList(serverMetadataLists);
        } else if (value instanceof LogMetadataList) {
            valueAsLogMetadataList.setServerMetadataList(((LogMetadataList) value).getServerMetadataList());
            valueAsLogMetadataList.setHubMetadataList(((LogMetadataList) value).getHubMetadataList());
        } else {
            // For example, a plain String value ends up here.
            String elementType = value.getClass().toString();
            throw new CommandParsingException(
                    messages.invalidOptionType(value.toString(), elementType, param.getOption(), "LogMetadataList"),
                    getErrorMessageList()
            );
        }
        return valueAsLogMetadataList;
    }

}
