/*
 * Change-selector command that crops logs and adds no parameters of its own.
 */
package com.lanrarix.connect.common.model.command;

public class ChangeSelectorCropLogsCommandBuilder extends ChangeSelectorProcessCommandBuilder<ChangeSelectorCropLogsCommandBuilder> {

    @Override
    public CommandInfo build() {
        // The action is added before super.build(), so the built command carries the value
        // "crop_logs".
        addParameter(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE, "crop_logs");
        return super.build();
    }

    @Override
    protected ChangeSelectorCropLogsCommandBuilder getThis() {
        return this;
    }
}
