package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/** Class representing a short integer field. */
public class FieldShort extends Field {
    public FieldShort(MetadataField mf) {
        super(mf);
    }

    /**
     * Writes the optional quoted name and a colon, then the value as an unquoted JSON number;
     * always returns 1.
     */
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        image.position(offset);

        // bit 0 set: omit the column name
        if((flags & 1) == 0) {
            out.put((byte) ('"'));
            out.put(name);
            out.put((byte) ('"'));
            out.put((byte) (':'));
        }
        // Reads two bytes as a signed short, so values range from -32768 to 32767.
        short s = image.getShort();

        Utf8.put(out, s);
        return 1;
    }

    /**
     * Append string to ByteBuffer
     */
    public void appendString(@NotNull ByteBuffer image, @NotNull ByteBuffer out)
            throws CharacterCodingException {
        image.position(offset);

        short s = image.getShort();
        // The char view has its own position, so out is advanced by the bytes of the chars
        // Utf16.put writes.
        int len = Utf16.put(out.asCharBuffer(), s);

        out.position(out.position() + len * Character.BYTES);
}

    public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out)
            throws CharacterCodingException {
        image.position(offset);

        short s = image.getShort();
        Utf16.put(out, s);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out)
            throws CharacterCodingException {
        image.position(offset);

        short s = image.getShort();
        out.append(s);
    }

    /**
     * Return string object with field value.
     */
    public String toString(@NotNull ByteBuffer image) {
        image.position(offset);

        short s = image.getShort();

        return Short.toString(s);
    }
}
