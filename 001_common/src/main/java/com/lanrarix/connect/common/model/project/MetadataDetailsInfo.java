/*
 * Holds two string-keyed maps, one of schema registry info and one of target table definitions,
 * and stores and looks up schema registry entries by a key that joins a data connection id and a
 * schema id with ||.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dto.TableDetailsInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok generates a two-field constructor plus getters, setters, equals, hashCode and toString;
 * the no-arg constructor below starts both maps empty.
 */
@AllArgsConstructor
@Data
public class MetadataDetailsInfo implements Serializable {
    private static final long serialVersionUID = 2216932247596862727L;
    private static final String SEPARATOR = "||";

    private Map<String, SchemaRegistryMetadataInfo> schemaRegistryMetadataInfo;
    private Map<String, TableDetailsInfo> targetTableDefinitionMetadata;

    public MetadataDetailsInfo() {
        schemaRegistryMetadataInfo = new HashMap<>();
        targetTableDefinitionMetadata = new HashMap<>();
    }

    /**
     * Example: connection c1 and schema s2 give the key c1||s2; returns null if there is no entry
     * for it.
     */
    public SchemaRegistryMetadataInfo getSchemaRegistryInfo(String dataConnectionId, String schemaId) {
        return schemaRegistryMetadataInfo.get(dataConnectionId + SEPARATOR + schemaId);
    }

    public void putSchemaRegistryInfo(String dataConnectionId,
                                         String schemaId,
                                         SchemaRegistryMetadataInfo schemaRegistryInfo) {
        getSchemaRegistryMetadataInfo().put(dataConnectionId + SEPARATOR + schemaId, schemaRegistryInfo);
    }
}
