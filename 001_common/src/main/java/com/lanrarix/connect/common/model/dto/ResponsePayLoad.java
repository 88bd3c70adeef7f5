/*
 * Marker interface; implementers become Serializable response payloads.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

public interface ResponsePayLoad extends Serializable {

}
