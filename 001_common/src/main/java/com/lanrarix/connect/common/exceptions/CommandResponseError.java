/*
 * An error status sent back in a command response; Lombok's toString, equals and hashCode include
 * the inherited CommonError fields.
 */
package com.lanrarix.connect.common.exceptions;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The error carried by a command response.
 */
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CommandResponseError extends CommonError {

    private static final long serialVersionUID = -6722516315391000117L;
}
