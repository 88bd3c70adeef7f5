/*
 * Adds a database-type parameter to runtime-server commands for metabase subclasses, which supply
 * getThis() and the type.
 */
package com.lanrarix.connect.common.model.command;

public abstract class MetabaseCommandBuilder<T extends RuntimeServerCommandInfoBuilder>
        extends RuntimeServerCommandInfoBuilder<T>
{
    public T withDbType(String value)
    {
        // The value is a free String stored under DATABASE_TYPE and is not validated.
        addParameter(CommandArgumentName.DATABASE_TYPE, value);
        return getThis();
    }
}
