/*
 * Adds replication-user name, password and target-only setters to DB2 LUW metabase builders. Each
 * stores its argument through addParameter and returns getThis() cast to T, so calls chain on the
 * concrete subclass.
 */
package com.lanrarix.connect.common.model.command;

public abstract class CommonDB2LUWMetabaseCommandBuilder<T extends DB2LUWMetabaseCommandBuilder> extends DB2LUWMetabaseCommandBuilder<T> {

    public T withDbRepUserName(String repUserName) {
        addParameter(CommandArgumentName.DATABASE_REP_USER, repUserName);
        return (T) getThis();
    }

    public T withDbRepPassword(String repPassword) {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return (T) getThis();
    }

    /**
     * The flag is taken as a String and stored unconverted; setting it twice keeps only the second
     * value.
     */
    public T withMetabaseTargetOnly(String metabaseTargetOnly) {
        addParameter(CommandArgumentName.METABASE_TARGET_ONLY, metabaseTargetOnly);
        return (T) getThis();
    }
}
