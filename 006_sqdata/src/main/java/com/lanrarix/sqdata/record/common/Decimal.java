/*
 * Reads a packed decimal field from the image's current position into a StringBuilder. The toJson
 * and CharBuffer forms build the same text first and then copy it out. All checks run before
 * anything is appended, so on DecodingException the output is untouched, but the image has already
 * been read.
 */
package com.lanrarix.sqdata.record.common;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Packed decimal: precision/2+1 bytes, two digits a byte and the sign in the last nibble (0xD or
 * 0xB negative, 0xA, 0xC, 0xE or 0xF positive). Rendered as text with scale digits after the
 * point, leading zeros dropped.
 */
public class Decimal {

	/**
	 * Writes the bare number without quotes; UtsColumnDecimal adds them.
	 */
	public static void toJson(ByteBuffer image, ByteBuffer out, int precision, int scale) throws DecodingException {
		// Room for the digits plus a sign, a point and a leading zero.
		StringBuilder text = new StringBuilder(precision + 3);
		appendString(image, text, precision, scale);
		out.put(text.toString().getBytes(StandardCharsets.US_ASCII));
	}

	public static void appendString(ByteBuffer image, CharBuffer out, int precision, int scale) throws DecodingException {
		StringBuilder text = new StringBuilder(precision + 3);
		appendString(image, text, precision, scale);
		out.put(text.toString());
	}

	public static void appendString(ByteBuffer image, StringBuilder out, int precision, int scale) throws DecodingException {
		// Even precisions get one extra leading nibble: precision 4 gives 3 bytes and 5 digit
		// nibbles.
		int len = precision / 2 + 1;
		char[] digits = new char[len * 2 - 1];
		int sign = 0;
		for (int i = 0; i < len; i++) {
			// Each get advances the image, leaving it just past the field.
			int b = image.get() & 0xFF;
			int high = b >> 4, low = b & 0x0F;
			if (high > 9) {
				throw new DecodingException("Invalid packed decimal digit " + Integer.toHexString(high));
			}
			digits[i * 2] = (char) ('0' + high);
			if (i < len - 1) {
				if (low > 9) {
					throw new DecodingException("Invalid packed decimal digit " + Integer.toHexString(low));
				}
				digits[i * 2 + 1] = (char) ('0' + low);
			} else {
				sign = low;
			}
		}
		// Checked only after every digit, so a bad digit is reported before a bad sign.
		if (sign < 0x0A) {
			throw new DecodingException("Invalid packed decimal sign " + Integer.toHexString(sign));
		}
		if (sign == 0x0D || sign == 0x0B) {
			out.append('-');
		}
		// Example: precision 5, scale 2 and bytes 00 12 3D give digits "00123" with a negative
		// sign. point is 3, and the loop skips two zeros, giving "-1.23".
		int point = digits.length - scale;
		int first = 0;
		// Stops at point - 1, so at least one integer digit is kept.
		while (first < point - 1 && digits[first] == '0') {
			first++;
		}
		// When every digit is fractional (scale equals digit count), nothing precedes the point,
		// so a 0 is written.
		if (point == 0) {
			out.append('0');
		}
		out.append(digits, first, point - first);
		if (scale > 0) {
			out.append('.');
			out.append(digits, point, scale);
		}
	}
}
