package com.lanrarix.connect.common.model.project;

/**
 * Marker interface for target metadata.
 */
public interface TargetMetadataInfo {
}
