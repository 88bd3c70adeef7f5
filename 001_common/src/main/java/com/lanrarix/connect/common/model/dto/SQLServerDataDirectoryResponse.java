/*
 * Response payload holding one data directory path string, with Lombok accessors, equality and
 * empty or all-field constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SQLServerDataDirectoryResponse implements ResponsePayLoad{
    private static final long serialVersionUID = -8003810209074603495L;
    private String dataDirectory;
}
