/*
 * Implements SocketHandler by forwarding each call to the static DirectorSSLSocket methods, so
 * state such as open sockets and the last error lives there and not in this object. The
 * constructor sets up that class's logger without a file.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.CDCListener;

import java.io.BufferedReader;

import omnienterprise.oe.DirectorSSLSocket;

class DirectorSocketAdapter implements SocketHandler{

	public DirectorSocketAdapter(){
		DirectorSSLSocket.initializeLoggerWithoutFile(DirectorSocketAdapter.class.getName());
	}
	
	@Override
	public int connectSSL(CDCListener host) {
		return connectSSL(host, false);
	}

	/**
	 * With useAltIP the alternate address replaces the host name. When that address is null or
	 * empty, -1 is returned and no connection is attempted. The port, SSL flags and certificate
	 * path are the same in both cases.
	 */
	@Override
	public int connectSSL(CDCListener host, boolean useAltIP) {
		
		String hostName = host.getHost();
		
		if(useAltIP) { 
			if(host.getAltIP() == null || host.getAltIP().isEmpty())
				return -1;
			
			hostName = host.getAltIP();
		}
	    return DirectorSSLSocket.connectSSL(hostName,
	          host.getPort(), host.isbSSLA(), host.isbSSLE(), host.getCertificateFilePath());
	  }

	  @Override
	  public String getLastError() {
	    return DirectorSSLSocket.getLastError();
	  }

	  @Override
	  public boolean disconnectSSL(int nSocket) {
	    return DirectorSSLSocket.disconnectSSL(nSocket);
	  }

	  @Override
	  public boolean sendRequest(int nSocket, String sReq) {
	    return DirectorSSLSocket.sendRequest(nSocket, sReq);
	  }

	  @Override
	  public String readResponse(int nSocket) {
	    return DirectorSSLSocket.readResponse(nSocket);
	  }

	@Override
	public BufferedReader getBufferReaderFromSocket(int nSocket) {
		return DirectorSSLSocket.getBufferReaderFromSocket(nSocket);
	}
}
