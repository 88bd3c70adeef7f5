/*
 * Builds a GETINSTALLEDDB2IMETABASEVERSION command. Every parameter comes from the inherited DB2I
 * metabase setters; this class only fixes the type.
 */
package com.lanrarix.connect.common.model.command;

public class GetInstalledDB2IMetabaseVersionCommandBuilder extends DB2IMetabaseCommandBuilder<GetInstalledDB2IMetabaseVersionCommandBuilder>{

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.GETINSTALLEDDB2IMETABASEVERSION);
        return commandInfo;
    }

    @Override
    protected GetInstalledDB2IMetabaseVersionCommandBuilder getThis() {
        return this;
    }
}
