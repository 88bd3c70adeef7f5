/*
 * Parses the PROCESSCDWHDATAFLOW command into one of three pipeline commands. The optional
 * dataflow name and project id go into a fresh CDWHCommandDto, and the required action decides
 * which command is built from that DTO. Each valid parameter is applied, marked specified and
 * removed from the command's list before validateSpec runs.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CDWHCommandDto;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class ProcessCDWHDataFlowCommandSpec extends CommandSpec {
    private CDWHCommandDto params;
    private DataflowAction action;

    public ProcessCDWHDataFlowCommandSpec() {
        super(CommandType.PROCESSCDWHDATAFLOW, "Processes the specified CDWH dataflow based on action");

        addCommandArg(CommandArgumentName.DATAFLOW_NAME, "the name of the dataflow", false,
                null, "my-dataflow");

        addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", false,
                null, "a1b2c3");

        // The allowed action strings are lower case; parse upper-cases them to match the
        // DataflowAction constants.
        Set<String> actionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("start", "stop",
                "delete_queue")));
        addCommandArg(CommandArgumentName.DATAFLOW_ACTION_TYPE, "runtime server action type (start|stop|delete_queue)",
                true,
                actionTypes, "start");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();
        // A new DTO is made on each parse call, so values from an earlier parse are not carried
        // into this one.
        params = new CDWHCommandDto();

        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            // An invalid parameter is skipped, neither applied nor marked specified, and only its
            // message is recorded.
            if (!validateParameter(p, getErrorMessageList())) {
                continue;
            }

            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

            if (option == CommandArgumentName.DATAFLOW_NAME) {
                params.setPipelineName(p.valueAsString());
            } else if (option == CommandArgumentName.PROJECT_ID) {
                params.setProjectId(p.valueAsString());
            } else if (option == CommandArgumentName.DATAFLOW_ACTION_TYPE) {
                // Upper-casing with Locale.ENGLISH maps, for example, "delete_queue" to
                // DELETE_QUEUE whatever the default locale is.
                action = DataflowAction.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH));
            }

            // Runs for every valid parameter, including options that matched none of the branches
            // above.
            markSpecified(option);
            iter.remove();
        }

        validateSpec();

        // start, stop and delete_queue each map to one command class; null is returned if action
        // was never set.
        Command commandSpec = null;
        if (action == DataflowAction.START) {
            commandSpec = new StartCDWHPipelineCommand(params);
        } else if (action == DataflowAction.STOP) {
            commandSpec = new StopCDWHPipelineCommand(params);
        } else if (action == DataflowAction.DELETE_QUEUE) {
            commandSpec = new DeleteCDWHQueueCommand(params);
        }

        return commandSpec;
    }
}
