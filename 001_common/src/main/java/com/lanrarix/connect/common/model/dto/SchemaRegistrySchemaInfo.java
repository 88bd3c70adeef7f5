/*
 * A response payload describing one schema version: its compatibility, its type, its id and the
 * schema text itself.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One version of a schema registry schema.
 */
@Data
@NoArgsConstructor
public class SchemaRegistrySchemaInfo implements ResponsePayLoad {

    private static final long serialVersionUID = -4588283904911097194L;
    private String version;
    private String compatibility;
    private String type;
    private String id;
    private String schema;
}
