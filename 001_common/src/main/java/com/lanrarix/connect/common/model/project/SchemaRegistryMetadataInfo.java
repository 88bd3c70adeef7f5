/*
 * Serializable holder for a list of Fields; the list stays null until it is set, since no default
 * is assigned.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fields of a schema registry schema.
 */
@Data
@NoArgsConstructor
public class SchemaRegistryMetadataInfo implements Serializable {

    private static final long serialVersionUID = 2730082748384213315L;
    private List<Fields> fields;
}
