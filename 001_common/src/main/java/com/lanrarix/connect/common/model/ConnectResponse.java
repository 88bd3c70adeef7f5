package com.lanrarix.connect.common.model;

import java.io.Serializable;

/**
 * Response from pipeline when performing various operations
 * 
 */
public interface ConnectResponse extends Serializable {
}
