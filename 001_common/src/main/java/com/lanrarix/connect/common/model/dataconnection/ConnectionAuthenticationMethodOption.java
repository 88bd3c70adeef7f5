/*
 * Pairs each authentication method with the text value that getValue returns. The constant's name
 * and its value differ; for example, S3_KEYS gives "Keys".
 */
package com.lanrarix.connect.common.model.dataconnection;

/**
 * Enumeration for authentication methods
 *
 */
public enum ConnectionAuthenticationMethodOption {

    S3_KEYS("Keys"),
    AZURE_SASTOKEN("SAS"),
    AZURE_SHAREDKEY("sharedKey"),
    AZURE_ACTIVE_DIR("AD"),
    GC_SERVICE_KEY_PATH("serviceAccountKey"),
    RUNTIME_ENVIRONMENT("Runtime");

    ConnectionAuthenticationMethodOption(String value) {
        this.value = value;
    }

    /**
     * Package-private and set only by the constructor, so each constant's value stays fixed.
     */
    String value;

    public String getValue() {
        return value;
    }
}
