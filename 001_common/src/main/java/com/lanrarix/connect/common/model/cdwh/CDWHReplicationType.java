/*
 * Request types; Jackson maps each constant to its annotated name, so SYNCHRONIZE travels as
 * synchronization.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum CDWHReplicationType {
        @JsonProperty("copy") COPY,
        @JsonProperty("synchronization") SYNCHRONIZE,
        @JsonProperty("replication") REPLICATION;
}
