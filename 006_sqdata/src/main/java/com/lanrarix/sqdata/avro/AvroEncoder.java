package com.lanrarix.sqdata.avro;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * Avro encoding primitives.
 */
@SuppressWarnings({"java:S100", "java:S1612"})
public class AvroEncoder {

    /**
     * Add INT value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param int_   value to add
     */
    @SuppressWarnings("java:S127")
    public static void addInt(@NotNull ByteBuffer this_, int int_) {
        // Encoding 32 bits into ZigZag Varint
        int_ = (int_ << 1) ^ (int_ >> 31);
        // Emits 7 bits per byte, lowest group first, with the high bit set on every byte but the
        // last. 600 is written as 0xD8 0x04. At most 5 bytes are written.
        while (true) {
            if ((int_ & ~0x7F) == 0) {
                this_.put((byte) int_);
                return;
            } else {
                this_.put((byte) ((int_ | 0x80) & 0xFF));
                // The unsigned shift is required because ZigZag output can have the sign bit set.
                // A signed shift would keep filling with ones and never reach the exit test.
                int_ >>>= 7;
            }
        }
    }

    /**
     * Add LONG value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param long_  value to add
     */
    @SuppressWarnings("java:S127")
    public static void addLong(@NotNull ByteBuffer this_, long long_) {
        // Encoding 64 bits into ZigZag Varint
        long_ = (long_ << 1) ^ (long_ >> 63);
        // Same varint scheme on 64 bits, at most 10 bytes.
        while (true) {
            if ((long_ & ~0x7FL) == 0) {
                this_.put((byte) long_);
                return;
            } else {
                this_.put((byte) ((long_ | 0x80) & 0xFF));
                long_ >>>= 7;
            }
        }
    }

    /**
     * Add STRING value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param string_ value to add
     */
    public static void addString(@NotNull ByteBuffer this_, @NotNull String string_) {
        // Adding as UTF-8
        if (string_.length() >0) {
            // The prefix is the UTF-8 byte count, not the char count. Non-ASCII text makes it
            // larger than length().
            byte[] __array = (string_).getBytes(StandardCharsets.UTF_8);
            addInt(this_, __array.length);
            this_.put(__array);
        } else {
            // a zero length encodes as a single 0 byte
            this_.put((byte) 0x0);
        }
    }

    /**
     * Add Logical Decimal value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param bigd_ value to add
     */
    public static void addLogicalDecimalAsBytes(ByteBuffer this_, @NotNull BigDecimal bigd_) {
        // Only the unscaled two's-complement big-endian value is written, so the reader must know
        // the scale. 1.23 has unscaled value 123 and is written as 0x02 0x7B.
        byte[] __array = bigd_.unscaledValue().toByteArray();
        addInt(this_, __array.length);
        this_.put(__array);
    }

    /**
     * Add FLOAT value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param float_ value to add
     */
    public static void addFloat(@NotNull ByteBuffer this_, float float_) {
        // Written in the buffer's current byte order.
        this_.putFloat(float_);
    }

    /**
     * Add DOUBLE value to ByteBuffer this
     *
     * @param this_   target buffer to add to
     * @param double_ value to add
     */
    public static void addDouble(@NotNull ByteBuffer this_, double double_) {
        this_.putDouble(double_);
    }

    /**
     * Add fields in the FIXED structure
     *
     * @param this_  target buffer to add to
     * @param fixed_ value to add
     */
    public static void addFixed(@NotNull ByteBuffer this_, byte[] fixed_) {
        // No length prefix is written, so the reader must know the size in advance.
        this_.put(fixed_);
    }

    /**
     * Add BYTES value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param bytes_ value to add
     */
    public static void addBytes(@NotNull ByteBuffer this_, byte[] bytes_) {
        addInt(this_, bytes_.length);
        if (bytes_.length > 0) this_.put(bytes_);
    }

    /**
     * Add BYTES value to ByteBuffer this
     *
     * @param this_  target buffer to add to
     * @param bytes_ target from which to add
     * @param len_   length to add
     */
    public static void addBytes(@NotNull ByteBuffer this_, byte[] bytes_, int len_) {
        addInt(this_, len_);
        // Only the first len_ bytes are copied. A zero length writes just the single 0x00 prefix
        // byte.
        if (len_ >0) this_.put(bytes_,0,len_);
    }

    /**
     * Add BOOLEAN value to ByteBuffer this
     *
     * @param this_    target buffer to add to
     * @param boolean_ value to add
     */
    public static void addBoolean(@NotNull ByteBuffer this_, boolean boolean_) {
        // One byte, 0 or 1.
        if (boolean_)
            this_.put((byte) 0x1);
        else
            this_.put((byte) 0x0);
    }
}
