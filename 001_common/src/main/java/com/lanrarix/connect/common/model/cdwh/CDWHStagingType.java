/*
 * Staging kinds; with no Jackson annotations they are written under their constant names, such as
 * S3.
 */
package com.lanrarix.connect.common.model.cdwh;

public enum CDWHStagingType {
    S3, AZURE, GCS, LOCAL;
}
