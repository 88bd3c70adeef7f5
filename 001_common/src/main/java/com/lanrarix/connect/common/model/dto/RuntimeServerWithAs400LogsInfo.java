/*
 * Extends RuntimeServer with a list of AS400 source log metadata entries. It converts in both
 * directions: the constructor copies connection fields from a plain server and adds the logs, and
 * extractRuntimeServer builds a plain server back without them. Equality also compares the
 * inherited fields.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.project.AS400SourceLogMetadataInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class RuntimeServerWithAs400LogsInfo extends RuntimeServer {
	
	private static final long serialVersionUID = 3061240581440305629L;
	private List<AS400SourceLogMetadataInfo> as400SourceLogMetadataInfo;
	
	/**
	 * Reads seven fields from the given server (type, name, host, port, altIP and both SSL flags);
	 * a null server throws NullPointerException.
	 */
	public RuntimeServerWithAs400LogsInfo(RuntimeServer server, List<AS400SourceLogMetadataInfo> as400SourceLogMetadataInfo) {
		this.type = server.getType();
		this.name = server.getName();
		this.host = server.getHost();
		this.port = server.getPort();
		this.altIP = server.getAltIP();
		this.useSSLA = server.isUseSSLA();
		this.useSSLE = server.isUseSSLE();
		this.as400SourceLogMetadataInfo = as400SourceLogMetadataInfo;
	}
	
	/**
	 * Returns a new RuntimeServer holding the same seven fields and drops the log list, so the two
	 * copies can change independently.
	 */
	public RuntimeServer extractRuntimeServer() {
		RuntimeServer runtimeServer = new RuntimeServer();
		runtimeServer.setType(this.type);
		runtimeServer.setName(this.name);
		runtimeServer.setHost(this.host);
		runtimeServer.setPort(this.port);
		runtimeServer.setAltIP(this.altIP);
		runtimeServer.setUseSSLA(this.useSSLA);
		runtimeServer.setUseSSLE(this.useSSLE);
		
		return runtimeServer;
	}

}
