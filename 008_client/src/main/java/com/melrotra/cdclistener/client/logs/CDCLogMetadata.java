package com.melrotra.cdclistener.client.logs;

import java.util.List;

/**
 * The files to fetch from one server, with a flag set once any of them fails.
 */
public class CDCLogMetadata {

	private List<CDCLogMetadataDetails> fileDetails;
	private boolean hasErrors = false;

	public CDCLogMetadata(List<CDCLogMetadataDetails> fileDetails) {
		this.fileDetails = fileDetails;
	}

	public List<CDCLogMetadataDetails> getFileDetails() {
		return this.fileDetails;
	}
	public void setHasErrors(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}

}
