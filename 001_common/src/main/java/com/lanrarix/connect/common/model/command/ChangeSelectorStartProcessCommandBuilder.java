/*
 * Builds a change-selector start command: on top of the base identifiers it records optional
 * warm-start, receiver and sequence values, then marks the action "start".
 */
package com.lanrarix.connect.common.model.command;

public class ChangeSelectorStartProcessCommandBuilder extends ChangeSelectorProcessCommandBuilder<ChangeSelectorStartProcessCommandBuilder> {

    /**
     * Warm start is passed through as a string rather than a boolean, so the caller's exact text
     * is what gets stored.
     */
    public ChangeSelectorStartProcessCommandBuilder withWarmStart(String csWarmStart) {
        addParameter(CommandArgumentName.CHANGE_SELECTOR_WARM_START, csWarmStart);
        return getThis();
    }

    public ChangeSelectorStartProcessCommandBuilder withReceiver(String csReceiver) {
        addParameter(CommandArgumentName.CHANGE_SELECTOR_RECEIVER, csReceiver);
        return getThis();
    }

    public ChangeSelectorStartProcessCommandBuilder withSequence(String csSequence) {
        addParameter(CommandArgumentName.CHANGE_SELECTOR_SEQUENCE, csSequence);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        // "start" is added just before the base build, so the inherited PROCESSCHANGESELECTOR type
        // sits alongside this action.
        addParameter(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE, "start");
        return super.build();
    }

    @Override
    protected ChangeSelectorStartProcessCommandBuilder getThis() {
        return this;
    }
}
