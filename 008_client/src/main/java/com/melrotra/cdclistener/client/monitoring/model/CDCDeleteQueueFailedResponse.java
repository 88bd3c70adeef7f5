package com.melrotra.cdclistener.client.monitoring.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A delete queue failed response.
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class CDCDeleteQueueFailedResponse implements Serializable {
	private static final long serialVersionUID = -3765083876269813419L;
	/**
	 * Holds a server label, exposed to XML and callers as deleteFailedId.
	 */
	private String deleteFailedServerLabel;
	/**
	 * The delete failed message.
	 */
	private String deleteFailedMessage;

	/**
	 * The failed delete id
	 * 
	 * @return the failed delete id
	 */
	@XmlElement
	public String getDeleteFailedId() {
		// The delete-queue controller sets this from the command's server label.
		return deleteFailedServerLabel;
	}

	/**
	 * Set the id of the server in which the delete failed.
	 * 
	 * @param deleteFailedId
	 *            the id of the server in which the delete failed.
	 */
	public void setDeleteFailedId(String deleteFailedId) {
		this.deleteFailedServerLabel = deleteFailedId;
	}

	/**
	 * Get the delete failed message. Contains information about the reason the
	 * delete failed.
	 * 
	 * @return the delete failed message.
	 */
	@XmlElement
	public String getDeleteFailedMessage() {
		// The delete-queue controller fills this from the command result's toString.
		return deleteFailedMessage;
	}

	/**
	 * Set the message that contains information about the reason the delete
	 * failed.
	 * 
	 * @param deleteFailedMessage
	 *            the delete failed message
	 */
	public void setDeleteFailedMessage(String deleteFailedMessage) {
		this.deleteFailedMessage = deleteFailedMessage;
	}
}
