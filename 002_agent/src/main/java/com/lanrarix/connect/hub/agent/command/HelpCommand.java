package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.HelpResponsePayLoad;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;

/**
 * This command provides information about the set of other commands that can be
 * used
 */
@EqualsAndHashCode(callSuper = true)
public class HelpCommand extends Command {

	private final List<CommandSpec> commands;

	public HelpCommand(List<CommandSpec> commands) {
		this.commands = commands;
	}

	/**
	 * Execute the command
	 * 
	 * @return command response
	 */
	@Override
	public CommandResponse execute() {
		// LinkedHashMap keeps the order of the given list or of CommandType.values().
		Map<CommandType, Object> commandUsage = new LinkedHashMap<>();
		// A null or empty list means general help: a one-line description of every command type.
		if(commands != null && !commands.isEmpty()) {
			// show the full usage of the given commands, otherwise the descriptions of all commands
			for (CommandSpec spec : commands) {
				// Hidden specs are left out even when they are asked for by name.
				if (!spec.isHidden()) {
					commandUsage.put(spec.getType(), spec.usage());
				}
			}
		}
		else {
			for (CommandType type : CommandType.values()) {
				CommandSpec commandSpec = CommandSpec.getCommandSpec(type);
				// Types with no registered spec are skipped.
				if (commandSpec != null && !commandSpec.isHidden()) {
					commandUsage.put(type, commandSpec.getDescription());
				}
			}
		}
		CommandResponse response = new CommandResponse();
		response.setResponse(new HelpResponsePayLoad(commandUsage));
		return response;
	}
}
