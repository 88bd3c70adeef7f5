/*
 * Checks that after the engine refuses a fetch, the same connected request still gets its own
 * answer to the next call. A refused fetch must therefore leave no unread reply in the connection.
 * The engine lives only inside the try block and is closed with it.
 */
package com.melrotra.cdclistener.client.clipcmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanrarix.stubs.cdcengine.CdcEngine;
import com.melrotra.cdclistener.client.CDCListener;

import org.junit.jupiter.api.Test;

/**
 * The CLiP requests against the engine stand-in (stubs/cdc-engine) on a free loopback port.
 */
class ClipCmdRequestTest {

	@Test
	void refusedFetchLeavesTheNextRequestItsOwnResponse() throws Exception {
		try (CdcEngine engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json")) {
			ClipCmdRequestImpl request = new ClipCmdRequestImpl(new CDCListener("127.0.0.1", engine.getPort(), false, false, null));
			request.connect();
			assertThrows(ClipCmdException.class, () -> request.fetch(99, 1, 10, new FetchProcessor()));
			assertEquals("9.6.1", request.getHostInfo().getProductVersion());
			request.disconnect();
		}
	}
}
