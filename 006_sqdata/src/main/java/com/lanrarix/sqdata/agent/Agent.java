/*
 * Holds one agent's runtime status, read from or written to a Message, nested with its AgentDef.
 * load and store walk the same fixed order (the definition, six ints, then the store cab string),
 * so any change to one must be mirrored in the other. Flavors above 2 wrap the record in a
 * versioned block. getState turns the low 16 flag bits, type, rc and stop into a readable status.
 */
package com.lanrarix.sqdata.agent;

import com.lanrarix.sqdata.ModuleId;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

public class Agent extends MessageFragment {

	/**
	 * Evaluates to 0x020A000D, the AGENT module id plus 0x0D.
	 */
	public static int AGENT_MESSAGE_T_UPDATE = ModuleId.AGENT + 0x00000D;
	public static int AGENT_S_MOUNTED = 0x00000001;
	public static final int AGENT_S_STARTED = 0x00000002;
	/**
	 * Equals 3, the MOUNTED and STARTED bits together, so a test against it matches either bit.
	 */
	public static final int AGENT_S_RUNNING = AGENT_S_MOUNTED + AGENT_S_STARTED;
	public static final int AGENT_S_STOPPED = 0x00000008;
	public static final int AGENT_S_PAUSED = 0x00000010;
	public static final int AGENT_S_OUT_OF_SPACE = 0x00000020;
	public static final int AGENT_S_STALLED = 0x00000040;
	public static final int AGENT_S_DEADLOCKED = 0x00000080;
	public static final int AGENT_S_NOT_AUTHORIZED = 0x00000100;
	public static final int AGENT_S_STOPPING = 0x00000200;
	public static final int AGENT_S_MASK = 0x0000ffff;
	/**
	 * Lies above AGENT_S_MASK, so getState ignores it.
	 */
	public static final int AGENT_F_MANAGED = 0x02000000;
	public static final int AGENT_T_ENGINE = 1;
	public static final int AGENT_T_CAPTURE = 2;
	public static final int AGENT_T_PUBLISHER = AGENT_T_CAPTURE;
	public static final int AGENT_T_CDCSTORE = 3;
	public static final int AGENT_T_SQDSTORE = 4;
	public static final int AGENT_T_SQDSYNC = 5;
	public static final int AGENT_T_IMS9904_CAPTURE = 6;
	public static final int AGENT_ST_LOGMINER = 1;
	public static final int AGENT_ST_DB2 = 2;
	public static final int AGENT_ST_MSSQL = 3;
	public static final int AGENT_ST_ZLOG = 4;
	public static final int AGENT_ST_UDB = 5;

	private int flags;
	private int type; // AGENT_T_ENGINE, AGENT_T_PUBLISHER, AGENT_T_SQDSTORE
	private int subtype;
	private int rc;
	private int signal;
	private int stop;
	private String store_cab;
	private AgentDef def;

	public AgentDef getDef() {
		return def;
	}

	public static Agent load(Message message, int flavor) throws MessageException {
		Agent agent = new Agent();

		if (flavor > 2) {
			// When the prologue call returns true, load returns null without reading further.
			if (agent.loadVersionedBlockPrologue(message))
				return null;
			// The flavor read from the block replaces the caller's, so the nested definition is
			// parsed at that version.
			flavor = agent.getFlavor();
		}
		agent.def = AgentDef.load(message, flavor);
		agent.flags = message.loadInt();
		agent.type = message.loadInt();
		agent.subtype = message.loadInt();
		agent.rc = message.loadInt();
		agent.signal = message.loadInt();
		agent.stop = message.loadInt();
		agent.store_cab = message.loadCStringAsString();
		if (flavor > 2) {
			agent.loadVersionedBlockEpilogue(message);
		}
		return agent;
	}

	public void store(Message message, int target_flavor) throws MessageException {
		if (target_flavor > 2)
			storeVersionedBlockPrologue(message, 3);

		def.store(message, target_flavor);

		message.storeInt(flags);
		message.storeInt(type);
		message.storeInt(subtype);
		message.storeInt(rc);
		message.storeInt(signal);
		message.storeInt(stop);
		message.storeCString(store_cab);

		if (target_flavor > 2)
			storeVersionedBlockEpilogue(message);
	}

	public int getType() {
		return type;
	}

	public int getSubtype() {
		return subtype;
	}

	/**
	 * Delegates to def, which stays null when AgentDef.load returned null, so these getters then
	 * throw NullPointerException.
	 */
	public String getDefType() {
		return def.getType();
	}

	public String getName() {
		return def.getName();
	}

	public String getCab() {
		return def.getCab();
	}

	public String getState() {
		int state = flags & AGENT_S_MASK;
		StringBuilder result = new StringBuilder();
		switch (type) {
		default:
			// A zero state or the STOPPED bit takes priority, so 0x0A with rc -1 reads
			// "stopped-abend".
			if (state == 0 || (state & AGENT_S_STOPPED) != 0) {
				if (rc == 0)
					result.append("stopped-ok");
				else if (rc == -1)
					result.append("stopped-abend");
				else
					result.append("stopped-error");
			}
			else if ((state & AGENT_S_STARTED) != 0) {
				// Reached for state 3 or any state with bit 1 set; a nonzero stop overrides the
				// started text.
				if (stop != 0) {
					result.append("stopping");
				} else {
					result.append("started");
				}
			}
			else if ((state & AGENT_S_RUNNING) != 0) {
				// Only a state with bit 0 set and bit 1 clear lands here, so state 1 reads
				// "running" when stop is 0.
				if (stop != 0) {
					result.append("stopping");
				} else {
					result.append("running");
				}
			}
			else {
				result.append("unknown");
			}
			break;
		case AGENT_T_CAPTURE:
			// Capture agents report mounting: state 0x12 reads "mounted, started,paused", while
			// 0x20 alone reads "unknown".
			if (state == 0) {
				result.append("not mounted");
			}
			else if ((state & AGENT_S_STOPPED) != 0) {
				result.append("mounted, stopped");
			}
			else if ((state & (AGENT_S_STARTED | AGENT_S_RUNNING)) != 0) {
				result.append("mounted, started");
				if ((state & AGENT_S_PAUSED) != 0)
					result.append(",paused");
				if ((state & AGENT_S_STALLED) != 0)
					result.append(",stalled");
				if ((state & AGENT_S_OUT_OF_SPACE) != 0)
					result.append(",out of space");
				if ((state & AGENT_S_DEADLOCKED) != 0)
					result.append(",deadlocked");
			} else {
				result.append("unknown");
			}
			break;
		}
		return result.toString();
	}

}
