package com.melrotra.cdclistener.client.monitoring.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A Log Entry.
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class CDCLogEntry implements Serializable {
	private static final long serialVersionUID = -8680376868944022142L;
	/**
	 * The timestamp of the Log Entry
	 */
	private String timestamp;

	/**
	 * The severity of the Log Entry
	 */
	private CDCStatus severity;

	/**
	 * The description of the Log Entry.
	 */
	private String description;

	/**
	 * The timestamp.
	 * 
	 * @return the timestamp
	 */
	@XmlElement
	public String getTimestamp() {
		// When built by CDCListCreator, this is yyyy-MM-dd HH:mm:ss.SSS text if the source parsed,
		// otherwise the raw source value.
		return timestamp;
	}

	/**
	 * Set the timestamp
	 * 
	 * @param timestamp
	 *            the timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The severity of the Log Entry
	 * 
	 * @return the severity of the Log Entry
	 */
	@XmlElement
	public CDCStatus getSeverity() {
		// CDCListCreator sets this to ACTION_REQUIRED, ATTENTION or INFORMATION.
		return severity;
	}

	/**
	 * Set the severity of the Log Entry.
	 * 
	 * @param severity
	 *            the severity of the Log Entry
	 */
	public void setSeverity(CDCStatus severity) {
		this.severity = severity;
	}

	/**
	 * The description of the Log Entry
	 * 
	 * @return the description of the Log Entry
	 */
	@XmlElement
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of the Log Entry.
	 * 
	 * @param description
	 *            the description of the Log Entry
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
