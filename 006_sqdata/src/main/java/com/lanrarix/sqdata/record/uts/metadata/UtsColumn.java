/*
 * Holds one column's description and renders that column's value out of a record image. The image
 * begins with Table.UTS_RECORD_HEADER_SIZE bytes, after which offset_fix and offset_null locate
 * the value and its null byte. load fills a base object, then makeTypedColumn copies it into the
 * subclass for its type code, whose toJson and appendString overrides do the rendering. The value
 * readers set the image's position, so one image should not be read by two columns at once.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;
import com.lanrarix.sqdata.record.common.DecodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * Column description read from metadata. load returns a type-specific subclass, or the base for
 * an unknown type, and the base rendering methods write nothing.
 */
public class UtsColumn extends MessageFragment {

  /**
   * Bits tested against flags; flags 3 sets both, and isNullable checks only IS_NULLABLE.
   */
  public static int
  IS_NULLABLE = 1,
  IS_VARIABLE = 2;

  protected byte[]
  utf8_name;                        // encoded column name

  protected int
  net_fix_len,
  offset_fix;                       // offset within the record

  protected short
  precision;

  private String
  default_value;
  protected int
  type,
  native_type,
  native_len,
  offset_null,                      // offset of the 1-byte null indicator
  flags,                            // IS_NULLABLE | IS_VARIABLE
  base_index;

  protected short
  scale;

  protected int
  ccsid;

  protected int
  colno;                            // column position within the table

  private int
  len;

  /**
   * The table's fixed record length, set by setRecFixlen after loading.
   */
  protected int
  rec_fixlen;

  private String
  name;

  protected int
  keyseq;

  public UtsColumn() {
  }

  /**
   * Copies every loaded field but colno and rec_fixlen, which Table.load sets afterwards;
   * utf8_name is shared by reference, not cloned.
   */
  public UtsColumn(UtsColumn col) {
    super(col);
    utf8_name = col.utf8_name;
    net_fix_len = col.net_fix_len;
    default_value = col.default_value;
    len = col.len;
    type = col.type;
    native_type = col.native_type;
    native_len = col.native_len;
    offset_null = col.offset_null;
    offset_fix = col.offset_fix;
    flags = col.flags;
    base_index = col.base_index;
    scale = col.scale;
    precision = col.precision;
    ccsid = col.ccsid;
    keyseq = col.keyseq;
    name = col.name;
  }

  public void setRecFixlen(int rec_fixlen) {
    this.rec_fixlen = rec_fixlen;
  }

  public int getColno() {
    return colno;
  }

  public void setColno(int _colno) {
    colno = _colno;
  }

  /**
   * Fields are read in the exact order they were written, so moving any read misreads every later
   * field of the block.
   */
  public static UtsColumn load(Message msg) throws MessageException {
    UtsColumn col = new UtsColumn();
    col.loadVersionedBlockPrologue(msg);

    col.utf8_name = msg.loadUtf8();
    col.default_value = msg.loadString();
    col.type = msg.loadInt();
    col.len = msg.loadInt();
    col.net_fix_len = msg.loadInt();
    col.offset_fix = msg.loadInt();
    col.offset_null = msg.loadInt();
    col.flags = msg.loadInt();
    col.base_index = msg.loadInt();
    col.scale = msg.loadShort();
    col.precision = msg.loadShort();
    // Read as unsigned, so a stored 0xFFFF becomes 65535, not -1.
    col.ccsid = Short.toUnsignedInt(msg.loadShort());

    // keyseq is present only in flavor 2 and later blocks; older ones leave it 0.
    if (col.getFlavor() >= 2) {
      col.keyseq = msg.loadShort();
    }

    col.loadVersionedBlockEpilogue(msg);

    // name is the decoded form of utf8_name; toJson writes the raw bytes while getName returns
    // this string.
    col.name = new String(col.utf8_name, StandardCharsets.UTF_8);
    return makeTypedColumn(col);
  }

  /**
   * Builds a subclass copy of col chosen by its type code. Type 0 and unlisted codes return col
   * itself, whose rendering methods write nothing.
   */
  public static UtsColumn makeTypedColumn(UtsColumn col) {

    UtsColumn res = col;

    // Each listed code builds a new subclass instance through the copy constructor, and load
    // returns that instance instead of col.
    switch (col.type) {
      case 0:
        break;
      case 513:
        res = new UtsColumnTiny(col);
        break;
      case 514:
        res = new UtsColumnShort(col);
        break;
      case 515:
        res = new UtsColumnInt(col);
        break;
      case 516:
        res = new UtsColumnBig(col);
        break;
      case 517:
        res = new UtsColumnFloat(col);
        break;
      case 518:
        res = new UtsColumnDouble(col);
        break;
      case 519:
        res = new UtsColumnDecimal(col);
        break;
      case 1552:
        res = new UtsColumnChar(col);
        break;
      case 1553:
        res = new UtsColumnVarchar(col);
        break;
      case 1559:
        res = new UtsColumnBinary(col);
        break;
      case 1560:
        res = new UtsColumnVarbinary(col);
        break;
      case 1824:
        res = new UtsColumnTime(col);
        break;
      case 1825:
        res = new UtsColumnDate(col);
        break;
      case 1826:
        res = new UtsColumnTimestamp(col);
        break;
      default:
        res = col;
    }
    return res;
  }

  public boolean isNullable() {
    return (flags & IS_NULLABLE) != 0;
  }

  /**
   * Uses an absolute get, so the image position is unchanged; with offset_null 2 it tests byte 10,
   * any nonzero value meaning null.
   */
  public boolean isNull(@NotNull ByteBuffer image) {
    return image.get(Table.UTS_RECORD_HEADER_SIZE + offset_null) != 0;
  }

  /**
   * Returns -1 to signal nothing was written; the subclasses here return 1 after writing.
   */
  public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags)
          throws CharacterCodingException, DecodingException {
    // Should be overriden by each column type
    return -1;
  }

  /**
   * The base versions append nothing, so an unknown type renders as empty text.
   */
  public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
          throws CharacterCodingException, DecodingException {
    // Should be overriden by each column type
  }

  public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out, int flags)
          throws CharacterCodingException {
    // Should be overriden by each column type
  }

  /**
   * Copies net_fix_len bytes from the header plus offset_fix and leaves the position just past
   * them; offset_fix 4 with net_fix_len 6 copies bytes 12 to 17. A shorter image makes ByteBuffer
   * throw.
   */
  public byte[] getBytes(@NotNull ByteBuffer image) {
    byte[] r = new byte[net_fix_len];
    image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
    image.get(r);
    return r;
  }

  public String getName() {
    return name;
  }

  public int getNetFixLen() {
    return net_fix_len;
  }

  public int getOffsetFix() {
    return offset_fix;
  }

  public short getPrecision() {
    return precision;
  }

  public String getDefaultValue() {
    return default_value;
  }

  public int getType() {
    return type;
  }

  public int getLen() {
    return len;
  }

  public int getNativeType() {
    return native_type;
  }

  public int getNativeLen() {
    return native_len;
  }

  public int getOffsetNull() {
    return offset_null;
  }

  public int getFlags() {
    return flags;
  }

  public int getBaseIndex() {
    return base_index;
  }

  public short getScale() {
    return scale;
  }

  public int getCcsid() {
    return ccsid;
  }

  public int getKeyseq() {
    return keyseq;
  }

  public int getRecFixLen() {
    return rec_fixlen;
  }
}
