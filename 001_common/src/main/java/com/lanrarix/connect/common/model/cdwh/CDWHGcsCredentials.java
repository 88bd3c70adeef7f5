/*
 * Holds Google Cloud Storage credentials: a service account key plus the credentials type.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHGcsCredentials implements Serializable {

    private static final long serialVersionUID = -6247532119144455110L;
    /**
     * The constraint admits only DEFAULT or GCS_SERVICEACCOUNT.
     */
    @CDWHCredentialsTypeSubset(anyOf = {CDWHCredentialsType.DEFAULT, CDWHCredentialsType.GCS_SERVICEACCOUNT})
    private CDWHCredentialsType type;
    private String serviceAccountKey;
}
