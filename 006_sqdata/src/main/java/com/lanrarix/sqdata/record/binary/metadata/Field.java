/*
 * Abstract base for decoding one column value from a record's byte image, with a factory that
 * picks the concrete subclass from the metadata type code. Fields can be linked into a tree
 * through parent, child and sibling links. Each subclass first moves the image position to offset
 * and then reads the value from there. The value can be written as a JSON member into a byte
 * buffer, as text into a ByteBuffer, CharBuffer or StringBuilder, or returned as a new String.
 * Because every read moves the image position, callers should not rely on that position
 * afterwards.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.record.common.DecodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public abstract class Field {
    protected MetadataField mf;
    protected Field parent;
    protected Field sibling;
    protected Field child;
    protected byte[] name;

    /** Offset in the byte image array. */
    protected int offset;


    /**
     * The column name is encoded to UTF-8 bytes once here, so toJson can copy it into each output
     * without encoding it again per record.
     */
    public Field(MetadataField mf) {
        this.mf = mf;
        this.name = mf.getColName().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Adds newChild as the last child, walking the sibling chain each time, so the cost grows with
     * the number of children. The sibling link of newChild is cleared, which drops any chain it
     * already carried, and its parent is set to this field.
     */
    public void setChild(Field newChild) {
        if(child == null)
            child = newChild;
        else {
            Field cursor = child;

            while(cursor.sibling != null)
                cursor = cursor.sibling;
            cursor.sibling = newChild;
        }
        newChild.sibling = null;
        newChild.parent = this;
    }

    /**
     * Codes 0, 522, 526 and any code not listed yield null, so callers must be ready for a null
     * result; for example, type 515 yields a FieldInteger.
     */
    public static Field makeTypedField(MetadataField mf) {
        Field res = null;

        switch(mf.getType()) {

            case 0:
            case 522:
            case 526:
                res = null;
                break;

            case 514:
                res = new FieldShort(mf);
                break;

            case 515:
                res = new FieldInteger(mf);
                break;

            case 516:
                res = new FieldBig(mf);
                break;

            case 519:
                res = new FieldDecimal(mf);
                break;

            case 1552:
                res = new FieldChar(mf);
                break;

            case 1559:
                res = new FieldBinary(mf);
                break;

            default:
                res = null;
        }

        return res;
    }

    /**
     * Read this field from image.
     * @param out Append string to output
     */
    public abstract int toJson(
            @NotNull ByteBuffer image,
            @NotNull ByteBuffer out,
            int flags)
            throws CharacterCodingException, DecodingException;

    /**
     * Append string to the ByteBuffer.
     */
    public abstract void appendString(
            @org.jetbrains.annotations.NotNull ByteBuffer image,
            @org.jetbrains.annotations.NotNull ByteBuffer out)
        throws CharacterCodingException, DecodingException;

    /**
     * Writes characters starting at the CharBuffer's current position and advances it.
     */
    public abstract void appendString(@NotNull ByteBuffer image,
            @NotNull CharBuffer out) throws CharacterCodingException, DecodingException;

    /**
     * Append string to the string builder.
     */
    public abstract void appendString(
            @NotNull ByteBuffer image,
            @NotNull StringBuilder out) throws CharacterCodingException, DecodingException;
    /**
     * Builds a new String from the value at offset rather than appending to an existing buffer.
     */
    public abstract String toString(@NotNull ByteBuffer image)
            throws CharacterCodingException, DecodingException;
}
