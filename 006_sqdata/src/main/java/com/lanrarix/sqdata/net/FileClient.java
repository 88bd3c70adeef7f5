/*
 * Reads stored messages from a file, using the same framing as the network client: a
 * MessageHeader.SIZE header followed by as many payload bytes as the header's size field. connect
 * must open the read-only channel before readMessage is called. Each read continues where the
 * previous one stopped, so messages come back in file order. Nacl-flagged messages are refused,
 * and the timeout overload just reads without waiting.
 */
package com.lanrarix.sqdata.net;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageHeader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileClient implements Client {
    private String m_path;
    private FileChannel channel;
    /**
     * Reused for every header and cleared before each read.
     */
    private ByteBuffer       header_buffer = ByteBuffer.allocate(MessageHeader.SIZE);
    public FileClient(String path) {
        m_path = path;
    }
    @Override
    public void connect() throws IOException {
        channel = FileChannel.open(Paths.get(m_path), StandardOpenOption.READ);
    }

    @Override
    public void connect(Message message) throws IOException {
        connect();
    }

    @Override
    public void disconnect() throws IOException {
        channel.close();
    }

    @Override
    public int readMessage(Message message) throws IOException, MessageException {
        int rc = 0;
        message.reset();

        header_buffer.clear();
        rc = readFragment(header_buffer);
        // When the file ends exactly at a message boundary, rc is E_CLOSED, which is how a caller
        // sees the end of the data.
        if (rc == 0) {
            message.init(header_buffer);
            if (message.getHeader().getSize() > 0) {
                if (message.isNacl()){
                    throw new MessageException("Nacl encrypted message on file source");
                }
                ByteBuffer payload = message.getPayload();
                // Checked before the limit is set, because ByteBuffer.limit throws for a limit
                // beyond capacity. An oversized header raises MessageException instead.
                if (message.getHeader().getSize() > payload.capacity()) {
                    throw new MessageException("Message size " + message.getHeader().getSize() + " exceeds payload capacity " + payload.capacity());
                }
                payload.limit(message.getHeader().getSize());
                rc = readFragment(payload);
                if (rc == 0) {
                    rc = postProcess(message);
                }
            }
        }
        return rc;
    }

    @Override
    public int readMessage(Message message, long miliTimeout) throws IOException, MessageException {
        return readMessage(message);
    }

    @Override
    public int writeMessage(Message message) throws IOException {
        return 0;
    }

    @Override
    public int sendMessage(Message message) throws IOException {
        return 0;
    }

    @Override
    public void renegociate(Message message) throws IOException {

    }

    /**
     * Fills buffer from its position up to its limit, looping because one read may return only
     * part of it. End of file gives E_CLOSED if nothing was read and E_INCOMPLETE_READ after a
     * partial read. The buffer is then flipped so decoding starts at its first byte.
     */
    private int readFragment(ByteBuffer buffer) throws IOException {
        int rc = 0;
        int  pos = buffer.position();

        while (buffer.hasRemaining()) {
            try {
                int nb = channel.read(buffer);
                if (nb < 0) {
                    if (buffer.position() == pos)
                        rc = E_CLOSED;
                    else
                        rc = E_INCOMPLETE_READ;
                    break;
                }
            }
            catch (ClosedChannelException e) {
                if (buffer.position() == pos)
                    rc = E_CLOSED;
                else
                    rc = E_INCOMPLETE_READ;
                break;
            }
        }
        buffer.flip();
        return rc;
    }

    private int postProcess(Message message) {
        int rc = 0;

        if (message.isCompressed()) {
        }
        return rc;
    }

    @Override
    public void setIdentity(String identity) throws IOException {
        // noop
    }
}
