/*
 * Names a BigQuery target by project ID and dataset, together with its Cloud Storage credentials.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHGoogleBigQuery implements Serializable {

    private static final long serialVersionUID = 7052508346564528104L;
    private String projectId;
    private String dataset;
    private CDWHGcsCredentials credentials;
}
