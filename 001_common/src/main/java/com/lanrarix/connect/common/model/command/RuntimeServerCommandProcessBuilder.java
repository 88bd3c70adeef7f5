/*
 * Abstract base for commands that act on a named runtime server within a project; it records the
 * project id and server name. Its build() marks every result as PROCESSRUNTIMESERVER unless a
 * subclass overrides build(). Subclasses supply getThis() for chaining.
 */
package com.lanrarix.connect.common.model.command;

public abstract class RuntimeServerCommandProcessBuilder<T extends RuntimeServerCommandProcessBuilder> extends CommandInfoBuilder {

    public T withProjectId(String projectId) {
        this.addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public T withServerName(String serverName){
        this.addParameter(CommandArgumentName.RUNTIME_SERVER_NAME, serverName);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROCESSRUNTIMESERVER);
        return commandInfo;
    }

    protected abstract T getThis();
}
