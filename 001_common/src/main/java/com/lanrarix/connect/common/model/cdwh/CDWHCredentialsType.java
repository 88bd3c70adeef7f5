package com.lanrarix.connect.common.model.cdwh;

/**
 * Possible CDWH Source/Target credentials types
 *
 *
 */
public enum CDWHCredentialsType {
	/**
	 * Fields can restrict themselves to a subset of these through CDWHCredentialsTypeSubset.
	 */
	DEFAULT,
	S3_ACCESSKEY,
	S3_SESSIONTOKEN,
	AZURE_ACCESSTOKEN,
	AZURE_SASTOKEN,
	GCS_SERVICEACCOUNT;
}
