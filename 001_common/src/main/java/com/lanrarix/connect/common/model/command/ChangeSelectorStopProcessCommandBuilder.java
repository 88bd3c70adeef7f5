/*
 * Change-selector command that stops the process, marking its action "stop".
 */
package com.lanrarix.connect.common.model.command;

public class ChangeSelectorStopProcessCommandBuilder extends ChangeSelectorProcessCommandBuilder<ChangeSelectorStopProcessCommandBuilder> {

    @Override
    public CommandInfo build() {
        // The action is added ahead of super.build(), so the base type is paired with this action.
        addParameter(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE, "stop");
        return super.build();
    }

    @Override
    protected ChangeSelectorStopProcessCommandBuilder getThis() {
        return this;
    }
}
