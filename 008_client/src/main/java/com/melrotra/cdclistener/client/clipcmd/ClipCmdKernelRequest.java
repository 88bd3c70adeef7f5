/*
 * Kernel command set over one connection: connect to a model on a host, manage named requests
 * (register, start, stop, deregister, read statistics), toggle alert collection, disconnect and
 * shut down. Every operation can fail with ClipCmdException.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.RequestStatistics;

public interface ClipCmdKernelRequest {

	public void connect(String modelName, String hostname) throws ClipCmdException;
	public void disconnect() throws ClipCmdException;
	public RequestStatistics statistics(String requestName) throws ClipCmdException;
	public void registerRequest(String requestName) throws ClipCmdException;
	public void deregisterRequest(String requestName) throws ClipCmdException;
	public void startRequest(String requestName) throws ClipCmdException;
	public void stopRequest(String requestName) throws ClipCmdException;
	public void startAlertCollect() throws ClipCmdException;
	public void stopAlertCollect() throws ClipCmdException;
	public void shutdown() throws ClipCmdException;
	
}
