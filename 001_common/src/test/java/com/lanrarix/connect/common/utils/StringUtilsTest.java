/*
 * Round-trips JSON with accented characters through both encodings. The last assertion shows
 * decodeAndExpand also accepts text that was only encoded, not compressed.
 */
package com.lanrarix.connect.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void encodedAndCompressedTextDecodesBack() throws Exception {
        String json = "{\"name\":\"Projet été\",\"cdcDataFlows\":[]}";
        assertEquals(json, StringUtils.decodeContent(StringUtils.encodeContent(json)));
        assertEquals(json, StringUtils.decodeAndExpand(StringUtils.compressAndEncode(json)));
        assertEquals(json, StringUtils.decodeAndExpand(StringUtils.encodeContent(json)));
    }
}
