/*
 * Turns a HELP request into a HelpCommand that holds the specs of the commands named in its
 * COMMAND_NAME parameters. The constructor declares that single argument. parse walks the
 * request's parameters and resolves each named command to its spec. It then runs spec validation
 * and wraps the collected list.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HelpCommandSpec extends CommandSpec {
    
    protected HelpCommandSpec() {
        super(CommandType.HELP,"Help usage. Run HELP with command-name: COMMAND parameter for more " +
                "help information about a command");
        
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.COMMAND_NAME,
                "name of command to get the help for",false);
        // The arity of 1000 goes on the single COMMAND_NAME argument, and the parse loop below
        // adds one spec for every COMMAND_NAME parameter it meets.
        arg.setArity(1000);
        arg.setExampleValue("VERIFYSERVERCONNECTION");
        arguments.put(CommandArgumentName.COMMAND_NAME,arg);
    }
    
    @Override
    public Command parse(CommandInfo commandInfo) {
        // The list stays empty when the request is null, has no parameters or has no COMMAND_NAME
        // parameter, and HelpCommand then receives an empty list.
        List<CommandSpec> commands = new ArrayList<>();
        if (commandInfo != null && commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                // Parameters with any other option are passed over without error.
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                if (CommandArgumentName.COMMAND_NAME == option) {
                    try {
                        // Names are upper-cased with the root locale before
                        // CommandType.valueOf, so "help" and "HELP" both match.
                        commands.add(getCommandSpec(CommandType.valueOf(p.valueAsString().toUpperCase(Locale.ROOT))));
                    } catch (IllegalArgumentException e) {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // CommandType. For example, "foo" becomes "FOO", matches nothing and is
                        // reported through unknownCommandName("foo").
                        throw new InvalidParameterException(messages.unknownCommandName(p.valueAsString()));
                    }
                }
            }
        }
        // Validation runs even when no command name was given.
        validateSpec();
        return new HelpCommand(commands);
    }
}
