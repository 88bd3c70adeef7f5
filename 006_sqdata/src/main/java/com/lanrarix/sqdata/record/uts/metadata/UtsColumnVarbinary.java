package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.cnvft.Cnvft;
import com.lanrarix.sqdata.record.common.Utf16;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/**
 * Variable-length binary column; the fixed part holds an unsigned offset and an unsigned length
 * that point into the data area.
 */
public class UtsColumnVarbinary
  extends UtsColumn {

  // ---------------------------------------------------------------------------
  // Constructors.
  // ---------------------------------------------------------------------------
  public UtsColumnVarbinary(UtsColumn col) {
    super(col);
    cnvft_to_utf8 = Cnvft.create(col.ccsid, 1208 /* UTF-8 */);
  }


  // ---------------------------------------------------------------------------
  // Fields.
  // ---------------------------------------------------------------------------
  Cnvft cnvft_to_utf8;

  // ---------------------------------------------------------------------------
  // Overrides of UtsColumn methods.
  // ---------------------------------------------------------------------------

  /**
   * Writes the column as a JSON member whose value is an empty string.
   *
   * @param image The image of the SqData record represented in the correct
   *              endianness.
   * @param out   The buffer to which the JSON output must be written. Caller must
   *              ensure it is large enough to hold output.
   * @return Always 1.
   */
  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);

    // Bit 1 set means value only, without the column name.
    if ((flags & 1) == 0) {
      out.put((byte)'\"');
      out.put(utf8_name);
      out.put((byte)'\"');
      out.put((byte)':');
    }

    out.put((byte)'\"');

    // The JSON value is always the empty string "", whatever bytes the column holds.
    out.put((byte)'\"');
    return 1;
  }

  /**
   * Appends the fixed part of the column as unpacked digits.
   *
   * @param image The image of the SqData record represented in the correct
   *              endianness.
   * @param out   The builder to which the text is appended.
   */
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);
    // The count is net_fix_len*2, two characters for each byte of the fixed part.
    Utf16.putUnpacked(out, image, net_fix_len*2);
  }

  /** Returns a string version of the column value. */
  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException  {
    StringBuilder sb = new StringBuilder(net_fix_len * 2);
    appendString(image, sb, 0);
    return sb.toString();
  }

  /** Returns column data as a byte array. */
  @Override public byte[] getBytes(@NotNull ByteBuffer image) {
    image.position(offset_fix + 8);

    // Both shorts are unsigned, so offset and length each range from 0 to 65535.
    int offset = Short.toUnsignedInt(image.getShort());
    int len = Short.toUnsignedInt(image.getShort());

    byte[] r;
    if (len > 0) {
      int pos = image.position();
      // Offset counts from byte 8 of the image, so offset 16 means absolute position 24.
      image.position(8 + offset);
      r = new byte[len];
      image.get(r);
      // Restoring the position leaves the image just past the length short, as if only the fixed
      // part had been read.
      image.position(pos);

    } else {
      // A zero length gives an empty array, never null, and the offset is not followed.
      r = new byte[0];
    }

    return r;
  }
}
