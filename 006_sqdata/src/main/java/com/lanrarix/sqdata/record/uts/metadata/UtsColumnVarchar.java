package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.cnvft.Cnvft;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/**
 * Variable-length character column whose text is converted from the column ccsid to UTF-8 for JSON
 * and to UTF-16 for strings.
 */
public class UtsColumnVarchar
  extends UtsColumn {

  // ---------------------------------------------------------------------------
  // Constructors.
  // ---------------------------------------------------------------------------
  public UtsColumnVarchar(UtsColumn col) {
    super(col);
    cnvft_to_utf8 = Cnvft.create(col.ccsid, 1208 /* UTF-8 */);
    // Both converters are built once per column, so converting each record needs no setup.
    cnvft_to_utf16 = Cnvft.create(col.ccsid, 1200 /* UTF-16 */);
  }


  // ---------------------------------------------------------------------------
  // Fields.
  // ---------------------------------------------------------------------------
  Cnvft cnvft_to_utf8;
  Cnvft cnvft_to_utf16;

  // ---------------------------------------------------------------------------
  // Overrides of UtsColumn methods.
  // ---------------------------------------------------------------------------

  /**
   * Writes the content of the column as a JSON string converted to UTF-8.
   *
   * @param image The image of the SqData record represented in the correct
   *              endianness.
   * @param out   The buffer to which the JSON output must be written. Caller must
   *              ensure it is large enough to hold output.
   * @return Always 1.
   */
  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);


    // Data is described by two unsigned shorts. The first short is the offset to data from
    // the start of the serialized data, the second is the length of data.
    int offset = Short.toUnsignedInt(image.getShort());
    int len = Short.toUnsignedInt(image.getShort());

    // Bit 1 set means value only, without the column name.
    if ((flags & 1) == 0) {
      out.put((byte)'\"');
      out.put(utf8_name);
      out.put((byte)'\"');
      out.put((byte)':');
    }

    out.put((byte)'\"');

    // With zero length the offset is never followed and the JSON value is "".
    if (len > 0) {
      int pos = image.position();
      // Offset counts from byte 8 of the image; offset 16 with length 5 reads image bytes 24
      // through 28.
      image.position(8 + offset);
      // len counts source bytes in the column ccsid; the UTF-8 output can be longer, so out must
      // leave room for it.
      cnvft_to_utf8.convert(image, len, out);
      // Restoring the position leaves the image just past the length short, matching a read of the
      // fixed part only.
      image.position(pos);
    }
    out.put((byte)'\"');
    return 1;
  }

  /**
   * Appends the content of the column converted to UTF-16.
   *
   * @param image The image of the SqData record represented in the correct
   *              endianness.
   * @param out   The builder to which the text is appended.
   */
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException {
    image.position(offset_fix + 8);

    // Data is described by two unsigned shorts. The first short is the offset to data from
    // the start of the serialized data, the second is the length of data.
    int offset = Short.toUnsignedInt(image.getShort());
    int len = Short.toUnsignedInt(image.getShort());

    if (len > 0) {
      int pos = image.position();
      image.position(8 + offset);
      cnvft_to_utf16.convert(image, len, out);
      image.position(pos);
    }
  }

  /** Returns a string version of the column value. */
  public String toString(@NotNull ByteBuffer image) throws CharacterCodingException  {
    // The capacity is only a starting size; the builder grows when the converted text is longer.
    StringBuilder sb = new StringBuilder(net_fix_len * 2);
    appendString(image, sb, 0);
    return sb.toString();
  }
}
