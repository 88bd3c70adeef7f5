/*
 * Renders a timestamp column from the record image, starting at offset_fix + 8, in the layout
 * year-month-day hour.minute.second, with a fractional part only when precision is positive.
 * toJson emits it as a quoted JSON string, with the column name first unless flags bit 1 is set.
 * appendString builds the same layout into a StringBuilder for toString. The year takes the first
 * two bytes and each later part one byte, so seven bytes come before any fraction.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnTimestamp
  extends UtsColumn {

  // ---------------------------------------------------------------------------
  // Constructors.
  // ---------------------------------------------------------------------------
  public UtsColumnTimestamp(UtsColumn col) {
    super(col);
  }

  // ---------------------------------------------------------------------------
  // Overrides of UtsColumn methods.
  // ---------------------------------------------------------------------------

  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
    image.position(offset_fix + 8);

    // Bit 1 set means value only, without the column name.
    if ((flags & 1) == 0) {
      out.put((byte)'\"');
      out.put(utf8_name);
      out.put((byte)'\"');
      out.put((byte)':');
    }

    // The timestamp is stored in packed format, two digits per byte; the year
    // takes two bytes.
    out.put((byte)'\"');
    // In toJson the year is read as a single short, in the byte order set on the image buffer,
    // while appendString reads the same two bytes one at a time.
    short s = image.getShort();
    Utf8.putUnpacked(out, s);
    out.put((byte)'-');

    byte b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'-');

    b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)' ');

    b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'.');

    b = image.get();
    Utf8.putUnpacked(out, b);
    out.put((byte)'.');

    b = image.get();
    Utf8.putUnpacked(out, b);

    // With precision 0 the text ends at the seconds. With precision 6, a '.' follows, then
    // putUnpacked is given the count 6 and reads from the image just after the seconds byte.
    if (precision > 0) {
      out.put((byte)'.');
      Utf8.putUnpacked(out, image, precision);
    }

    out.put((byte)'\"');
    // The return value is 1 whatever the flags are.
    return 1;
  }

  /** Append the column value to StringBuilder. */
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);

    byte val = image.get();
    // The two year bytes are written back to back with no separator, so together they form the
    // year part.
    Utf16.putHex(out, val);
    val = image.get();
    Utf16.putHex(out, val);
    out.append('-');

    val = image.get();
    Utf16.putHex(out, val);
    out.append('-');

    val = image.get();
    Utf16.putHex(out, val);
    out.append(' ');

    val = image.get();
    Utf16.putHex(out, val);
    out.append('.');

    val = image.get();
    Utf16.putHex(out, val);
    out.append('.');

    val = image.get();
    Utf16.putHex(out, val);

    // The fraction is added under the same precision test as toJson, so both outputs have the same
    // shape.
    if (precision > 0) {
      out.append('.');
      Utf16.putUnpacked(out, image, precision);
    }

  }

  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException  {
    // 40 is only a starting capacity; the builder grows if the text is longer.
    StringBuilder sb = new StringBuilder(40);
    appendString(image, sb, 0);
    return sb.toString();
  }
}
