/*
 * Reads a one-line host report of key:'value' pairs separated by spaces and fills a HostInfo from
 * it. parse splits the text wherever a closing quote is followed by a space. It matches each piece
 * to a known key prefix and hands the piece to the matching static helper. That helper cuts off
 * the prefix and any closing quote, then converts the value where needed. Pieces with unknown keys
 * are skipped, and a HostInfo field whose key never appears is not set.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.HostInfo;

public final class HostInfoResponseParser {

	// e.g: OSName:'Windows Server 2016' OSVersion:'10.0' JVMVersion:'1.8.0_231'
	// GMTOffset:'0' user.dir:''
	// path.separator:';' file.separator:'\' omni.jar:'C:\client\cdc.jar' tr4j.jar:''
	// ProductVersion:'1.1.363'

	private static final String OS_NAME = "OSName:'";
	private static final String OS_VERSION = "OSVersion:'";
	private static final String JVM_VERSION = "JVMVersion:'";
	private static final String GMT_OFFSET = "GMTOffset:'";
	private static final String USER_DIR = "user.dir:'";
	private static final String PATH_SEPARATOR = "path.separator:'";
	private static final String FILE_SEPARATOR = "file.separator:'";
	private static final String OMNI_JAR = "omni.jar:'";
	private static final String TR4J_JAR = "tr4j.jar:'";
	private static final String PRODUCT_VERSION = "ProductVersion:'";
	private static final String CHAR_FOR_BIT = "CharForBit:'";

	/**
	 * Every helper here assumes the piece begins with its key, because it cuts at the key's length
	 * from the start. After the split only the last piece of the line keeps its closing quote, so
	 * that quote is dropped when present. Example: OSName:'Windows Server 2016 loses its
	 * 8-character prefix and yields Windows Server 2016.
	 */
	public static String setOSName(String text) {
		if (text.endsWith("'")) {
			return text.substring(OS_NAME.length(), text.length() - 1);
		} else {
			return text.substring(OS_NAME.length(), text.length());
		}
	}

	public static String setOSVersion(String text) {
		if (text.endsWith("'")) {
			return text.substring(OS_VERSION.length(), text.length() - 1);
		} else {
			return text.substring(OS_VERSION.length(), text.length());
		}
	}

	public static String setJvmVersion(String text) {
		if (text.endsWith("'")) {
			return text.substring(JVM_VERSION.length(), text.length() - 1);
		} else {
			return text.substring(JVM_VERSION.length(), text.length());
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for an empty or non-numeric offset, and the
	 * exception propagates out of parse.
	 */
	public static Integer setGmtOffset(String text) {
		if (text.endsWith("'")) {
			return Integer.parseInt(text.substring(GMT_OFFSET.length(), text.length() - 1));
		} else {
			return Integer.parseInt(text.substring(GMT_OFFSET.length(), text.length()));
		}
	}

	public static String setUserDir(String text) {
		if (text.endsWith("'")) {
			return text.substring(USER_DIR.length(), text.length() - 1);
		} else {
			return text.substring(USER_DIR.length(), text.length());
		}
	}

	public static String setPathSeparator(String text) {
		if (text.endsWith("'")) {
			return text.substring(PATH_SEPARATOR.length(), text.length() - 1);
		} else {
			return text.substring(PATH_SEPARATOR.length(), text.length());
		}
	}

	public static String setFileSeparator(String text) {
		if (text.endsWith("'")) {
			return text.substring(FILE_SEPARATOR.length(), text.length() - 1);
		} else {
			return text.substring(FILE_SEPARATOR.length(), text.length());
		}
	}

	public static String setOmniJar(String text) {
		if (text.endsWith("'")) {
			return text.substring(OMNI_JAR.length(), text.length() - 1);
		} else {
			return text.substring(OMNI_JAR.length(), text.length());
		}
	}

	public static String setTr4jJar(String text) {
		if (text.endsWith("'")) {
			return text.substring(TR4J_JAR.length(), text.length() - 1);
		} else {
			return text.substring(TR4J_JAR.length(), text.length());
		}
	}

	public static String setProductVersion(String text) {
		if (text.endsWith("'")) {
			return text.substring(PRODUCT_VERSION.length(), text.length() - 1);
		} else {
			return text.substring(PRODUCT_VERSION.length(), text.length());
		}
	}

	/**
	 * Boolean.parseBoolean gives true only for the text true in any letter case; any other value,
	 * including an empty one, gives false.
	 */
	public static Boolean setCharForBit(String text) {
		if (text.endsWith("'")) {
			return Boolean.parseBoolean(text.substring(CHAR_FOR_BIT.length(), text.length() - 1));
		} else {
			return Boolean.parseBoolean(text.substring(CHAR_FOR_BIT.length(), text.length()));
		}
	}

	public static HostInfo parse(String stringObject) {
		HostInfo hostInfo = new HostInfo();
		// A value that itself contains a quote followed by a space would be cut into two pieces
		// here.
		String[] parms = stringObject.split("' ");
		for (String param : parms) {
			// An empty value such as tr4j.jar:'' leaves only its opening quote after the split;
			// giving it back its closing quote lets the setters strip both.
			if (param.endsWith(":'")) {
				param = param + "'";
			}
			// The keys are tested in this order with contains. No key text contains another, and
			// the else-if chain sends each piece to at most one helper.
			if (param.contains(OS_NAME)) {
				hostInfo.setOsName(setOSName(param));
			} else if (param.contains(OS_VERSION)) {
				hostInfo.setOsVersion(setOSVersion(param));
			} else if (param.contains(JVM_VERSION)) {
				hostInfo.setJvmVersion(setJvmVersion(param));
			} else if (param.contains(GMT_OFFSET)) {
				hostInfo.setGmtOffset(setGmtOffset(param));
			} else if (param.contains(USER_DIR)) {
				hostInfo.setUserDir(setUserDir(param));
			} else if (param.contains(PATH_SEPARATOR)) {
				hostInfo.setPathSperator(setPathSeparator(param));
			} else if (param.contains(FILE_SEPARATOR)) {
				hostInfo.setFileSeparator(setFileSeparator(param));
			} else if (param.contains(OMNI_JAR)) {
				hostInfo.setOmniJar(setOmniJar(param));
			} else if (param.contains(TR4J_JAR)) {
				hostInfo.setTr4jJar(setTr4jJar(param));
			} else if (param.contains(PRODUCT_VERSION)) {
				hostInfo.setProductVersion(setProductVersion(param));
			} else if (param.contains(CHAR_FOR_BIT)) {
				hostInfo.setCheckCharForBit(setCharForBit(param));
			}
		}
		return hostInfo;
	}
}
