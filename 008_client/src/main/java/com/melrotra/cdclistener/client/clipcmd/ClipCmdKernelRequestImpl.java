/*
 * Sends kernel commands as single text lines over the socket state inherited from
 * ClipCmdRequestImpl and reads one reply per command. Each method builds its line, writes it with
 * socketHandler.sendRequest on socketId, then hands socketId to clipCmdResponseHelper. Only
 * connect and statistics use dedicated reply handlers, and statistics is the only method that
 * returns data.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.CDCListener;
import com.melrotra.cdclistener.client.RequestStatistics;

@SuppressWarnings("nls")
final class ClipCmdKernelRequestImpl extends ClipCmdRequestImpl implements ClipCmdKernelRequest {

	public ClipCmdKernelRequestImpl(CDCListener host) {
		super(host);
	}
	
	@Override
	public void connect(String modelName, String hostname) throws ClipCmdException {

		// Only this method calls the inherited no-argument connect(), and it does so before the
		// CONNECT line is written; the other commands write straight to socketId.
		connect();

		// For model M and host h, the line is CONNECT "M" "--hl=h" followed by a space and a
		// newline.
		String command = "CONNECT ";
		command = command + "\"" + modelName + "\" ";
		command = command + "\"--hl=" + hostname + "\" ";

		command = command + "\n";

		socketHandler.sendRequest(socketId, command);

		clipCmdResponseHelper.processConnect(socketId);
	}
	
	@Override
	public RequestStatistics statistics(String requestName) throws ClipCmdException {
		
		// For request R, the line is STATISTICS "R" with a trailing space and newline; the reply
		// is parsed into a RequestStatistics.
		String command = "STATISTICS ";
		command = command + "\"" + requestName + "\" ";
		
		command = command + "\n";

		socketHandler.sendRequest(this.socketId, command);
		
		return clipCmdResponseHelper.processStatistics(socketId);
		
	}
	
	@Override
	public void registerRequest(String requestName) throws ClipCmdException {
		
		String command = "REGISTERREQUEST ";
		command = command + "\"" + requestName + "\" ";
		
		command = command + "\n";

		socketHandler.sendRequest(this.socketId, command);
		
		// The reply is read before returning, so the next command on this socket is sent only
		// after this one has been answered.
		clipCmdResponseHelper.getResponseFromSocket(this.socketId);
		
	}

	@Override
	public void deregisterRequest(String requestName) throws ClipCmdException {

		String command = "DEREGISTERREQUEST ";
		command = command + "\"" + requestName + "\" ";
		
		command = command + "\n";

		socketHandler.sendRequest(this.socketId, command);
		
		clipCmdResponseHelper.getResponseFromSocket(this.socketId);
		
	}
	
	@Override
	public void startRequest(String requestName) throws ClipCmdException {
		
		String command = "STARTREQUEST ";
		command = command + "\"" + requestName + "\" ";
		
		command = command + "\n";

		socketHandler.sendRequest(this.socketId, command);
		
		clipCmdResponseHelper.getResponseFromSocket(this.socketId);
	}
	
	@Override
	public void stopRequest(String requestName) throws ClipCmdException {

		String command = "STOPREQUEST ";
		command = command + "\"" + requestName + "\" ";
		
		command = command + "\n";

		socketHandler.sendRequest(this.socketId, command);
		
		clipCmdResponseHelper.getResponseFromSocket(this.socketId);
		
	}
	
	@Override
	public void startAlertCollect() throws ClipCmdException {
		// Unlike the request commands, the argument here is a bare keyword with no quotes, giving
		// ALERTCOLLECT START.
		String command = "ALERTCOLLECT ";
		command = command + "START";

		command = command + "\n";

		socketHandler.sendRequest(socketId, command);

		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}
	
	@Override
	public void stopAlertCollect() throws ClipCmdException {
		String command = "ALERTCOLLECT ";
		command = command + "STOP";

		command = command + "\n";

		socketHandler.sendRequest(socketId, command);

		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}
	
	@Override
	public void shutdown() throws ClipCmdException {

		String command = "SHUTDOWN C";

		command = command + "\n";
		
		socketHandler.sendRequest(this.socketId, command);
		
		clipCmdResponseHelper.getResponseFromSocket(this.socketId);

	}
}
