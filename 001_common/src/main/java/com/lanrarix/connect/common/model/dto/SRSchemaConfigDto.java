/*
 * A schema to register under a subject, with an id and a key; Lombok offers a builder beside the
 * no-argument and all-argument constructors.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A schema registry schema to create, under a subject.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SRSchemaConfigDto implements Serializable {

    private static final long serialVersionUID = -87944453382470932L;
    private String id;
    private String subject;
    private String key;
    private SRSchemaDto schema;
}
