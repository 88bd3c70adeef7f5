/*
 * Asks the daemon for its store volumes and decodes each reply entry into a StoreVolume holding a
 * path, an fsid and four sizes. getVolumeList sends the request and calls load once per listed
 * entry.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;
import com.lanrarix.sqdata.net.Client;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Definition of the output message fragments for SQData volumes request
 */

public class StoreVolume extends MessageFragment {

	// Message type of the list volumes request
	private static final int SQDAEMON_MESSAGE_T_LIST_VOLUMES = 0x0208000b;

	private String path;
	private long fsid;
	private long size;
	private long reserved_size;
	private long used_size;
	private long free_size;

	public long getSize() {
		return size;
	}

	public long getReservedSize() {
		return reserved_size;
	}

	public long getUsedSize() {
		return used_size;
	}

	public long getFreeSize() {
		return free_size;
	}

	public String getPath() {
		return path;
	}

	public long getFsid() {
		return fsid;
	}
	
	/**
	 * A leading zero byte marks an empty entry: null is returned and nothing more is read.
	 * Otherwise the path C string and five longs are read in this fixed order.
	 */
	public static StoreVolume load(Message message) throws MessageException {
		byte b = message.loadByte();
		if (b != 0) {
			StoreVolume vol = new StoreVolume();
			vol.path = message.loadCStringAsString();
			vol.fsid = message.loadLong();
			vol.size = message.loadLong();
			vol.reserved_size = message.loadLong();
			vol.used_size = message.loadLong();
			vol.free_size = message.loadLong();
			return vol;
		}
		return null;

	}
	
	/**
	 * Returns null when sendMessage fails and throws when the reply type differs. The loop runs
	 * over the used count and keeps load's null results, so list elements may be null and callers
	 * must check them.
	 */
	public static ArrayList<StoreVolume> getVolumeList(Client client, Message message) throws IOException, MessageException {
		ArrayList<StoreVolume> volumes = null;
		int rc = 0;
		if (message != null) {
			message.init(SQDAEMON_MESSAGE_T_LIST_VOLUMES, 0, (short) 0);
		} else {
			message = new Message(SQDAEMON_MESSAGE_T_LIST_VOLUMES, 0, (short) 0, 0);
		}
		rc = client.sendMessage(message);
		if (rc == 0) {
			if(message.getType() != SQDAEMON_MESSAGE_T_LIST_VOLUMES) {
				throw new MessageException(message.defaultProcAsString());
			}
			
			// Skip the leading count, the used count follows
			message.loadInt();
			int used = message.loadInt();
			volumes = new ArrayList<StoreVolume>();
			for(int i = 0; i < used ; i++) {
				volumes.add(StoreVolume.load(message));
			}
		}
		return volumes;
	}
}
