/*
 * Two choices: include or exclude row metadata.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCRowMetadataOption {
    INCLUDE,
    EXCLUDE
}
