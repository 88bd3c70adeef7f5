/*
 * Writes one packed decimal column of a UTS record image as JSON or as plain text. Both forms seek
 * to the column's fixed offset past the record header and then hand the decoding to Decimal.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Decimal;
import com.lanrarix.sqdata.record.common.DecodingException;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

/**
 * Packed decimal column of the column's precision and scale, written as a quoted JSON string.
 */
public class UtsColumnDecimal extends UtsColumn {

    public UtsColumnDecimal(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws DecodingException {
        // The absolute seek ignores wherever earlier columns left the image.
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        // Unless the JSON_DATA_ONLY flag is set, the value gets a "name": prefix.
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        // The number is written as a JSON string, not a JSON number.
        out.put((byte) '"');
        Decimal.toJson(image, out, precision, scale);
        out.put((byte) '"');
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws DecodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        Decimal.appendString(image, out, precision, scale);
    }

    /**
     * Passes flags 0, since appendString does not read them.
     */
    public String toString(@NotNull ByteBuffer image) throws DecodingException {
        StringBuilder sb = new StringBuilder(precision + 3);
        appendString(image, sb, 0);
        return sb.toString();
    }
}
