/*
 * Request body with a type plus optional copy or replication options; Lombok generates accessors,
 * equals, hashCode and toString.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHRequest implements Serializable {

    private static final long serialVersionUID = -2954389382268022808L;

    private CDWHReplicationType type;

    /**
     * Jackson leaves a null options field out of the written JSON, here and below.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHCopyRequestOptions copyRequestOptions;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHReplicationRequestOptions replicationRequestOptions;
}
