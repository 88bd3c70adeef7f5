/*
 * Describes a staging area: its kind, a directory, and one credentials object per cloud storage
 * kind, with Lombok-generated accessors.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHStaging implements Serializable {

    private static final long serialVersionUID = 4508984359557048662L;

    private CDWHStagingType type;
    private String directory;

    /**
     * Credentials objects that are null are omitted from written JSON, so only those set appear in
     * the output.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHS3Credentials s3Credentials;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHAzureCredentials azureCredentials;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private CDWHGcsCredentials gcsCredentials;
}
