/*
 * Holds an index's segment name and clustered flag as strings, defaulting to empty and "0", so the
 * getters return non-null values until a setter stores null.
 */
package com.melrotra.cdclistener.client;

public class SqlServerIndexInfos {

	private String segmentName="";
	private String clustered="0";

	public String getSegmentName() {
		return this.segmentName;
	}
	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}
	public String getClustered() {
		return this.clustered;
	}
	public void setClustered(String clustered) {
		this.clustered = clustered;
	}

}
