/*
 * Message formats with their output strings. AVRO's string is "AVROSCHEMA", not its name, so use
 * getValue instead of name().
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTargetMessageFormatOption {
    CSV("CSV"),
    JSON("JSON"),
    AVRO("AVROSCHEMA");

    private final String value;

    private CDCDataFlowTargetMessageFormatOption(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }
}
