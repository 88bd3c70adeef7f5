/*
 * A response payload giving a Snowflake warehouse's name, state, cluster type and cluster size,
 * all as text.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SnowflakeWarehouse implements ResponsePayLoad {

    private static final long serialVersionUID = -398059224838241842L;
    private String name;
    private String state;
    private String clusterType;
    private String clusterSize;
}
