/*
 * Builds a GETDATABASESTABLEDETAILSINFO command. All of its parameters come from the inherited
 * connection setters and name patterns; this class adds only the type.
 */
package com.lanrarix.connect.common.model.command;

public class GetDatabaseTableDetailsInfoCommandBuilder extends DatabaseTableBaseCommandBuilder<GetDatabaseTableDetailsInfoCommandBuilder> {


    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.GETDATABASESTABLEDETAILSINFO);
        return commandInfo;
    }

    @Override
    protected GetDatabaseTableDetailsInfoCommandBuilder getThis() {
        return this;
    }
}
