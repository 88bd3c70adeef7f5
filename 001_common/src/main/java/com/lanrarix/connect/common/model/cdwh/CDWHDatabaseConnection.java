package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

/**
 * How the Cloud Applier signs in to the target warehouse.
 */
@Data
public class CDWHDatabaseConnection implements Serializable {

    private static final long serialVersionUID = -3684815691335561226L;
    private String url;
    private String user;
    private String password;
}
