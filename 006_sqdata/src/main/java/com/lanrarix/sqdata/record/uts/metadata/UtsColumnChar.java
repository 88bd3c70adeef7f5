/*
 * Renders a fixed-length character column by converting its net_fix_len bytes from the column's
 * ccsid: cnvft_to_utf8 feeds JSON output and cnvft_to_utf16 feeds StringBuilder and CharBuffer
 * text.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.cnvft.Cnvft;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnChar extends UtsColumn {

  Cnvft cnvft_to_utf8;
  Cnvft cnvft_to_utf16;

  /**
   * Both converters are built once here, so each render only runs a conversion.
   */
  public UtsColumnChar(UtsColumn col) {
    super(col);
    cnvft_to_utf8 = Cnvft.create(col.ccsid, 1208);
    cnvft_to_utf16 = Cnvft.create(col.ccsid, 1200);
  }

  @Override
  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws CharacterCodingException {
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    if ((flags & Table.JSON_DATA_ONLY) == 0) {
      out.put((byte) '\"');
      out.put(utf8_name);
      out.put((byte) '\"');
      out.put((byte) ':');
    }
    // The converted bytes are written between quotes as the converter produces them, with no JSON
    // escaping added here.
    out.put((byte) '\"');
    cnvft_to_utf8.convert(image, net_fix_len, out);
    out.put((byte) '\"');
    return 1;
  }

  @Override
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
          throws CharacterCodingException {
    // Both appendString forms read the same bytes; flags is not consulted.
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    cnvft_to_utf16.convert(image, net_fix_len, out);
  }

  @Override
  public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out, int flags)
          throws CharacterCodingException {
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    cnvft_to_utf16.convert(image, net_fix_len, out);
  }

  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException {
    // Starts with room for net_fix_len * 2 chars, e.g. 20 for a 10-byte column.
    StringBuilder sb = new StringBuilder(net_fix_len * 2);
    appendString(image, sb, 0);
    return sb.toString();
  }
}
