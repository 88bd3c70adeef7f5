package com.lanrarix.connect.common.model.monitoring.status;

import java.util.Locale;

/**
 * Level of an engine alert, with the numeric value sent beside its name (higher is more severe).
 */
public enum AlertLevel {
    TRACE(5000),
    INFO(20000),
    ERROR(40000);

    private final int level;

    AlertLevel(int level) {
        this.level = level;
    }

    public int toInt() {
        return level;
    }

    /**
     * The level named by the text, ignoring case; the default when the text is null or names no
     * level.
     */
    public static AlertLevel toLevel(String name, AlertLevel defaultLevel) {
        if (name == null) {
            return defaultLevel;
        }
        for (AlertLevel alertLevel : values()) {
            if (alertLevel.name().equals(name.trim().toUpperCase(Locale.ROOT))) {
                return alertLevel;
            }
        }
        return defaultLevel;
    }
}
