/*
 * Defines ISORACLEUTF16CHARSETUSED with no extra arguments. parse fills server and connection via
 * preParse, then builds the command from them.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

import lombok.EqualsAndHashCode;

/**
 * Lombok equality includes the superclass fields, and this class adds none.
 */
@EqualsAndHashCode(callSuper = true)
public class IsOracleUtf16CharsetUsedCommandSpec extends DatabaseCommandSpecBase {

    public IsOracleUtf16CharsetUsedCommandSpec() {

        super(CommandType.ISORACLEUTF16CHARSETUSED, "Check if UTF-16 CHAR are used for this oracle database");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new IsOracleUtf16CharsetUsedCommand(server, databaseConnection);
    }
}
