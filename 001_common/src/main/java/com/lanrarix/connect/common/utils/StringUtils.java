package com.lanrarix.connect.common.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utils for {@link String} type.
 */
public class StringUtils {

  private StringUtils() {
  }

  /**
   * Checks if a {@link String} is null or Empty.
   *
   * @param value Value to check.
   * @return True if {@link String} is null or empty, false otherwise.
   */
  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /**
   * Sanitize a {@link String} for logs.
   * @param value value to sanitize
   * @return sanitized string. Null if value is null
   */
  public static String cleanLogBreakingChars(String value) {
    if (value == null) {
      return null;
    }
    // Keeps a logged value on one line: "a\nb\tc" becomes "a_b_c".
    return value.replaceAll("[\n\r\t]", "_");
  }

  /**
   * Convert a comma-separated {@link String} to a list of strings.
   *
   * @param csvList Comma-separated {@link String}.
   * @return A list of strings.
   */
  public static List<String> convertStringListToList(String csvList) {
    List<String> listOfStrings = new ArrayList<>();
    if (csvList != null && !csvList.isEmpty()) {
      // Split the CSV string by comma and convert it into an array of strings
      String[] elements = csvList.split(",");

      // Add each element of the array to the list
      for (int i = 0; i < elements.length; i++) {
        // split drops trailing empty fields but keeps inner ones, so " a, b,,c," gives [a, b, "",
        // c].
        listOfStrings.add(elements[i].trim());
      }
    }
    return listOfStrings;
  }

  /**
   * Function to Encode String.
   *
   * @param content Content to Encode.
   * @return Encoded String.
   */
  public static String encodeContent(String content) {
    // A null content throws NullPointerException, unlike compressAndEncode, which returns null.
    return Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Function to Decode String.
   *
   * @param compressedString Content to Decode.
   * @return Decoded String.
   */
  public static String decodeContent(String compressedString) {
    return new String(Base64.getDecoder().decode(compressedString.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
  }
  	
  /**
   * Function to compress and encode the String.
   *
   * @param stringToCompress to compress.
   */
  public static String compressAndEncode(String stringToCompress) throws IOException {
	if(stringToCompress == null) {
		return null;
	}
	ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
    GZIPOutputStream gzipOut = new GZIPOutputStream(byteArrayOut);
    gzipOut.write(stringToCompress.getBytes(StandardCharsets.UTF_8));
    gzipOut.flush();
    gzipOut.close();
    // The buffer is read only after close, which writes the gzip trailer; reading it earlier gives
    // an incomplete stream.
    byte[] compressedResponse = byteArrayOut.toByteArray();
    return Base64.getEncoder().encodeToString(compressedResponse);
  }
  
  
  /**
   * Function to decode and expand a Base64 string, gzip-compressed or not.
   *
   * @param compressedString to expand.
   */
  public static String decodeAndExpand(String compressedString) throws IOException {
    if(compressedString == null) {
      return null;
    }
    StringBuilder outStr = new StringBuilder();
    // Input that is not valid Base64 throws IllegalArgumentException.
    byte[] compressedDecodedResponse = Base64.getDecoder().decode(compressedString.getBytes(StandardCharsets.UTF_8));
    // Without gzip magic bytes the data is taken as plain UTF-8, so output of both encodeContent
    // and compressAndEncode decodes here.
    if (isCompressed(compressedDecodedResponse)) {
      try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressedDecodedResponse));
          BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8))) {
        char[] buffer = new char[4096];
        int read;
        while((read=bufferedReader.read(buffer))!=-1) {
          outStr.append(buffer, 0, read);
        }
      }
    } else {
      outStr.append(new String(compressedDecodedResponse, StandardCharsets.UTF_8));
    }
    return outStr.toString();
  }

  public static boolean isCompressed(byte[] compressed) {
    // Compares the first two bytes with GZIP_MAGIC, low byte first, as gzip stores it; null or
    // arrays of two bytes or fewer count as uncompressed.
    return (compressed != null) && (compressed.length > 2) && (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) &&
        (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
  }

}
