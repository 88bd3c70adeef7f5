/*
 * Holds S3 credentials: access key, secret key, session token and region, plus the credentials
 * type.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHS3Credentials implements Serializable {

    private static final long serialVersionUID = -1587415303263635165L;
    /**
     * The constraint admits only DEFAULT, S3_ACCESSKEY or S3_SESSIONTOKEN.
     */
    @CDWHCredentialsTypeSubset(anyOf = {CDWHCredentialsType.DEFAULT, CDWHCredentialsType.S3_ACCESSKEY, CDWHCredentialsType.S3_SESSIONTOKEN})
    private CDWHCredentialsType type;
    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String region;
}
