/*
 * Builds a REMOVESQLSERVERMETABASE command from the inherited SQL Server metabase settings plus
 * the repository user password. It then stamps that type onto the CommandInfo the parent builds.
 */
package com.lanrarix.connect.common.model.command;

public class RemoveSQLServerMetabaseCommandBuilder extends SQLServerMetabaseCommandBuilder<RemoveSQLServerMetabaseCommandBuilder>{

    public RemoveSQLServerMetabaseCommandBuilder withDbRepPassword(String repPassword){
        this.addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.REMOVESQLSERVERMETABASE);
        return commandInfo;
    }

    @Override
    protected RemoveSQLServerMetabaseCommandBuilder getThis() {
        return this;
    }
}
