package com.melrotra.dmx.connector;

public enum DataType {
    /**
     * Java has no unsigned types, so a UINT64 value above Long.MAX_VALUE does not fit in a long.
     */
    DATA_TYPE_INT, DATA_TYPE_UINT, DATA_TYPE_FLOAT, DATA_TYPE_DOUBLE,

    DATA_TYPE_TEXT, /*
 * characters: empty fields are zero filled, truncation
         * is an issue
         */
    DATA_TYPE_DATETIME, DATA_TYPE_DECIMAL,
    DATA_TYPE_PACKED, /*
 * raw bytes: precision and scale are critical, error
         * checking for scale is important
         */
    DATA_TYPE_BINARY, DATA_TYPE_BLOB, DATA_TYPE_INT64, DATA_TYPE_UINT64
};
