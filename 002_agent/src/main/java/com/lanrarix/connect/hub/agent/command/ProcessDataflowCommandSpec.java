/*
 * Parses the process-dataflow command parameters and returns a different command class for each
 * action: start, stop, enable capture, disable capture or delete queue. The constructor registers
 * the five accepted arguments. Parse reads each valid parameter into a field, marks it specified
 * and removes it from the command info's list, then runs validateSpec and picks the command from
 * the parsed action. The resume flag reaches only StartDataflowCommand, and the clear-queue flag
 * reaches only DeleteQueueCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lombok.EqualsAndHashCode;

/**
 * Parses the command line for process dataflow options and provides the command matching the action
 */
@EqualsAndHashCode(callSuper = true)
public class ProcessDataflowCommandSpec extends CommandSpec {

    /**
     * fields
     */
    private String projectId;
    private String dataflowName;
    /**
     * Kept as raw strings, not booleans, so the commands that take them receive the text as given,
     * or null if it was never supplied.
     */
    private String resume;
    private String forceDelete;
    private DataflowAction action;

    public ProcessDataflowCommandSpec() {
        super(CommandType.PROCESSDATAFLOW, "Processes the specified dataflow within project identified by project ID based on action");
        this.addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", true, null, "12345");
        this.addCommandArg(CommandArgumentName.DATAFLOW_NAME, "the name of the dataflow", true, null, "my-dataflow");
        this.addCommandArg(CommandArgumentName.DATAFLOW_RESUME_FLAG, "flag to determine if dataflow should resume when type is sync",
                false, null, "false");
        this.addCommandArg(CommandArgumentName.DATAFLOW_CLEAR_QUEUE_FLAG,"flag to determine if queue should be unconditionally cleared when action type is delete_queue",
                false, null, "false");
        // The accepted action strings, each the lower-case name of a DataflowAction constant
        // handled at the end of parse.
        Set<String> actionTypes = Collections.unmodifiableSet(
                new HashSet<>(Arrays.asList("start", "stop", "enable_capture", "disable_capture", "delete_queue")));
        this.addCommandArg(CommandArgumentName.DATAFLOW_ACTION_TYPE, "runtime server action type (start|stop|enable_capture|disable_capture|delete_queue)",
                true, actionTypes, "start");
    }

    /**
     * Performs argument parsing for a process dataflow command
     *
     * @param commandInfo
     * @return resulting command object
     */
    @Override
    public Command parse(CommandInfo commandInfo) {

        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();

        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            // Parameters that fail validation are skipped without being marked specified or
            // removed, so they stay in the command info's list.
            if (!validateParameter(p, getErrorMessageList())) {
                continue;
            }
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            if (option == CommandArgumentName.PROJECT_ID) {
                projectId = p.valueAsString();
            } else if (option == CommandArgumentName.DATAFLOW_NAME) {
                dataflowName = p.valueAsString();
            } else if (option == CommandArgumentName.DATAFLOW_RESUME_FLAG) {
                resume = p.valueAsString();
            } else if (option == CommandArgumentName.DATAFLOW_CLEAR_QUEUE_FLAG) {
                forceDelete = p.valueAsString();
            }
            else if (option == CommandArgumentName.DATAFLOW_ACTION_TYPE) {
                // Upper-cases with a fixed English locale so the result does not depend on the
                // default locale, e.g. "disable_capture" becomes DISABLE_CAPTURE. A string
                // matching no constant makes valueOf throw IllegalArgumentException.
                action = DataflowAction.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH));
            }
            // mark the argument as specified and remove the parameter from the list
            markSpecified(option);
            iter.remove();
        }

        // Validate the command
        validateSpec();

        // Return the command object
        Command commandSpec = null;
        if(action == DataflowAction.START){
            commandSpec = new StartDataflowCommand(projectId, dataflowName, resume);
        }
        else if(action == DataflowAction.STOP){
            commandSpec = new StopDataflowCommand(projectId, dataflowName);
        }
        else if(action == DataflowAction.ENABLE_CAPTURE){
            commandSpec = new EnableCaptureCommand(projectId, dataflowName);
        }
        else if(action == DataflowAction.DISABLE_CAPTURE){
            commandSpec = new DisableCaptureCommand(projectId, dataflowName);
        }
        else if(action == DataflowAction.DELETE_QUEUE){
            commandSpec = new DeleteQueueCommand(projectId, dataflowName, forceDelete);
        }
        // Null when no action was set, since none of the branches above match.
        return commandSpec;
    }
}
