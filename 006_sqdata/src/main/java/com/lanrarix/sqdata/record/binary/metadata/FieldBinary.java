/*
 * Writes a fixed-length binary column as a quoted JSON string in which each byte becomes an escape
 * made of the prefix below plus the output of Utf8.putHex.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class FieldBinary extends Field {
    /**
     * These four bytes start every per-byte escape, and Utf8.putHex completes it.
     */
    private static final byte[] json_unicode_prefix = new byte[]{'\\', 'u', '0', '0'};

    public FieldBinary(MetadataField mf) {
        super(mf);
    }

    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        image.position(offset);

        // bit 0 set: omit the column name
        if((flags & 1) == 0) {
            out.put((byte) ('"'));
            out.put(name);
            out.put((byte) ('"'));
            out.put((byte) (':'));
        }

        out.put((byte) '"');

        // The byte count comes from the metadata, not the image, so exactly l bytes are read from
        // offset. An image shorter than offset plus l throws BufferUnderflowException. With l of
        // 3, the output holds three escapes, each with its own four-byte prefix.
        int l = mf.getInternalLen();

        for(int i = 0; i < l; i++) {
            byte c = image.get();
            out.put(json_unicode_prefix);
            Utf8.putHex(out, c);
        }

        out.put((byte) '"');
        return 1;
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull ByteBuffer out)
            throws CharacterCodingException {
        image.position(offset);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out)
            throws CharacterCodingException {
        image.position(offset);
        }

    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out)
            throws CharacterCodingException {
        image.position(offset);
    }


    /**
     * Return string object with field value.
     */
    public String toString(@NotNull ByteBuffer image) {
        image.position(offset);
        return "";
    }
}
