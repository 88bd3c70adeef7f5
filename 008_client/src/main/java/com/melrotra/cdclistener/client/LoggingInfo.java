/*
 * Parses one line of logging status text into a map of level and SQL-debug settings, and keeps the
 * raw line alongside it. The constructor parses at once, so getSettings never reads the text
 * again.
 */
package com.melrotra.cdclistener.client;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoggingInfo {

	/**
	 * Each pattern allows an optional leading "+ROW " (group 1, ignored) and captures letters
	 * only, so a value with digits or spaces fails the match.
	 */
	private static final String DISPLAYINFOPATTERN = "(\\+ROW )?Current DISPLAY settings: Level = ([a-zA-Z]+), SQL debug = ([a-zA-Z]+)";
	private static final String LISTENERSETPATTERN = "(\\+ROW )?Listener-Set logging level to ([a-zA-Z]+)";
	private static final String LISTENERSQLDEBUGPATTERN = "(\\+ROW )?Listener-Turned SQL debugging ([a-zA-Z]+)";

	public enum LoggingInfoKey {
		LEVEL, SQLDEBUG
	}

	private String rawLoggingInfo;
	private Map<LoggingInfoKey, String> settings;

	public LoggingInfo(String rawLoggingInfo) {
		this.rawLoggingInfo = rawLoggingInfo;
		this.settings = LoggingInfo.parseLoggingInfo(rawLoggingInfo);
	}

	/**
	 * Tries the three patterns in turn with matches(), which needs the whole string to fit, and
	 * returns at the first hit. For example, "Listener-Set logging level to INFO" yields only
	 * LEVEL=INFO. Text matching none of them, including text with a trailing newline, yields an
	 * empty map rather than null.
	 */
	static Map<LoggingInfoKey, String> parseLoggingInfo(String loggingInfo) {
		Map<LoggingInfoKey, String> loggingSettings = new HashMap<LoggingInfoKey, String>();

		Pattern pattern = Pattern.compile(DISPLAYINFOPATTERN);
		Matcher matcher = pattern.matcher(loggingInfo);
		if(matcher.matches()) {
			loggingSettings.put(LoggingInfoKey.LEVEL, matcher.group(2));
			loggingSettings.put(LoggingInfoKey.SQLDEBUG, matcher.group(3));
			return loggingSettings;
		}

		pattern = Pattern.compile(LISTENERSETPATTERN);
		matcher = pattern.matcher(loggingInfo);
		if(matcher.matches()) {
			loggingSettings.put(LoggingInfoKey.LEVEL, matcher.group(2));
			return loggingSettings;
		}

		pattern = Pattern.compile(LISTENERSQLDEBUGPATTERN);
		matcher = pattern.matcher(loggingInfo);
		if(matcher.matches()) {
			loggingSettings.put(LoggingInfoKey.SQLDEBUG, matcher.group(2));
		}
		return loggingSettings;
	}

	public String getRawLoggingInfo() {
		return this.rawLoggingInfo;
	}
	/**
	 * Returns the map held by this object, so changes made through it show up in later calls.
	 */
	public Map<LoggingInfoKey, String> getSettings() {
		return this.settings;
	}

}
