/*
 * Renders a time column as text from three consecutive bytes in the record image, read from
 * offset_fix + 8. toJson writes them as a quoted JSON string, with the column name first unless
 * flags bit 1 is set. appendString writes the same three parts to a StringBuilder, and toString
 * wraps appendString. Both paths separate the parts with '.', and each leaves the image position
 * just past the three bytes.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UtsColumnTime
  extends UtsColumn {

  // ---------------------------------------------------------------------------
  // Constructors.
  // ---------------------------------------------------------------------------
  public UtsColumnTime(UtsColumn col) {
    super(col);
  }

  // ---------------------------------------------------------------------------
  // Overrides of UtsColumn methods.
  // ---------------------------------------------------------------------------

  public int toJson(@NotNull ByteBuffer image, @Nullable ByteBuffer out, int flags) {
    // Sets an absolute read position, so the result does not depend on where an earlier read left
    // the image.
    image.position(offset_fix + 8);

    // Bit 1 set means value only, without the column name.
    if ((flags & 1) == 0) {
      out.put((byte)'\"');
      out.put(utf8_name);
      out.put((byte)'\"');
      out.put((byte)':');
    }

    out.put((byte)'\"');
    byte b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'.');

    b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'.');

    b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'\"');

    // The return value is 1 whatever the flags are.
    return 1;
  }

  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);

    byte val = image.get();
    // Bytes here go through putHex rather than the putUnpacked used by toJson.
    Utf16.putHex(out, val);
    out.append('.');

    val = image.get();
    Utf16.putHex(out, val);
    out.append('.');

    val = image.get();
    Utf16.putHex(out, val);
  }

  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException  {
    // Only a starting capacity; the builder grows if the text is longer.
    StringBuilder sb = new StringBuilder(10 /* HH.MM.SS */);
    appendString(image, sb, 0);
    return sb.toString();
  }
}
