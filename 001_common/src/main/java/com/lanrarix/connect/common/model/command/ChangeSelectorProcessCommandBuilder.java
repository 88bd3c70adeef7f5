/*
 * Shared base for change-selector commands: it records project id, runtime server name and
 * change-selector name. Each subclass adds its action type in build() and then calls this build().
 */
package com.lanrarix.connect.common.model.command;

public abstract class ChangeSelectorProcessCommandBuilder<T extends ChangeSelectorProcessCommandBuilder> extends CommandInfoBuilder {

    public T withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public T withServerName(String serverName) {
        addParameter(CommandArgumentName.RUNTIME_SERVER_NAME, serverName);
        return getThis();
    }

    public T withCsName(String csName) {
        addParameter(CommandArgumentName.CHANGE_SELECTOR_NAME, csName);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        // Every change-selector action shares the PROCESSCHANGESELECTOR type. Only the action-type
        // parameter that a subclass adds before this runs tells the actions apart.
        commandInfo.setType(CommandType.PROCESSCHANGESELECTOR);
        return commandInfo;
    }

    /**
     * Each subclass returns itself here, so the setters above return the concrete builder type.
     */
    abstract protected T getThis();
}
