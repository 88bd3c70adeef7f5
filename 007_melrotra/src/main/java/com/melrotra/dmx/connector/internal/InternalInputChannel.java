/*
 * An input channel of the internal connector layer: the host hands each record back once its
 * fields are copied, and the close tells the channel whether the run succeeded.
 */
package com.melrotra.dmx.connector.internal;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.Record;

import java.util.List;

public interface InternalInputChannel extends InputChannel {

	/**
	 * Called once the record's fields are no longer used, so the channel may reuse it.
	 */
	void releaseRecord(Record record);

	int close(boolean isSuccessful, List<ConnectorMessage> messages);
}
