/*
 * A connection type that reuses CDCSnowflakeConnection unchanged, declaring no members of its own.
 */
package com.lanrarix.connect.common.adapter;

public class CDCCloudStagingConnection extends CDCSnowflakeConnection {

}
