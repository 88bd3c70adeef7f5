// Stand-in helper: builds message payloads in the big-endian layouts that the client's Message
// and MessageFragment classes read (C strings, tagged strings, versioned blocks).
package com.lanrarix.stubs.cdcdaemon;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Out extends DataOutputStream {

    interface Body {
        void write(Out out) throws IOException;
    }

    Out() {
        super(new ByteArrayOutputStream());
    }

    byte[] bytes() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }

    /** Length then ISO-8859-1 bytes; -1 for null. */
    Out cstring(String text) throws IOException {
        if (text == null) {
            writeInt(-1);
        } else {
            byte[] codes = text.getBytes(StandardCharsets.ISO_8859_1);
            writeInt(codes.length);
            write(codes);
        }
        return this;
    }

    /** Length, a reserved short, ccsid 1208, the UTF-8 bytes and an end marker; -1 for null. */
    Out utf8(String text) throws IOException {
        if (text == null) {
            writeInt(-1);
        } else {
            byte[] codes = text.getBytes(StandardCharsets.UTF_8);
            writeInt(codes.length);
            writeShort(0);
            writeShort(1208);
            write(codes);
            writeByte(0);
        }
        return this;
    }

    /** Block length (itself included), flavor, then the body. */
    Out block(int flavor, Body body) throws IOException {
        Out inner = new Out();
        body.write(inner);
        byte[] content = inner.bytes();
        writeInt(8 + content.length);
        writeInt(flavor);
        write(content);
        return this;
    }

    /** A fixed-width field, space padded. */
    Out chars(String text, int width) throws IOException {
        write(String.format("%-" + width + "." + width + "s", text).getBytes(StandardCharsets.ISO_8859_1));
        return this;
    }
}
