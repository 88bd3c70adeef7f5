/*
 * Holds an agent's definition as strings and moves it to and from a Message as C strings. Fifteen
 * fields are transferred at every flavor. For flavors above 2 the exchange is wrapped in a
 * versioned block and also carries generate_proc and jobcard. load and store must keep the same
 * field order, which puts auto_start before controller, unlike the declaration order.
 */
package com.lanrarix.sqdata.agent;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

public class AgentDef extends MessageFragment {

	private String name;
	private String type;
	private String cab;
	private String master;
	private String proc;
	private String program;
	private String args;
	private String cdcin;
	private String stdout_file;
	private String stderr_file;
	private String report;
	private String working_directory;
	private String comment;
	private String controller;
	private String auto_start;
	private String generate_proc;
	private String jobcard;

	/**
	 * Returns null without reading fields when the versioned prologue call returns true.
	 */
	public static AgentDef load(Message message, int flavor) throws MessageException {
	
		AgentDef def = new AgentDef();
		
		if (flavor > 2) {
			if (def.loadVersionedBlockPrologue(message))
				return null;
		}
		// Each call consumes one C string in turn, so the order here defines the wire layout.
		def.name = message.loadCStringAsString();
		def.type = message.loadCStringAsString();
		def.cab = message.loadCStringAsString();
		def.master = message.loadCStringAsString();
		def.proc = message.loadCStringAsString();
		def.program = message.loadCStringAsString();
		def.args = message.loadCStringAsString();
		def.cdcin = message.loadCStringAsString();
		def.stdout_file = message.loadCStringAsString();
		def.stderr_file = message.loadCStringAsString();
		def.report = message.loadCStringAsString();
		def.working_directory = message.loadCStringAsString();
		def.comment = message.loadCStringAsString();
		def.auto_start = message.loadCStringAsString();
		def.controller = message.loadCStringAsString();
		// The two extra strings sit inside the versioned block, before its epilogue; at flavor 2
		// or lower they stay null.
		if (flavor > 2) {
			def.generate_proc = message.loadCStringAsString();
			def.jobcard = message.loadCStringAsString();
			def.loadVersionedBlockEpilogue(message);
		}

		return def;
	}

	/**
	 * Mirrors load, so a reader at the same flavor gets every field back in place; at
	 * target_flavor 2 or lower, generate_proc and jobcard are not written.
	 */
	public void store(Message message, int target_flavor) throws MessageException {
		// Block version is fixed at 3 however high target_flavor is.
		if (target_flavor > 2)
			storeVersionedBlockPrologue(message, 3);

		message.storeCString(name);
		message.storeCString(type);
		message.storeCString(cab);
		message.storeCString(master);
		message.storeCString(proc);
		message.storeCString(program);
		message.storeCString(args);
		message.storeCString(cdcin);
		message.storeCString(stdout_file);
		message.storeCString(stderr_file);
		message.storeCString(report);
		message.storeCString(working_directory);
		message.storeCString(comment);
		message.storeCString(auto_start);
		message.storeCString(controller);
		if (target_flavor > 2) {
			message.storeCString(generate_proc);
			message.storeCString(jobcard);
			storeVersionedBlockEpilogue(message);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only transferred at flavors above 2; otherwise null after load unless set here.
	 */
	public String getGenerateProc() {
		return generate_proc;
	}

	public void setGenerateProc(String generate_proc) {
		this.generate_proc = generate_proc;
	}

	public String getJobcard() {
		return jobcard;
	}

	public void setJobcard(String jobcard) {
		this.jobcard = jobcard;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCab() {
		return cab;
	}

	public String getName() {
		return name;
	}

	public void setCab(String cab) {
		this.cab = cab;
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public String getProc() {
		return proc;
	}

	public void setProc(String proc) {
		this.proc = proc;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getCdcin() {
		return cdcin;
	}

	public void setCdcin(String cdcin) {
		this.cdcin = cdcin;
	}

	public String getStdoutFile() {
		return stdout_file;
	}

	public void setStdoutFile(String stdout_file) {
		this.stdout_file = stdout_file;
	}

	public String getStderrFile() {
		return stderr_file;
	}

	public void setStderFile(String stderr_file) {
		this.stderr_file = stderr_file;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getWorkingDirectory() {
		return working_directory;
	}

	public void setWorkingDirectory(String working_directory) {
		this.working_directory = working_directory;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getController() {
		return controller;
	}

	public void setController(String controller) {
		this.controller = controller;
	}

	public String getAutoStart() {
		return auto_start;
	}

	public void setAutoStart(String auto_start) {
		this.auto_start = auto_start;
	}

	public boolean isProcGenerated() {
		// Case-insensitive match on "yes", so "YES" or "Yes" count; null or any other value,
		// including " yes", gives false.
		return generate_proc != null && "yes".compareToIgnoreCase(generate_proc) == 0;
	}

}
