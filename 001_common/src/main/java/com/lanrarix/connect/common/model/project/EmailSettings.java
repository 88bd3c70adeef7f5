/*
 * Serializable holder for alert email settings: SMTP server, sender, recipient and subject
 * strings, plus per-mail batching and severity thresholds. The no-arg constructor gives every
 * field a default, so a fresh instance starts with no null fields. The getters and setters are
 * plain and store whatever they are given, null included.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

public class EmailSettings implements Serializable {

	private static final long serialVersionUID = -4838439305191444273L;

	private String smtpServerAddress;
	private String emailFrom;
	private String emailTo;
	private String emailSubject;

	/**
	 * Two separate severity fields are kept here, a minimum level and a level to send; the
	 * constructor defaults them to WARNING and ERROR.
	 */
	private SeverityAlertLevel minimumSeverityAlertLevel;
	private int                alertsPerMail;
	private int                sendAfter;
	private boolean            sendImmediately;
	private SeverityAlertLevel severityLevelToSend;
	
	public EmailSettings () {

		// Empty strings rather than null keep the string fields non-null until a setter changes
		// them.
		smtpServerAddress = "";
		emailFrom = "";
		emailTo = "";

		minimumSeverityAlertLevel = SeverityAlertLevel.WARNING;
		emailSubject = "";
		// Defaults are three alerts per mail, a sendAfter of 10 with no unit stated in this class,
		// and sendImmediately switched off.
		alertsPerMail = 3;
		sendAfter = 10;
		sendImmediately = false;
		severityLevelToSend = SeverityAlertLevel.ERROR;
	}

	public String getSmtpServerAddress() {
		return smtpServerAddress;
	}

	public void setSmtpServerAddress(String smtpServerAddress) {
		this.smtpServerAddress = smtpServerAddress;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public SeverityAlertLevel getMinimumSeverityAlertLevel() {
		return minimumSeverityAlertLevel;
	}

	public void setMinimumSeverityAlertLevel(
			SeverityAlertLevel minimumSeverityAlertLevel) {
		this.minimumSeverityAlertLevel = minimumSeverityAlertLevel;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public int getAlertsPerMail() {
		return alertsPerMail;
	}

	public void setAlertsPerMail(int alertsPerMail) {
		this.alertsPerMail = alertsPerMail;
	}

	public int getSendAfter() {
		return sendAfter;
	}

	public void setSendAfter(int sendAfter) {
		this.sendAfter = sendAfter;
	}

	/**
	 * This boolean accessor is written by hand with the is prefix.
	 */
	public boolean isSendImmediately() {
		return sendImmediately;
	}

	public void setSendImmediately(boolean sendImmediately) {
		this.sendImmediately = sendImmediately;
	}

	public SeverityAlertLevel getSeverityLevelToSend() {
		return severityLevelToSend;
	}

	public void setSeverityLevelToSend(
			SeverityAlertLevel severityLevelToSend) {
		this.severityLevelToSend = severityLevelToSend;
	}

}
