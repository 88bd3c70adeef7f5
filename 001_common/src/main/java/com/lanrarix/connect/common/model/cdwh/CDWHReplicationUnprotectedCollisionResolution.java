/*
 * Collision resolutions, each naming the side taken as correct; Jackson uses the snake_case names
 * shown.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum CDWHReplicationUnprotectedCollisionResolution {
    @JsonProperty("target_correct") TARGET_CORRECT,
    @JsonProperty("source_correct") SOURCE_CORRECT;
}
