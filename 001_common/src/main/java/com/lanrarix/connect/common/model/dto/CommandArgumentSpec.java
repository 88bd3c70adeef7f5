package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanrarix.connect.common.model.command.CommandArgumentName;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * CommandArgumentSpec holds specs for command arguments that is dynamically sent to the frontend to get values from
 * the user and send to the server requesting for an action/command execution.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommandArgumentSpec {

    /**
     * argument is the name of this command argument
     */
    protected CommandArgumentName argument;

    /**
     * description is a short description on the usage and purpose of this argument
     */
    protected String description;

    /**
     * required notes if this argument is mandatory to be supplied/specified by the user.
     * Default value is false, meaning by default the arguments are optional.
     */
    protected boolean isRequired = false;

    /**
     * hidden marks the argument as a hidden argument that cannot be shown in places like autocomplete listings etc.
     */
    protected boolean isHidden = false;

    /**
     * isSpecified marks the argument as user supplied
     */
    protected boolean isSpecified = false;

    /**
     * Arity defines the max number of values the argument can take in a command execution. Default is 1.
     */
    protected int arity = 1;

    /**
     * exampleValue holds an example value for this argument
     */
    protected Object exampleValue;

    /**
     * validValues contains a set of possible values for the argument in case those are limited
     */
    private Set<String> validValues = new HashSet<>();

    /**
     * Every other constructor chains here, so all specs start optional, visible and unspecified,
     * with arity 1 and an empty validValues set. Under NON_NULL, a null description or
     * exampleValue is left out of the JSON, while the flags and arity are always written.
     */
    public CommandArgumentSpec(final CommandArgumentName argument) {
        this.argument = argument;
    }

    /**
     * isRequired keeps its false default, so the argument stays optional.
     */
    public CommandArgumentSpec(final CommandArgumentName argument, final String description) {
        this(argument);
        this.description = description;
    }

    /**
     * Chains through the two-argument form, so description is set before isRequired overrides the
     * false default.
     */
    public CommandArgumentSpec(final CommandArgumentName argument, final String description, final boolean isRequired) {
        this(argument, description);
        this.isRequired = isRequired;
    }
}
