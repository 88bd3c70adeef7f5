/*
 * Builds a DELETELOGSBUNDLE command for a runtime server that names a task and a logs bundle.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.utils.StringUtils;

public class DeleteLogsBundleDtoCommandBuilder extends RuntimeServerCommandInfoBuilder<DeleteLogsBundleDtoCommandBuilder> {
    public DeleteLogsBundleDtoCommandBuilder withTaskName(String taskName) {
        addParameter(CommandArgumentName.TASK_NAME, taskName);
        return getThis();
    }

    public DeleteLogsBundleDtoCommandBuilder withBundleName(String bundleName) {
        // Only the bundle name passes through StringUtils.encodeContent before it is stored, while
        // the task name is stored raw, so the two values reach the command in different forms.
        addParameter(CommandArgumentName.BUNDLE_NAME, StringUtils.encodeContent(bundleName));
        return getThis();
    }

    @Override
    protected DeleteLogsBundleDtoCommandBuilder getThis() {
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.DELETELOGSBUNDLE);
        return commandInfo;
    }

}
