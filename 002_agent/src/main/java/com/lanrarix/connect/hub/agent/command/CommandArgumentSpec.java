/*
 * Describes one command argument: its name, help text, required and hidden flags, arity, an
 * example value and an optional set of allowed values, with Lombok generating accessors, equals,
 * hashCode and toString. The spec classes in this package register instances of it under a
 * CommandArgumentName. When a parameter arrives, the owning spec validates it with
 * validateParameter and then marks the argument specified. validateSpec afterwards reports a
 * required argument that never arrived.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.hub.agent.i18n.MessageLoader;
import com.lanrarix.connect.hub.agent.i18n.Messages;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class CommandArgumentSpec {
    protected CommandArgumentName argument;
    protected String description;
    protected boolean isRequired = false;
    protected boolean isHidden = false;
    /**
     * Set by the owning spec once a matching parameter has been consumed; validateParameter reads
     * it to detect a repeat.
     */
    protected boolean isSpecified = false;
    protected int arity = 1;
    protected Object exampleValue;
    /**
     * An empty set means any value is accepted.
     */
    private Set<String> validValues = new HashSet<>();
    /**
     * Taken from the MessageLoader singleton when each instance is built.
     */
    private Messages messages = MessageLoader.getSingleInstance().getMessage();

    public CommandArgumentSpec(CommandArgumentName argument, String description, boolean isRequired) {
        this(argument, description);
        this.isRequired = isRequired;
    }

    public CommandArgumentSpec(CommandArgumentName argument, String description) {
        this(argument);
        this.description = description;
    }

    public CommandArgumentSpec(CommandArgumentName argument) {
        this.argument = argument;
    }

    /**
     * If the argument's value is x, the description is topic name and the argument is required,
     * this yields x - topic name (required).
     */
    public String usageDescription() {
        String requiredText = isRequired ? " (required)" : "";
        return String.format("%s - %s%s", argument.getValue(), description, requiredText);
    }

    public CommandArgumentSpec addValidValue(String value) {
        validValues.add(value);
        return this;
    }

    public void validateSpec(List<String> errorMessageList) {
        if (this.isRequired() && !(this.isSpecified()))
            errorMessageList.add(messages.requiredArgumentIsMissing(this.argument.getValue()));
    }

    public boolean validateParameter(CommandParameter arg, List<String> errorMessageList) {
        boolean isValid = true;
        String option = arg.getOption();
        // The caller marks the argument specified only after this check, so only a second
        // occurrence is reported, and only when arity is 1 or less.
        if (this.isSpecified() && this.getArity()<=1) {
            errorMessageList.add(messages.duplicateParameterOption(option));
            isValid = false;
        }
        // With allowed values {a, b}, a parameter whose valueAsString is c adds an error and makes
        // the method return false.
        if(!(this.validValues.isEmpty()) && !(this.validValues.contains(arg.valueAsString()))){
            errorMessageList.add(messages.invalidOptionValue(arg.valueAsString(),option, this.validValues.toString()));
            isValid = false;
        }
        return isValid;
    }
}
