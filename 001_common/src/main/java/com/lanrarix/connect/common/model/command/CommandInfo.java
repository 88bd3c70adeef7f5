package com.lanrarix.connect.common.model.command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A command: its type and its parameters, in the order they were given. The list is mutable, so
 * parsers may remove the parameters they consume.
 */
@Data
@NoArgsConstructor
public class CommandInfo implements Serializable {

    private static final long serialVersionUID = -3059718264329516613L;
    private CommandType type;
    private List<CommandParameter> parameters = new ArrayList<>();
}
