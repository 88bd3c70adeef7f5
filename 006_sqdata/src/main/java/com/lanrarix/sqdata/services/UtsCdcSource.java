/*
 * Opens a transfer session with a store over the UTS protocol and keeps the metadata the store
 * sends first. connectToStore sends a transfer request for agent, then repeats an agent info
 * request for target until the reply type matches, renegotiating when asked. It finally reads and
 * checks one metadata message, which getMetadata then exposes.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * CdcSource for L0/CDC sources that work the UTS protocol
 */
public class UtsCdcSource extends CdcSource {

	public static final int SQDAEMON_MESSAGE_T_TRANSFER = 0x02080008;
	
	private Metadata meta;

	public UtsCdcSource(Client connection) {
		this.connection = connection;
	}
	

	/**
	 * Null until connectToStore has loaded metadata.
	 */
	public Metadata getMetadata() { return meta; }
	
	@Override
	public int connectToStore(String agent, String target, Message message) throws IOException, MessageException {
		int rc = 0;
		if (message == null)
			message = new Message();
		message.reset();
		message.storeCString(agent);
		message.init(SQDAEMON_MESSAGE_T_TRANSFER, 0, (short) 0);
		message.storeCString(agent);
		rc = connection.sendMessage(message);
		// The loop repeats only after a renegotiation with rc still 0. A matching reply breaks
		// out, and any other reply leaves a nonzero rc, either from sendMessage or defaultProc or
		// as E_UNEXPECTED_MESSAGE when defaultProc returns 0.
		while (rc == 0) {
			message.reset();
			message.storeCString(target);
			// Agent info request
			message.init(0x020c0006, 0x10000, (short) 0);
			message.storeCString(target);
			rc = connection.sendMessage(message);
			if (rc == 0) {
				if (message.getType() == 0x020c0006) {
					break;
				}
			}
			// Renegotiation request
			if (message.getType() == 0x0016000c) {
				connection.renegociate(message);
			} else {
				rc = message.defaultProc();
				if(rc == 0) {
					rc = Message.E_UNEXPECTED_MESSAGE;
				}
			}
		}
		if(rc == 0) {
			rc = connection.readMessage(message);
			if(rc == 0) {
				// Metadata message
				if (message.getType() != 0x0016000d) {
					throw new ProtocolException(
							"Unexpected messsage type: " + Integer.toHexString(message.getType()) + " Expecting METADATA");
				}
				meta = Metadata.load(message);
				if (meta == null) {
					throw new MessageException("Could not decode a proper metadata object");
				} 
				// Only metadata types 1 and 4 pass this check; any other type throws even though
				// rc is 0.
				if(meta.getType() != 1 && meta.getType() != 4) {
					throw new MessageException(" Unexpected Metadata type " + meta.getType() +" Expected 1 = INITIAL");
				}
			}
		}
	
		return rc;
	}

}
