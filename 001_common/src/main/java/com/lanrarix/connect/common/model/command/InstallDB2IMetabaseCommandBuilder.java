/*
 * Builds the command that installs a DB2 for i metabase. It adds a target-only flag to the
 * inherited DB2I metabase parameters and then sets INSTALLDB2IMETABASE as the type.
 */
package com.lanrarix.connect.common.model.command;

public class InstallDB2IMetabaseCommandBuilder
        extends DB2IMetabaseCommandBuilder<InstallDB2IMetabaseCommandBuilder>
{
    public InstallDB2IMetabaseCommandBuilder withMetabaseTargetOnly(String value)
    {
        // The flag is passed as a String, not a boolean, so any conversion of it happens outside
        // this builder.
        addParameter(CommandArgumentName.METABASE_TARGET_ONLY, value);
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after the parent builds the object.
        commandInfo.setType(CommandType.INSTALLDB2IMETABASE);
        return commandInfo;
    }

    @Override
    protected InstallDB2IMetabaseCommandBuilder getThis()
    {
        return this;
    }
}
