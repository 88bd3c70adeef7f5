/*
 * A new instance starts as not retrieved with an empty message list. The file name is fixed by the
 * constructor, while the size and the retrieval flag can change later. Messages are appended in
 * call order and duplicates are kept.
 */
package com.melrotra.cdclistener.client.logs;

import java.util.ArrayList;
import java.util.List;

/**
 * One file to fetch: its name, its size, whether it arrived and the messages gathered on the way.
 */
public class CDCLogMetadataDetails {

	private String fileName;
	private long fileSize;
	private boolean retrievedSuccessfully = false;
	private final List<String> detailedMessages = new ArrayList<>();

	public CDCLogMetadataDetails(String fileName, long fileSize) {
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return this.fileName;
	}
	public long getFileSize() {
		return this.fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public boolean isRetrievedSuccessfully() {
		return this.retrievedSuccessfully;
	}
	public void setRetrievedSuccessfully(boolean retrievedSuccessfully) {
		this.retrievedSuccessfully = retrievedSuccessfully;
	}
	public void addDetailedMessage(String message) {
		this.detailedMessages.add(message);
	}
	/**
	 * Returns the live list itself, not a copy, so whatever a caller adds or removes changes this
	 * object's messages.
	 */
	public List<String> getDetailedMessages() {
		return this.detailedMessages;
	}

}
