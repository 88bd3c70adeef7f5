package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTrueFalseOption {
    /**
     * toString() gives TRUE/FALSE, getValue() gives "1"/"0"; the default maps use both forms.
     */
    TRUE("1"),
    FALSE("0");

    private final String value;

    /**
     * Construct a option with a specific Id String
     *
     */
    private CDCDataFlowTrueFalseOption(String value) {
        this.value = value;
    }

    /**
     * return the string value of the option Id
     *
     * @return String
     */
    public String getValue() {
        return value;
    }

}
