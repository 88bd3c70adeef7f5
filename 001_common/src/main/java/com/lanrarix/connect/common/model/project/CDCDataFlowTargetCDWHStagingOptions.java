/*
 * Plain constants for the cloud warehouse staging type, the S3, Azure and GCS credential kinds,
 * and whether GCS uses the data connection's service account.
 */
package com.lanrarix.connect.common.model.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With XmlAccessType.NONE, JAXB binds no fields or properties by default. Each constant is just
 * its name.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public enum CDCDataFlowTargetCDWHStagingOptions
{
    CDWH_STAGING_TYPE_GCS,
    CDWH_STAGING_TYPE_S3,
    CDWH_STAGING_TYPE_AZURE,
    CDWH_STAGING_TYPE_LOCAL,
    S3_KEYS,
    S3_SESSIONTOKEN,
    AZURE_SASTOKEN,
    AZURE_SHAREDKEY,
    GCS_SERVICEACCOUNT,
    GCS_AUTH_USE_DATACONNECTION_SERVICEACCOUNT_TRUE,
    GCS_AUTH_USE_DATACONNECTION_SERVICEACCOUNT_FALSE
}
