/*
 * Serializable response payload wrapping a list of RuntimeServer entries.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class RuntimeServerList implements ResponsePayLoad {
	private static final long serialVersionUID = 6817326820941470603L;
	private List<RuntimeServer> runtimeServers;

	/**
	 * This is the only constructor, and it stores the given list reference directly.
	 */
	public RuntimeServerList(List<RuntimeServer> runtimeServers) {
		this.runtimeServers = runtimeServers;		
	}
}
