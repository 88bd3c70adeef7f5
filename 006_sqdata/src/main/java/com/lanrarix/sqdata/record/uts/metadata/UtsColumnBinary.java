/*
 * Renders a fixed-length binary column: toJson writes the optional key and then an empty JSON
 * string without reading the column, while appendString hands the column to Utf16.putUnpacked with
 * a count of net_fix_len * 2.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.cnvft.Cnvft;
import com.lanrarix.sqdata.record.common.Utf16;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnBinary extends UtsColumn {

  Cnvft cnvft_to_utf8;

  public UtsColumnBinary(UtsColumn col) {
    super(col);
    // Converter from the column's ccsid to 1208, built once when the typed copy is made.
    cnvft_to_utf8 = Cnvft.create(col.ccsid, 1208);
  }

  @Override
  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws CharacterCodingException {
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    if ((flags & Table.JSON_DATA_ONLY) == 0) {
      out.put((byte) '"');
      out.put(utf8_name);
      out.put((byte) '"');
      out.put((byte) ':');
    }
    out.put((byte) '"');
    out.put((byte) '"');
    return 1;
  }

  @Override
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
          throws CharacterCodingException {
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    Utf16.putUnpacked(out, image, net_fix_len * 2);
  }

  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException {
    // Capacity matches the net_fix_len * 2 count that appendString passes on, so the builder need
    // not grow for it.
    StringBuilder sb = new StringBuilder(net_fix_len * 2);
    appendString(image, sb, 0);
    return sb.toString();
  }
}
