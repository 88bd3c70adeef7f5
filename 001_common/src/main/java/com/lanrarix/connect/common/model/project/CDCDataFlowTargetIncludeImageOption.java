/*
 * Lists the row image choices: after image only, both images, or separate images.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTargetIncludeImageOption {

    AFTER_ONLY,
    BOTH,
    SEPARATE;

}
