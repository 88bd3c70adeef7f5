/*
 * Change-selector command that fetches logs, optionally with a log-entries value, and marks the
 * action "get_logs".
 */
package com.lanrarix.connect.common.model.command;

public class ChangeSelectorGetLogsCommandBuilder extends ChangeSelectorProcessCommandBuilder<ChangeSelectorGetLogsCommandBuilder> {

    /**
     * The log entries are stored as the caller gives them, as a single string.
     */
    public ChangeSelectorGetLogsCommandBuilder withLogEntries(String logEntries) {
        addParameter(CommandArgumentName.CHANGE_SELECTOR_LOG_ENTRIES, logEntries);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        // The action type is added before super.build() runs, so the built command carries it.
        addParameter(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE, "get_logs");
        return super.build();
    }

    @Override
    protected ChangeSelectorGetLogsCommandBuilder getThis() {
        return this;
    }
}
