/*
 * Turns the parsed parameters of an interactive command into a command that starts or stops one
 * runtime server in a project. The constructor registers three required arguments. parse reads the
 * project ID, the server name and the action from the parameters and consumes each parameter it
 * accepts. It then calls validateSpec and picks StartRuntimeServerCommand or
 * StopRuntimeServerCommand from the parsed action.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.onpremise.core.model.RuntimeServerAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lombok.EqualsAndHashCode;

/**
 * Spec class to build a interactive command to start or stop a runtime server
 *
 */
@EqualsAndHashCode(callSuper = true)
public class ProcessRuntimeServerCommandSpec extends CommandSpec {

    private String projectId;
    private String serverName;
    private RuntimeServerAction action;
    /**
     * One immutable set shared by all instances. It holds the two accepted spellings and is passed
     * as the fourth argument when the action argument is registered.
     */
    private static Set<String> actionTypes =
        Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("start", "stop")));

    public ProcessRuntimeServerCommandSpec() {
        super(
            CommandType.PROCESSRUNTIMESERVER,
            "Start or stop the specified runtime server within project identified by project ID based on action");
        addCommandArg(
            CommandArgumentName.PROJECT_ID,
            "the id of the project",
            true,
            null,
            "12345");
        addCommandArg(
            CommandArgumentName.RUNTIME_SERVER_NAME,
            "the name of the runtime server",
            true,
            null,
            "my-servername");
        // Registered like the other two arguments, except that it passes actionTypes in place of
        // null.
        addCommandArg(
                CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE,
                "runtime server action type (start|stop)",
                true,
                actionTypes,
                "start");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();

        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            // A parameter that fails validation is skipped without markSpecified or remove, so it
            // stays in the caller's parameter list.
            if (!validateParameter(p, getErrorMessageList())) {
                continue;
            }
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            if (option == CommandArgumentName.PROJECT_ID) {
                this.projectId = p.valueAsString();
            } else if (option == CommandArgumentName.RUNTIME_SERVER_NAME) {
                this.serverName = p.valueAsString();
            } else if (option == CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE) {
                // The value is upper-cased with a fixed locale so the result does not depend on
                // the JVM default locale; "stop" becomes STOP. Any other text makes valueOf throw
                // IllegalArgumentException.
                this.action = RuntimeServerAction.valueOf(p.valueAsString().toUpperCase(Locale.ENGLISH));
            }
            markSpecified(option);
            // Removing through the iterator consumes the parameter from commandInfo's own list
            // without a ConcurrentModificationException.
            iter.remove();
        }
        validateSpec();

        Command commandSpec = null;
        // If validateSpec returns while action is still null, neither branch runs and parse
        // returns null.
        if(this.action == RuntimeServerAction.START) {
            commandSpec = new StartRuntimeServerCommand(projectId, serverName);
        }else if(this.action == RuntimeServerAction.STOP){
            commandSpec = new StopRuntimeServerCommand(projectId, serverName);
        }
        return commandSpec;
    }
}
