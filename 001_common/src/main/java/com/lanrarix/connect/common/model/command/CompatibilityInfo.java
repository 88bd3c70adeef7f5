/*
 * Carries the agent version a command was built for and a minimum engine version, with Lombok
 * generating accessors, equals, hashCode and toString. The no-argument constructor fills both
 * fields from the default constants. isCompatible consults only the agent version and never reads
 * engineMinRequired.
 */
package com.lanrarix.connect.common.model.command;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompatibilityInfo implements Serializable {
    private static final long serialVersionUID = 5427583183508065784L;

    public static final String DEFAULT_MIN_AGENT_VERSION = "0.1.3";
    public static final String DEFAULT_MIN_ENGINE_VERSION = "5.8.04";

    private String agentBuilt;
    private String engineMinRequired;

    public CompatibilityInfo(String agentBuilt, String engineMinRequired) {
        this.agentBuilt = agentBuilt;
        this.engineMinRequired = engineMinRequired;
    }

    public CompatibilityInfo() {
        this(DEFAULT_MIN_AGENT_VERSION, DEFAULT_MIN_ENGINE_VERSION);
    }

    /**
     * Compares only the first two dot-separated parts, major first, then minor when the majors are
     * equal; e.g. built "0.1.3", current "0.1.9" gives true (0==0, 1<=1), current "0.2.0" gives false.
     */
    public boolean isCompatible(String currAgentVersion) {
        String[] builtVersion = this.agentBuilt.split("\\.");
        // Each version needs at least two numeric dot-separated parts: "1" throws
        // ArrayIndexOutOfBoundsException, "1.x" throws NumberFormatException, and a null argument
        // throws on split.
        String[] currentVersion = currAgentVersion.split("\\.");

        return (Integer.parseInt(currentVersion[0]) < Integer.parseInt(builtVersion[0])) ||
                (Integer.parseInt(currentVersion[0]) == Integer.parseInt(builtVersion[0]) &&
                        Integer.parseInt(currentVersion[1]) <= Integer.parseInt(builtVersion[1]));
    }
}
