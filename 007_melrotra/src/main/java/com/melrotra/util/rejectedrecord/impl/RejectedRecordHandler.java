/*
 * Keeps the books on the records an output channel rejects: how many were rejected, the exception
 * of each (first in, first out, up to MAXIMUM_STORED_REJECTED_RECORD_EXCEPTIONS waiting at once,
 * so callers drain it at least every half of that), and the rejected record values, written one
 * per line to a file in the log directory. With an empty directory no file is written and the file
 * path stays empty. The file is made on the first record written. Producers may report rejects
 * from their own threads, so every method is synchronized.
 */
package com.melrotra.util.rejectedrecord.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.util.MessageUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RejectedRecordHandler {

	private static final Logger logger = LogManager.getLogger(RejectedRecordHandler.class);

	private static final int MAXIMUM_STORED_REJECTED_RECORD_EXCEPTIONS = 1000;

	private final File logDirectory;
	private final ArrayDeque<RejectedRecordExceptionInfo> exceptions = new ArrayDeque<RejectedRecordExceptionInfo>();
	private long rejectedRecordsNumber = 0;
	private File file = null;
	private OutputStream fileStream = null;

	/**
	 * abortIfAny tells whether the caller stops at the first reject; the books are kept the same
	 * either way. A directory that cannot be made is reported as a warning, and then no file is
	 * written.
	 */
	public RejectedRecordHandler(String logDir, boolean abortIfAny, List<ConnectorMessage> messages) {
		File directory = null;
		if (logDir != null && !logDir.isEmpty()) {
			directory = new File(logDir);
			if (!directory.isDirectory() && !directory.mkdirs()) {
				MessageUtility.addWarningMessage("Rejected record log directory " + logDir + " cannot be created", messages);
				directory = null;
			}
		}
		this.logDirectory = directory;
	}

	public int getMaximumStoredRejectedRecordExceptions() {
		return MAXIMUM_STORED_REJECTED_RECORD_EXCEPTIONS;
	}

	public synchronized void writeToFile(byte[] recordValue) {
		if (logDirectory == null) {
			return;
		}
		try {
			if (fileStream == null) {
				file = new File(logDirectory, "rejected_records_" + UUID.randomUUID() + ".dat");
				fileStream = new FileOutputStream(file);
			}
			fileStream.write(recordValue);
			fileStream.write('\n');
		} catch (IOException e) {
			logger.error("Cannot write rejected record to " + file, e);
		}
	}

	/**
	 * An exception beyond the maximum waiting is dropped.
	 */
	public synchronized void storeRejectedRecordException(long recordNumber, Exception exception) {
		if (exceptions.size() < MAXIMUM_STORED_REJECTED_RECORD_EXCEPTIONS) {
			exceptions.addLast(new RejectedRecordExceptionInfo(recordNumber, exception));
		}
	}

	public synchronized void incrementRejectedRecordsNumber() {
		rejectedRecordsNumber++;
	}

	public synchronized long getRejectedRecordsNumber() {
		return rejectedRecordsNumber;
	}

	/**
	 * Returns null when none is waiting.
	 */
	public synchronized RejectedRecordExceptionInfo getNextRejectedRecordException() {
		return exceptions.pollFirst();
	}

	public synchronized String getFilePath() {
		return file != null ? file.getAbsolutePath() : "";
	}

	/**
	 * The file is always written on this machine's file system.
	 */
	public boolean isRejectedRecordFileCreatedLocally() {
		return true;
	}

	public synchronized void close() {
		if (fileStream != null) {
			try {
				fileStream.close();
			} catch (IOException e) {
				logger.error("Cannot close " + file, e);
			}
			fileStream = null;
		}
	}
}
