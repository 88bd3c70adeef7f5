/*
 * Converts protocol log entries into CDCLogEntry objects, keeping the input order. Each timestamp
 * is reformatted from compact digits into a readable form with milliseconds, and each severity
 * string is mapped onto a CDCStatus.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import com.melrotra.cdclistener.client.monitoring.model.CDCLogEntry;
import com.melrotra.cdclistener.client.monitoring.model.CDCStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import omnienterprise.protocol.CLiP.generated.LogEntry;

public class CDCListCreator {

	public static List<CDCLogEntry> getCdcLogEntries(List<LogEntry> entries) {
		List<CDCLogEntry> cdcLogEntries = new ArrayList<CDCLogEntry>();
		for (LogEntry entry : entries) {
			CDCLogEntry cdcLogEntry = new CDCLogEntry();
			SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String formatedString = "";
			// We need to add "000" in order to match that format
			try {
				// A 14-digit yyyyMMddHHmmss value gains 000 as its milliseconds, and the cut to 17
				// characters drops any digits beyond the milliseconds.
				String ts = entry.getTimestamp() + "000";
				ts = ts.substring(0, Math.min(ts.length(), 17));
				Date formatedDate = sourceFormat.parse(ts);
				formatedString = targetFormat.format(formatedDate);
			} catch (ParseException e) {
				// If parsing fails, the original timestamp is kept unchanged; a null timestamp
				// becomes "null000", fails to parse and stays null.
				formatedString = entry.getTimestamp();
			}
			cdcLogEntry.setTimestamp(formatedString);
			cdcLogEntry.setSeverity(getSeverity(entry.getSeverity()));
			cdcLogEntry.setDescription(entry.getDescription());
			cdcLogEntries.add(cdcLogEntry);
		}
		return cdcLogEntries;
	}

	private static CDCStatus getSeverity(String severity) {
		CDCStatus status;
		// Matching is case-sensitive and a null severity throws NullPointerException. ERROR maps
		// to ACTION_REQUIRED, WARNING maps to ATTENTION, and any other string maps to INFORMATION.
		switch (severity) {
		case "ERROR":
			status = CDCStatus.ACTION_REQUIRED;
			break;
		case "WARNING":
			status = CDCStatus.ATTENTION;
			break;
		default:
			status = CDCStatus.INFORMATION;
		}
		return status;
	}

}
