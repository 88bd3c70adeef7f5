/*
 * Response payload pairing a catalog name with a schema name; both stay null when built with the
 * no-arg constructor.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaInfo implements ResponsePayLoad {

    private static final long serialVersionUID = 4996385458649461262L;

    private String catalog;
    private String schema;
}
