/*
 * Maps each encryption choice to its XML keyword, which getXmlKeyword returns; for example, NONE
 * gives "none".
 */
package com.lanrarix.connect.common.model.dataconnection;

/**
 * Enumeration for connection encryption options
 *
 */
public enum ConnectionEncryptionOption {
    S3_AES_256("AES256"),
    S3_AWS_KMS("aws-kms"),
    NONE("none");

    ConnectionEncryptionOption(String xmlKeyword) {
        this.xmlKeyword = xmlKeyword;
    }

    String xmlKeyword;

    public String getXmlKeyword() {
        return xmlKeyword;
    }
}
