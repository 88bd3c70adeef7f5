/*
 * Abstract common parent for the CDWH commands; it adds no state.
 */
package com.lanrarix.connect.hub.agent.command;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public abstract class CDWHCommandBase extends Command {
    protected CDWHCommandBase() {
    }

}
