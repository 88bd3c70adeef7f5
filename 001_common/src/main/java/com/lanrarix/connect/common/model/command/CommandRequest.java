/*
 * Request message carrying one CommandInfo and a CompatibilityInfo on top of ConnectRequest;
 * Lombok generates accessors, equals, hashCode and toString that include the superclass fields.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.ConnectRequest;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = true)
@Data
@AllArgsConstructor
public class CommandRequest extends ConnectRequest {

    public static final long serialVersionUID = 5427583183508065754L;
    CommandInfo command;
    CompatibilityInfo compatibilityInfo;

    /**
     * Always creates a fresh CompatibilityInfo, and the no-argument constructor passes an empty
     * CommandInfo, so only the all-arguments constructor can leave either field null.
     */
    public CommandRequest(CommandInfo commandInfo) {
        this.command = commandInfo;
        this.compatibilityInfo = new CompatibilityInfo();
    }

    public CommandRequest() {
    	this(new CommandInfo());
    }
}
