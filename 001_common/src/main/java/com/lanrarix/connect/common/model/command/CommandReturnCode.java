/*
 * Outcome of a command, with just two values: FAILED and OK.
 */
package com.lanrarix.connect.common.model.command;

public enum CommandReturnCode {
    FAILED, OK
}
