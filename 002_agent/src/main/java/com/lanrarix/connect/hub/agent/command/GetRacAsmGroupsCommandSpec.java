/*
 * Declares the RAC ASM groups command, which takes only the common database connection arguments.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

import lombok.EqualsAndHashCode;

/**
 * This command is to get the ASM groups.
 *
 */
@EqualsAndHashCode(callSuper = true)
public class GetRacAsmGroupsCommandSpec extends DatabaseCommandSpecBase {

    public GetRacAsmGroupsCommandSpec() {
        super(CommandType.GETRACASMGROUPS, "Get RAC ASM Groups");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Fills the inherited server and connection fields, so it must come before the constructor
        // call.
        preParse(commandInfo);
        return new GetRacAsmGroupsCommand(server, databaseConnection);
    }

}
