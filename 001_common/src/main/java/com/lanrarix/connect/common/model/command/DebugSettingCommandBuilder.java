/*
 * Builds a DEBUGSETTING command for a runtime server, carrying a project id, a host label and the
 * chosen DebugSetting.
 */
package com.lanrarix.connect.common.model.command;

public class DebugSettingCommandBuilder extends RuntimeServerCommandInfoBuilder<DebugSettingCommandBuilder> {

    public DebugSettingCommandBuilder withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return this.getThis();
    }

    public DebugSettingCommandBuilder withSetting(DebugSetting setting) {
        // The enum constant itself is stored, not its getValue() string, so a reader of this
        // parameter receives a DebugSetting rather than text.
        addParameter(CommandArgumentName.DEBUG_SETTING, setting);
        return this.getThis();
    }

    public DebugSettingCommandBuilder withHostLabel(String hostLabel) {
        addParameter(CommandArgumentName.HOST_LABEL, hostLabel);
        return this.getThis();
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.DEBUGSETTING);
        return commandInfo;
    }

    @Override
    protected DebugSettingCommandBuilder getThis() {
        return this;
    }
}
