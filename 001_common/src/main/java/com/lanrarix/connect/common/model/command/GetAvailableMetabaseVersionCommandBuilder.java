/*
 * Builds a GETAVAILABLEMETABASEVERSION command on the metabase builder, needing only a metabase
 * name of its own.
 */
package com.lanrarix.connect.common.model.command;

public class GetAvailableMetabaseVersionCommandBuilder extends MetabaseCommandBuilder<GetAvailableMetabaseVersionCommandBuilder>{


    public GetAvailableMetabaseVersionCommandBuilder withMetabaseName(String metabaseName) {
        // Returns this directly rather than calling getThis(); both give the same object here.
        addParameter(CommandArgumentName.DATABASE_METABASE_NAME, metabaseName);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.GETAVAILABLEMETABASEVERSION);
        return commandInfo;
    }

    @Override
    protected GetAvailableMetabaseVersionCommandBuilder getThis() {
        return this;
    }

}
