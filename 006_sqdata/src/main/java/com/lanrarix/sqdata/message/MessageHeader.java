/*
 * Holds the fixed header that comes before each message payload (version, flag bits, type, context
 * and payload size) and moves it to and from a ByteBuffer. store writes the fields in the order
 * short, short, int, int, int, and load reads them back in that order. The ByteBuffer constructor
 * and init(ByteBuffer) read the same layout but skip the stored version. Readers fill exactly SIZE
 * bytes before decoding, then use getSize to learn how many payload bytes follow.
 */
package com.lanrarix.sqdata.message;

import java.nio.ByteBuffer;

public class MessageHeader  {
    /**
     * Wire length of the header is two shorts plus three ints, 2*2 + 4*3 = 16 bytes, which matches
     * what store writes.
     */
    public static final int SIZE = 4 * 3 + 2 * 2;
    /**
     * Bit values within flags: IS_NACL is 1 << 5 = 32 and IS_COMPRESSED is 1 << 6 = 64, so both
     * can be set at once with |.
     */
    public static final short IS_NACL       = (1 << 5);
    public static final short IS_COMPRESSED = (1 << 6);
    private short version;
    private short flags;
    private int   type;
    private int   context;
    private int   size;

    public MessageHeader() {
        version = 1;
        flags = 0;
        type  = 0;
        context = 0;
        size  = 0;
    }
    public MessageHeader(MessageHeader header) {
        version = header.version;
        flags = header.flags;
        type  = header.type;
        context  = header.context;
        size  = header.size;
    }
    public MessageHeader(int type, int context, short flags, int size) {
        version = 1;
        this.flags = flags;
        this.type  = type;
        this.context = context;
        this.size  = size;
    }
    public MessageHeader(ByteBuffer buffer) throws IllegalArgumentException {
        // The stored version is read only to move past it, so a header built here reports version
        // 1 whatever was on the wire.
        buffer.getShort();
        flags   = buffer.getShort();
        type    = buffer.getInt();
        context = buffer.getInt();
        size    = buffer.getInt();
        version = 1;
    }

    /**
     * Unlike the ByteBuffer constructor, load keeps the version exactly as read.
     */
    public static MessageHeader load(ByteBuffer buffer) {
        MessageHeader  messageHeader = new MessageHeader();
        messageHeader.setVersion(buffer.getShort());
        messageHeader.setFlags(buffer.getShort());
        messageHeader.setType(buffer.getInt());
        messageHeader.setContext(buffer.getInt());
        messageHeader.setSize(buffer.getInt());
        return  messageHeader;
    }

    public void init(int type, int context, short flags, int size) {
        this.flags = flags;
        this.type  = type;
        this.context = context;
        this.size  = size;
    }
    /**
     * Refills this header from the buffer. The version bytes are skipped, so the version field
     * keeps its current value.
     */
    public void init(ByteBuffer buffer) {
        buffer.getShort();
        flags   = buffer.getShort();
        type    = buffer.getInt();
        context = buffer.getInt();
        size    = buffer.getInt();
    }
    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public void store(ByteBuffer buffer) {
        buffer.putShort(version);
        buffer.putShort(flags);
        buffer.putInt(type);
        buffer.putInt(context);
        buffer.putInt(size);
    }

    @Override
    public String toString() {
        return "MessageHeader{" +
                "version=" + version +
                ", flags=" + flags +
                ", type=" + type +
                ", context=" + context +
                ", size=" + size +
                '}';
    }
}
