/*
 * Lists runtime engine debug choices, each paired with the lowercase string that getValue()
 * returns.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Enum Runtime engine debug setting
 *
 */
public enum DebugSetting {
    DEBUG_SETTING_NONE("debug_setting_none"),
    ENABLE_RUNTIME_ENGINE_DEBUG("enable_debug"),
    ENABLE_ONLY_RUNTIME_ENGINE_DEBUG("enable_only_debug"),
    DISABLE_RUNTIME_ENGINE_DEBUG("disable_debug"),
    ENABLE_RUNTIME_ENGINE_SQL_DEBUG("enable_sql_debug"),
    ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG("enable_only_sql_debug"),
    DISABLE_RUNTIME_ENGINE_SQL_DEBUG("disable_sql_debug"),
    ENABLE_RUNTIME_ENGINE_BOTH("enable_both"),
    DISABLE_RUNTIME_ENGINE_BOTH("disable_both");

    /**
     * The string differs from name(): ENABLE_RUNTIME_ENGINE_BOTH carries "enable_both". Nothing
     * here maps a string back to a constant.
     */
    private String value;

    private DebugSetting(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
