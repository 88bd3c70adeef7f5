package com.lanrarix.connect.common.model.command;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A named parameter handed to an SQData script.
 */
@Data
@NoArgsConstructor
public class SQDParameter implements Serializable {

    private static final long serialVersionUID = -7370938606536020731L;
    private String name;
    private String value;
}
