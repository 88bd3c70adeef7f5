/*
 * Maps tracing and runtime settings to the text prefix written before each value, for example
 * "msglvl=". Several constants have an empty prefix.
 */
package com.lanrarix.connect.common.model.project;

public enum AS400Properties {

	TRACING_TABLE("msglvl="),
	TRACING_CONSOLE("printlvl="),
	TRACING_LOG_FILE("filelvl="),
	TRACING_MAX_NB_LOG_CREATED("num_log="),
	TRACING_LOG_SIZE("log_size="),
	TRACING_SQL_BASE_TBL_REF(""),
	TRACING_SQL_SHADOW_TBL_REF(""),
	TRACING_SQL_CONFLICT_DET_AND_RES(""),
	TRACING_SQL_FROM_MESS_SYSTEM(""),
	TRACING_SQL_ALL_OTHER_QUERIES(""),
	TRACING_SQL_ROLLBACK_AND_COMMIT(""),
	TRACING_INC_MESS_NB("msgnoprt="),
	TRACING_MONITOR_STATS("monitor="),
	IBMI_EXCLUDED_USERS(""),
	DEDICATED_QUEUE("dedicatedQueue="),
	REP_CLEAR_PF_MEMBER("replicate_clrpfm="),
	COMMIT_WAIT_TIME("commit_wait="),
	READER_WAIT_TIME("reader_wait="),
	UPDATE_STATS_FREQ("period="),
	MESSAGE_CHECK_FREQ("cycles="),
	SUBS_BIN_0("null_substitute="),
	DEL_JRN_RCV("jr_delete_management="),
	KEEP_UNSAVED_JRN_RCV("jr_keep_unsaved="),
	KEEP_JRN_RCV("jr_keep_rcv_days="),
	TRACING_LOG_INTERVAL("log_time="),
	LUW_STATUS_PORT("status_port=");
	
	private String value;
	
	private AS400Properties(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the prefix as given, so the caller appends the value itself. It returns "" for the
	 * constants declared with an empty prefix.
	 */
	public String getValue() {
		return value;
	}
}
