package com.lanrarix.sqdata.record.common;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;

/**
 * Writes numbers as UTF-16 text; the put methods return the number of chars written.
 */
public class Utf16 {
	static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static int put(CharBuffer out, long value) {
		String text = Long.toString(value);
		out.put(text);
		return text.length();
	}

	public static int put(CharBuffer out, int value) {
		return put(out, (long) value);
	}

	public static int put(CharBuffer out, short value) {
		return put(out, (long) value);
	}

	/** Two hex digits, high nibble first. */
	public static void putHex(StringBuilder out, byte value) {
		out.append(HEX[(value >> 4) & 0x0F]);
		out.append(HEX[value & 0x0F]);
	}

	/** nDigits digits read from the packed bytes at the position of image, high nibble first. */
	public static void putUnpacked(StringBuilder out, ByteBuffer image, int nDigits) {
		byte b = 0;
		for (int i = 0; i < nDigits; i++) {
			if ((i & 1) == 0) {
				b = image.get();
				out.append(HEX[(b >> 4) & 0x0F]);
			} else {
				out.append(HEX[b & 0x0F]);
			}
		}
	}
}
