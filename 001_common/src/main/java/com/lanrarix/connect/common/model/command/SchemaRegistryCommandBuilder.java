/*
 * Abstract builder that adds database type, connection URL and config file parameters on top of
 * the runtime server settings. It defines no build(), so the command type comes from the parent or
 * from a subclass.
 */
package com.lanrarix.connect.common.model.command;

public abstract class SchemaRegistryCommandBuilder<T extends SchemaRegistryCommandBuilder> extends RuntimeServerCommandInfoBuilder<T> {

    public T withDatabaseType(String databaseType) {
        this.addParameter(CommandArgumentName.DATABASE_TYPE, databaseType);
        return (T) this.getThis();
    }

    public T withConnectionUrl(String connectionUrl) {
        this.addParameter(CommandArgumentName.DATABASE_CONNECTION_URL, connectionUrl);
        return (T) this.getThis();
    }

    public T withConfigFile(String configFile) {
        this.addParameter(CommandArgumentName.CONFIG_FILE, configFile);
        return (T) this.getThis();
    }
}
