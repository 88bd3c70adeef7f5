package com.melrotra.dmx.connector;

/**
 * The segment may be a slice of a larger buffer: read from getOffset for getLength bytes, not from
 * index zero.
 */
public interface Field {
    /**
     * Returns the field
     * 
     * @return MemorySegment A memory segment object which contains the field.
     */
    public MemorySegment getField();
}
