/*
 * Response payload wrapping a list of SchemaInfo catalog and schema pairs; the list is null until
 * set through the constructor or setter.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaInfoList implements ResponsePayLoad {
    private static final long serialVersionUID = -2357393895468985755L;

    private List<SchemaInfo> schemas;
}
