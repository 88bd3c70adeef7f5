package com.melrotra.dmx.connector;

public enum Encoding {

    ENCODING_ASCII,
    ENCODING_LOCALE,
    ENCODING_EBCDIC,
    ENCODING_UTF8,
    /**
     * Java's own UTF-16 charset reads bytes as big-endian when there is no byte-order mark, so
     * this platform-order value does not always match that charset.
     */
    ENCODING_UTF16, /*
     * for file & operating system only, UTF16
         * will be two bytes characters in the same
         * endianess as the platform
         */
    ENCODING_UTF16_BE, /* Unicode, UTF16 big-endian */
    ENCODING_UTF16_LE, /* Unicode, UTF16 little-endian */
    ENCODING_UTF32, /*
     * for file & operating system only, UCS4
         * will be four bytes character in the same
         * endianess as the platform
         */
    ENCODING_UTF32_BE, /* Unicode, UTF32 big-endian */
    ENCODING_UTF32_LE /* Unicode, UTF32 little-endian */
};
