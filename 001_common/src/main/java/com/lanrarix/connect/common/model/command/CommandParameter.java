package com.lanrarix.connect.common.model.command;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One command parameter: the option name (a CommandArgumentName value) and its value. A value read
 * from JSON may arrive as text or as a JSON number or boolean, so the valueAs methods accept both.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommandParameter implements Serializable {

    private static final long serialVersionUID = 8318802040567402817L;
    private String option;
    private Object value;

    /**
     * The value's text, or null when there is no value.
     */
    public String valueAsString() {
        return value == null ? null : value.toString();
    }

    /**
     * A number is narrowed to int; text is parsed (NumberFormatException if it is no integer).
     * Null when there is no value.
     */
    public Integer valueAsInt() {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.valueOf(value.toString().trim());
    }

    /**
     * A number is widened to long; text is parsed (NumberFormatException if it is no integer).
     */
    public long valueAsLong() {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(valueAsString().trim());
    }

    /**
     * A Boolean as is; text is true only for "true", ignoring case. No value gives false.
     */
    public boolean valueAsBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(valueAsString());
    }
}
