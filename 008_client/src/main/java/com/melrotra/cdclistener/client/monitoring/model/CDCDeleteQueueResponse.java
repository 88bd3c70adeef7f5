package com.melrotra.cdclistener.client.monitoring.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A delete queue response.
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class CDCDeleteQueueResponse implements Serializable {
	/**
	 * With access type NONE, only the two annotated getter lists are marshalled.
	 */
	private static final long serialVersionUID = 1463237390453979906L;
	/**
	 * Both lists start empty, so a run with no source servers yields two empty lists, never null.
	 */
	private ArrayList<String> deletedSuccess = new ArrayList<>();
	private ArrayList<CDCDeleteQueueFailedResponse> deletedFailed = new ArrayList<>();

	/**
	 * The successfully deleted ids
	 * 
	 * @return the successfully deleted ids
	 */
	@XmlElement
	public ArrayList<String> getDeletedSuccess() {
		// Returns the list held here, so changes a caller makes show up in this response.
		return deletedSuccess;
	}
	
	/**
	 * Adds a deleted id to the deleted success list
	 * 
	 * @param id
	 */
	public void addDeletedId(String id) {
		deletedSuccess.add(id);
	}

	/**
	 * The failed deleted ids
	 * 
	 * @return the failed deleted ids
	 */
	@XmlElement
	public ArrayList<CDCDeleteQueueFailedResponse> getDeletedFailed() {
		return deletedFailed;
	}

	/**
	 * Adds a deleted failed object to the deleted failed list
	 * 
	 * @param id
	 */
	public void addDeletedIdFailed(CDCDeleteQueueFailedResponse id) {
		// Takes a whole failure record holding a server label and message.
		deletedFailed.add(id);
	}
}
