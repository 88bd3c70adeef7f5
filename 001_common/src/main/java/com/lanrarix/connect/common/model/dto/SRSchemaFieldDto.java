package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A schema field; its type is a list of type names (a union).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SRSchemaFieldDto implements Serializable {

    private static final long serialVersionUID = -1410797703723672695L;
    private String name;
    private List<String> type;
    private Object defaultVal;
}
