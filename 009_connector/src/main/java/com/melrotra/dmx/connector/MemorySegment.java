package com.melrotra.dmx.connector;

import java.io.UnsupportedEncodingException;

/**
 * A MemorySegment object holds field data sent from or received on the DMX data
 * stream. Regardless of direction, the object contains:
 * <ul>
 * <li>A byte buffer (<strong>buffer</strong>).</li>
 * <li>The length of the data (<strong>length</strong>).</li>
 * <li>The offset from the start of the buffer where the field data is located
 * (<strong>offset</strong>).</li>
 * <li>An indicator that specifies whether the value is <strong>null</strong>.</li>
 * </ul>
 */
public class MemorySegment {
    /**
     * The array is held by reference, not copied, so later writes to the caller's array show
     * through this segment.
     */
    private byte[] buffer;
    private int offset;
    private int length;
    private boolean isNull;

    public MemorySegment(byte[] buffer, int offset, int length, boolean isNull) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        this.isNull = isNull;
    }

    public MemorySegment(byte[] buffer, int offset, int length) {
        this(buffer, offset, length, false);
    }

    /**
     * Leaves buffer null, offset and length zero and isNull false until intializeMemorySegement is
     * called.
     */
    public MemorySegment() {

    }

    /**
     * Lets one instance be reused for successive fields without allocating a new segment.
     */
    public void intializeMemorySegement(byte[] buffer, int offset, int length,
            boolean isNull) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        this.isNull = isNull;
    }

    public void intializeMemorySegement(byte[] buffer, int offset, int length) {
        intializeMemorySegement(buffer, offset, length, false);
    }

    /**
     * Returns the memory buffer, or an empty array if none is set.
     * 
     * @return The memory buffer.
     */
    public byte[] getBuffer() {
        // A segment with no buffer still gives callers an array to index, with length zero.
        if (buffer != null) {
            return buffer;
        }

        // A new array is made on each call, so writes to it are lost and two calls never return
        // the same object.
        return new byte[0];
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public boolean isNull() {
        return isNull;
    }

    /**
     * Converts the buffer contents into a String.
     * 
     * @param charset
     *            The name of the character encoding to use.
     * @throws UnsupportedEncodingException
     * @return the converted string.
     */
    public String getString(String charset) throws UnsupportedEncodingException {
        // Unlike getBuffer, this reads the field directly, so a segment built with the no-argument
        // constructor throws NullPointerException. offset and length must lie inside the buffer,
        // or an IndexOutOfBoundsException is thrown. isNull is not checked, so a null segment
        // still decodes its bytes. An unknown charset name raises UnsupportedEncodingException.
        return new String(buffer, offset, length, charset);
    }

}
