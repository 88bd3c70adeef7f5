/*
 * Parses the PROCESSCHANGESELECTOR command. Project id, runtime server name and action are
 * required; selector name, warm-start flag, receiver, sequence and log-entry count are optional.
 * parse copies each valid parameter into a field, marks it specified and removes it from the
 * command. It then calls validateSpec and picks one of four change-selector command classes by
 * action, passing only the fields that action uses. None of the fields is reset, so they keep
 * their values between parse calls.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class ProcessChangeSelectorCommandSpec extends CommandSpec {
    private String projectId;
    private String serverName;
    private ChangeSelectorAction action;
    private String csName;
    private Boolean csWarmStart;
    private String csReceiver;
    private String csSequence;
    private Integer csLogEntries;
    /**
     * Lower-case action names, which parse upper-cases to the ChangeSelectorAction constants, e.g.
     * "get_logs" to GET_LOGS.
     */
    private static final Set<String> actionTypes = Collections
            .unmodifiableSet(new HashSet<>(Arrays.asList("start", "stop", "get_logs",
                    "crop_logs")));
    /**
     * Limits the warm-start flag to the literal strings true and false.
     */
    private static final Set<String> booleanTypes = Collections
            .unmodifiableSet(new HashSet<>(Arrays.asList("true", "false")));

    public ProcessChangeSelectorCommandSpec() {
        super(CommandType.PROCESSCHANGESELECTOR, "Start, stop, get logs or crop logs of the specified change selector " +
                "within project identified by project ID");

        addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", true, null, "12345");
        addCommandArg(CommandArgumentName.RUNTIME_SERVER_NAME, "the name of the runtime server", true, null,
                "my-servername");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE, "change selector action type (start|stop|get_logs|crop_logs)",
                true, actionTypes, "start");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_NAME, "change selector name", false, null, "QSQJRN");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_WARM_START, "should change selector perform a warm start", false,
                booleanTypes, "true");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_RECEIVER, "change selector receiver", false, null, "");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_SEQUENCE, "change selector sequence", false, null, "123456");
        addCommandArg(CommandArgumentName.CHANGE_SELECTOR_LOG_ENTRIES, "change selector log entries", false, null, "100");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Removing through the iterator drops each accepted parameter from the command's own list.
        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();

        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            // An invalid value is recorded as a validation error and is not parsed.
            if (!validateParameter(p, getErrorMessageList())) {
                continue;
            }

            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            switch (option) {
                case PROJECT_ID:
                    projectId = p.valueAsString();
                    break;
                case RUNTIME_SERVER_NAME:
                    serverName = p.valueAsString();
                    break;
                case CHANGE_SELECTOR_ACTION_TYPE:
                    action = ChangeSelectorAction.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH));
                    break;
                case CHANGE_SELECTOR_NAME:
                    csName = p.valueAsString();
                    break;
                case CHANGE_SELECTOR_WARM_START:
                    // Boolean.valueOf gives true only for "true" ignoring case, and false for
                    // anything else.
                    csWarmStart = Boolean.valueOf(p.valueAsString());
                    break;
                case CHANGE_SELECTOR_RECEIVER:
                    csReceiver = p.valueAsString();
                    break;
                case CHANGE_SELECTOR_SEQUENCE:
                    csSequence = p.valueAsString();
                    break;
                case CHANGE_SELECTOR_LOG_ENTRIES:
                    // A value such as "100" becomes 100; non-numeric text makes Integer.valueOf
                    // throw NumberFormatException.
                    csLogEntries = Integer.valueOf(p.valueAsString());
                    break;
                // Other valid options store nothing but are still marked specified and removed
                // below.
                default:
                    break;
            }
            markSpecified(option);
            iter.remove();
        }

        // Called after the loop so it sees every argument marked specified above.
        validateSpec();

        Command commandSpec = null;
        // Stop and crop-logs pass only the selector name, start adds warm-start, receiver and
        // sequence, and get-logs adds the entry count; optional values not given are passed as
        // null.
        switch (action) {
            case STOP:
                commandSpec = new ChangeSelectorStopCommand(projectId, serverName, csName);
                break;
            case START:
                commandSpec = new ChangeSelectorStartCommand(projectId, serverName, csName, csWarmStart, csReceiver,
                        csSequence);
                break;
            case GET_LOGS:
                commandSpec = new ChangeSelectorGetLogsCommand(projectId, serverName, csName, csLogEntries);
                break;
            case CROP_LOGS:
                commandSpec = new ChangeSelectorCropLogsCommand(projectId, serverName, csName);
                break;
            // Leaves commandSpec null for any action outside the four handled.
            default:
                break;
        }
        return commandSpec;
    }
}
