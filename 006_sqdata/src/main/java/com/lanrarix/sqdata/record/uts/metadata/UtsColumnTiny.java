package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/**
 * One-byte integer column, written to JSON as a bare number with no quotes.
 */
public class UtsColumnTiny
  extends UtsColumn {

  // ---------------------------------------------------------------------------
  // Constructors.
  // ---------------------------------------------------------------------------
  public UtsColumnTiny(UtsColumn col) {
    super(col);
  }

  // ---------------------------------------------------------------------------
  // Overrides of UtsColumn methods.
  // ---------------------------------------------------------------------------

  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
    image.position(offset_fix + 8);
    // The byte is read as signed and widened to short.
    short val = (short)image.get();

    // Bit 1 set means value only, without the column name.
    if ((flags & 1) == 0) {
      out.put((byte)'\"');
      out.put(utf8_name);
      out.put((byte)'\"');
      out.put((byte)':');
    }
    // No quotes are written, so the value is a JSON number in the range -128 to 127.
    Utf8.put(out, val);
    return 1;
  }

  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);
    out.append((short)image.get());
  }

  public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);
    Utf16.put(out, (short)image.get());
  }

  public String toString(@NotNull ByteBuffer image) {
    image.position(offset_fix + 8);
    // The byte is read as signed and widened to short.
    short val = (short)image.get();
    // Sign extension means byte 0xFF gives "-1", not "255".
    return Short.toString(val);
  }
}
