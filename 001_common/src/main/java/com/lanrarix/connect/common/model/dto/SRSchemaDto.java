/*
 * Describes a schema by name, type and list of fields; it can be built with the Lombok builder or
 * either generated constructor.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SRSchemaDto implements Serializable {

    private static final long serialVersionUID = 4394752424528432594L;
    private String name;
    private String type;
    private List<SRSchemaFieldDto> fields;
}
