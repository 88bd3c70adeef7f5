/*
 * Holds Azure credentials: an account name, an access token and a SAS token, plus the credentials
 * type.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHAzureCredentials implements Serializable {

    private static final long serialVersionUID = -3906954471823748099L;
    /**
     * The constraint admits only DEFAULT, AZURE_ACCESSTOKEN or AZURE_SASTOKEN.
     */
    @CDWHCredentialsTypeSubset(anyOf = {CDWHCredentialsType.DEFAULT, CDWHCredentialsType.AZURE_ACCESSTOKEN, CDWHCredentialsType.AZURE_SASTOKEN})
    private CDWHCredentialsType type;
    private String accountName;
    private String accessToken;
    private String sasToken;
}
