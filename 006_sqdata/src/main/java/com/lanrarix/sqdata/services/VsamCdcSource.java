/*
 * Runs the same transfer and agent info handshake as UtsCdcSource, but reads no metadata
 * afterwards. connectToStore returns the rc of the last exchange, which is 0 once the agent info
 * reply arrives.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;

import java.io.IOException;

/**
 * CdcSource for L0/CDC sources that works with the vsam protocol
 */
public class VsamCdcSource extends CdcSource {

	@Override
	int connectToStore(String agent, String target, Message message) throws IOException, MessageException {
		int rc = 0;
		if (message == null)
			message = new Message();
		message.reset();
		message.storeCString(agent);
		// Transfer request
		message.init(0x02080008, 0, (short) 0);
		message.storeCString(agent);
		rc = connection.sendMessage(message);
		// Repeats only after a renegotiation; any other unmatched reply ends the loop with a
		// nonzero rc.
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
		return rc;
	}

}
