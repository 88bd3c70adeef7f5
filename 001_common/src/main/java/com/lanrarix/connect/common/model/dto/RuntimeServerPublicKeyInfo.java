/*
 * Serializable response payload carrying a single public key string, with Lombok constructors and
 * accessors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RuntimeServerPublicKeyInfo implements ResponsePayLoad {
	private static final long serialVersionUID = -6558796145782029751L;
	private String publicKey;

}
