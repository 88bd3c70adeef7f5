/*
 * Holds a server name, a port and a private key string as plain mutable properties with no checks;
 * the port is a boxed Integer, so it stays null until set.
 */
package com.melrotra.cdclistener.client;

public class CDCZOSCaptureInfo {

	private String server;
	private Integer port;
	private String privateKey;

	public String getServer() {
		return this.server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public Integer getPort() {
		return this.port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getPrivateKey() {
		return this.privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

}
