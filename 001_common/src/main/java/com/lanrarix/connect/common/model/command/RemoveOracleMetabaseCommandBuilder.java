/*
 * Builds a REMOVEORACLEMETABASE command from the inherited Oracle connection settings plus the
 * repository password, tablespace names, root repository user and the options choosing what to
 * drop. These setters return this directly rather than getThis(), which yields the same object for
 * this concrete class. build() lets the parent assemble the CommandInfo and then sets its type.
 */
package com.lanrarix.connect.common.model.command;

public class RemoveOracleMetabaseCommandBuilder extends OracleMetabaseCommandBuilder<RemoveOracleMetabaseCommandBuilder> {

    public RemoveOracleMetabaseCommandBuilder withDbRepPassword(String repPassword){
        this.addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withTablespaceName(String tablespaceName){
        this.addParameter(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME, tablespaceName);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withTempTablespaceName(String tempTablespaceName){
        this.addParameter(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME, tempTablespaceName);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withRootRepUser(String rootRepUser){
        this.addParameter(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER, rootRepUser);
        return this;
    }

    /**
     * The four drop options are plain strings stored unchanged. Nothing here converts them from
     * booleans or checks their values.
     */
    public RemoveOracleMetabaseCommandBuilder withDropRepUser(String dropRepUser) {
        this.addParameter(CommandArgumentName.METABASE_DROP_REP_USER, dropRepUser);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withDropRootRepUser(String dropRootRepUser) {
        this.addParameter(CommandArgumentName.METABASE_DROP_ROOT_REP_USER, dropRootRepUser);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withDropTablespace(String dropTablespace) {
        this.addParameter(CommandArgumentName.METABASE_DROP_TABLESPACE, dropTablespace);
        return this;
    }

    public RemoveOracleMetabaseCommandBuilder withDropTempTablespace(String dropTempTablespace) {
        this.addParameter(CommandArgumentName.METABASE_DROP_TEMP_TABLESPACE, dropTempTablespace);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        // Setting the type after super.build() ensures the result is marked as an Oracle metabase
        // removal.
        commandInfo.setType(CommandType.REMOVEORACLEMETABASE);
        return commandInfo;
    }

    @Override
    protected RemoveOracleMetabaseCommandBuilder getThis() {
        return this;
    }
}
