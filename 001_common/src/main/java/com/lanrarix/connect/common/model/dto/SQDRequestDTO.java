/*
 * Serializable base request that tells an agent which runtime server to reach (host, port, key),
 * which host service to use and which project is involved. Subclasses add request-specific fields.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.project.SQDataServer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SQDRequestDTO implements Serializable {
	
	private String runtimeServerHost;
	
	private int runtimeServerPort;
	
	private String privateKey;
	
	private String hostServiceAddress;
	
	private String projectId;
	
	/**
	 * This initializer covers the no-args constructor and the custom one; Lombok's all-args
	 * constructor replaces it with its last argument.
	 */
	private String version = DEFAULT_SQD_REQ_VERSION;
	
	protected static final String DEFAULT_SQD_REQ_VERSION = "1.0.0";

	/**
	 * Copies host, port and private key from the server and the address from sqDataServer; version
	 * stays "1.0.0".
	 */
	public SQDRequestDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId) {
		this.runtimeServerHost = runtimeServer.getHost();
		this.runtimeServerPort = runtimeServer.getPort();
		this.privateKey = runtimeServer.getPrivateKey();
		this.hostServiceAddress = sqDataServer.getSqDataServerAddress();
		this.projectId = projectId;
	}

}
