/*
 * Decodes a fixed-length character column by converting its bytes from the column's ccsid. It uses
 * two Cnvft converters built once per field. The one created with 1208 feeds the JSON byte output,
 * and the one created with 1200 feeds the text outputs and toString.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.cnvft.Cnvft;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/** Class representing a character field. */
public class FieldChar extends Field {
    private Cnvft cnvft_to_utf8;
    private Cnvft cnvft_to_utf16;

    public FieldChar(MetadataField mf) {
        super(mf);
        // Creating both converters in the constructor lets every per-record call reuse them
        // instead of building new ones.
        this.cnvft_to_utf8 = Cnvft.create(mf.getCcsid(), 1208);
        this.cnvft_to_utf16 = Cnvft.create(mf.getCcsid(), 1200);
    }

    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags)
            throws CharacterCodingException {
        image.position(offset);

        // bit 0 set: omit the column name
        if((flags & 1) == 0) {
            out.put((byte) ('"'));
            out.put(name);
            out.put((byte) ('"'));
            out.put((byte) (':'));
        }

        out.put((byte) '"');
        // The converter reads getInternalLen bytes from the image position set above and writes
        // straight into out between the two quote bytes.
        cnvft_to_utf8.convert(image, mf.getInternalLen(), out);
        out.put((byte)'"');
        return 1;
    }

    public void appendString(@NotNull ByteBuffer image,
            @NotNull ByteBuffer out) throws CharacterCodingException {
        image.position(offset);

        // out is passed to the converter unchanged, so how far its position moves depends on
        // Cnvft.convert. This differs from the numeric fields, which advance out themselves.
        cnvft_to_utf16.convert(image, mf.getInternalLen(), out);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out)
            throws CharacterCodingException {
        image.position(offset);

        cnvft_to_utf16.convert(image, mf.getInternalLen(), out);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out)
        throws CharacterCodingException {
        image.position(offset);

        cnvft_to_utf16.convert(image, mf.getInternalLen(), out);
    }

    /**
     * Return string object with field value.
     */
    public String toString(@NotNull ByteBuffer image)
            throws CharacterCodingException {
        image.position(offset);
        // The two-argument convert returns the converted value as a String instead of appending it
        // to a buffer.
        return cnvft_to_utf16.convert(image, mf.getInternalLen());
    }
}
