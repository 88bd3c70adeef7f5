package com.lanrarix.sqdata.record.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes numbers as UTF-8 text into a byte buffer.
 */
public class Utf8 {
	static final byte[] HEX = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

	public static void put(ByteBuffer out, long value) {
		out.put(Long.toString(value).getBytes(StandardCharsets.US_ASCII));
	}

	public static void put(ByteBuffer out, int value) {
		out.put(Integer.toString(value).getBytes(StandardCharsets.US_ASCII));
	}

	public static void put(ByteBuffer out, short value) {
		out.put(Short.toString(value).getBytes(StandardCharsets.US_ASCII));
	}

	/** Two hex digits, high nibble first. */
	public static void putHex(ByteBuffer out, byte value) {
		out.put(HEX[(value >> 4) & 0x0F]);
		out.put(HEX[value & 0x0F]);
	}

	/** A packed byte holds two digits, one per nibble. */
	public static void putUnpacked(ByteBuffer out, byte value) {
		putHex(out, value);
	}

	public static void putUnpacked(ByteBuffer out, short value) {
		putHex(out, (byte) (value >> 8));
		putHex(out, (byte) value);
	}

	/** nDigits digits read from the packed bytes at the position of image, high nibble first. */
	public static void putUnpacked(ByteBuffer out, ByteBuffer image, int nDigits) {
		byte b = 0;
		for (int i = 0; i < nDigits; i++) {
			if ((i & 1) == 0) {
				b = image.get();
				out.put(HEX[(b >> 4) & 0x0F]);
			} else {
				out.put(HEX[b & 0x0F]);
			}
		}
	}
}
