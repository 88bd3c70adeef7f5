/*
 * Serializable Lombok data holder describing a warehouse target: name, database type, optional
 * per-platform settings and the schema used for work tables.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHTarget implements Serializable {

    private static final long serialVersionUID = 7937323199458168368L;
    private String targetName;
    private CDWHDatabaseType type;
    /**
     * NON_NULL leaves each unset platform object out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHSnowflake snowflake;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHGoogleBigQuery bigquery;
    private String workTableSchema;
}
