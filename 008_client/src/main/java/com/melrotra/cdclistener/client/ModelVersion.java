/*
 * Holds two integer version numbers, both 0 until set; the class never compares them or checks
 * that the newer one is larger.
 */
package com.melrotra.cdclistener.client;

public class ModelVersion {

	private int currentVersion = 0 ;
	private int newerVersion = 0 ;

	public int getCurrentVersion() {
		return this.currentVersion;
	}
	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}
	public int getNewerVersion() {
		return this.newerVersion;
	}
	public void setNewerVersion(int newerVersion) {
		this.newerVersion = newerVersion;
	}

}
