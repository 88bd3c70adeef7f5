/*
 * Renders an 8-byte double column found at offset_fix past the record header, as JSON or text.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class UtsColumnDouble extends UtsColumn {

    public UtsColumnDouble(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        // Read before the name prefix is written; text comes from Double.toString, so 1e10 is
        // written as 1.0E10 and 0.5 as 0.5.
        double val = image.getDouble();
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        // The bytes are written with no quotes around them.
        out.put(Double.toString(val).getBytes(StandardCharsets.UTF_8));
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        double val = image.getDouble();
        // StringBuilder.append(double) gives the same text as Double.toString, so this and
        // toString agree.
        out.append(val);
    }

    public String toString(@NotNull ByteBuffer image) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        double val = image.getDouble();
        return Double.toString(val);
    }

}
