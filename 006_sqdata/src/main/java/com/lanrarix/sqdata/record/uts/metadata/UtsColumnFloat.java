/*
 * Renders a 4-byte float column found at offset_fix past the record header, as JSON or text.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class UtsColumnFloat extends UtsColumn {

    public UtsColumnFloat(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        // Read in the image's byte order; offset_fix 4 reads bytes 12 to 15.
        float val = image.getFloat();
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        // Float.toString text, unquoted: 0.1f gives 0.1 and 1e10f gives 1.0E10.
        out.put(Float.toString(val).getBytes(StandardCharsets.UTF_8));
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        float val = image.getFloat();
        // append(float) gives the same text as Float.toString, so toJson and toString agree.
        out.append(val);
    }

    public String toString(@NotNull ByteBuffer image) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        float val = image.getFloat();
        return Float.toString(val);
    }

}
