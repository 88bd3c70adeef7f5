/*
 * Talks to a server over a TCP SocketChannel. Each message is framed as a 16-byte header, then a
 * 16-byte auth block for Nacl messages with a payload, then the payload. connect opens the socket
 * and runs handshakeNacl, which uses sendMessage to exchange keys and seeds. writeMessage encrypts
 * through preProcess and readMessage decrypts through postProcess, and both swap payload buffers
 * with the message instead of copying them. The first timed read puts the channel into
 * non-blocking mode under a selector.
 */
package com.lanrarix.sqdata.net;

import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageHeader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetClient implements Client {
    private static final Logger LOG = LoggerFactory.getLogger(NetClient.class.getName());

    private String ip;
    private int port;
    private String agent;
    /**
     * Holds the keys and nonces for this connection. setIdentity replaces it, and the handshake
     * computes its shared key.
     */
    private Nacl naclContext;

    private SocketChannel channel;
    private Selector      selector = null;
    private SelectionKey  read_key = null;
    /**
     * Spare buffers for the swap: converted bytes go into the spare, the spare is attached to the
     * message, and the message's former buffer becomes the next spare. A spare is reallocated only
     * when a payload buffer is larger.
     */
    private ByteBuffer       in_alt_payload;
    /**
     * 16-byte auth blocks sent between header and payload. encrypt fills out_auth, and in_auth is
     * read off the wire and handed to decrypt.
     */
    private ByteBuffer       in_auth = ByteBuffer.allocate(16);
    private ByteBuffer  in_header_buffer = ByteBuffer.allocate(MessageHeader.SIZE);
    private ByteBuffer          out_alt_payload;
    private ByteBuffer          out_auth = ByteBuffer.allocate(16);
    private ByteBuffer out_header_buffer = ByteBuffer.allocate(MessageHeader.SIZE);

    public NetClient(String ip, int port) {
        this.ip   = ip;
        this.port = port;
        naclContext = Nacl.cloneGlobal();
    }

    public NetClient(String ip, int port, @NotNull Nacl nacl) {
        this.ip   = ip;
        this.port = port;
        naclContext = new Nacl(nacl);
    }

    public NetClient(String ip, int port, String agent) {
        this.ip = ip;
        this.port = port;
        this.agent = agent;
        naclContext = Nacl.cloneGlobal();
    }

    public NetClient(String ip, int port, String agent, @NotNull Nacl nacl) {
        this.ip = ip;
        this.port = port;
        this.agent = agent;
        naclContext = new Nacl(nacl);
    }

    public String getAgent() {
        return agent;
    }

    @Override
    public void connect(Message message) throws IOException {
        // The channel is blocking, so connect returns once TCP is up; the handshake then runs and
        // throws ProtocolException on failure.
        channel = SocketChannel.open();
        channel.connect(new InetSocketAddress(ip, port));
        handshakeNacl(message);
    }

    @Override
    public void connect() throws IOException {
        Message message = new Message();
        connect(message);
    }

    @Override
    public void disconnect() throws IOException {
        // Nulling the selector and key lets a timed read after a later connect register the new
        // channel afresh.
        channel.close();
        if (selector != null)
            selector.close();
        selector = null;
        read_key = null;
        channel = null;
    }

    @Override
    public void renegociate(Message message) throws IOException {
        handshakeNacl(message);
    }

    /**
     * Runs two request/reply rounds. The first sends the nonces, the value 19 and the public key,
     * and expects a reply of type 65546 carrying the server seed and a 32-byte remote key, from
     * which the shared key is computed. The second sends, flagged IS_NACL, the client seed, the
     * server seed and the user name, and the reply of type 65548 must echo the client seed.
     */
    private void handshakeNacl(Message message) throws IOException {
        SecureRandom r = new SecureRandom();
        message.reset();
        // The same fields are stored on both passes, and init with type 65545 and no flags runs
        // only between them.
        for (int i = 0; i < 2; i++) {
            message.storeBytes(naclContext.getWriteNonce());
            message.storeBytes(naclContext.getReadNonce());
            message.storeInt(19);
            message.storeBytes(naclContext.getPublicKey());
            if (i == 0) {
                message.init(65545, 0, (short) 0);
            }
        }
        int rc = sendMessage(message);
        if (rc == 0) {
            if (message.getType() != 65546) {
                throw new ProtocolException("Unexpected messsage type: " + Integer.toHexString(message.getType()) + " Expecting NACL_1");
            }
            long client_seed = r.nextLong();
            // The two leading shorts of the reply are read only to reach the seed and the key.
            message.loadShort();
            message.loadShort();
            long server_seed = message.loadLong();
            naclContext.setRemotePublic(message.loadBytes(32));
            naclContext.calculateSharedKey();

            String username = System.getProperty("user.name");

            message.reset();
            for (int i = 0; i < 2; i ++) {
                message.storeLong(client_seed);
                message.storeLong(server_seed);
                message.storeCString(username.getBytes());
                message.storeCString((byte[]) null);
                if (i == 0)
                    message.init(65547, 0, (short) MessageHeader.IS_NACL);
            }
            rc = sendMessage(message);
            if (rc == 0) {
                if (message.getType() != 65548) {
                    throw new ProtocolException("Unexpected messsage type: " + Integer.toHexString(message.getType()) + " Expecting NACL_3");
                }
                long ref_seed = message.loadLong();
                if (ref_seed != client_seed) {
                    throw new ProtocolException("Handshake Failed " + Integer.toHexString(E_FAILED_HANDSHAKE));
                }
            }
        }
        if (rc != 0) {
          throw new ProtocolException("Handshake Failed " + Integer.toHexString(rc));
        }
    }

    /**
     * Loops until the buffer is full, because a read may deliver only part of it or, on a
     * non-blocking channel, return 0. End of stream or a closed channel gives E_CLOSED if nothing
     * arrived and E_INCOMPLETE_READ otherwise, and the buffer is then flipped.
     */
    private int readFragment(ByteBuffer buffer) throws IOException {
        int rc = 0;
        int pos = buffer.position();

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

    /**
     * Waits up to miliTimeout ms for readability, where 0 waits without limit as in
     * Selector.select, and returns W_TIMEDOUT otherwise. Once the channel is readable, the whole
     * buffer is filled by the untimed loop. Clearing the selected keys lets the next select report
     * readiness afresh.
     */
    private int readFragment(ByteBuffer buffer, long miliTimeout) throws IOException {
        int rc = W_TIMEDOUT;

        int count = selector.select(miliTimeout);
        if (count > 0 && read_key.isReadable()) {
            rc = readFragment(buffer);
        }
        selector.selectedKeys().clear();
        return rc;

    }

    /**
     * Flips first, so callers leave the position at the end of their data; for example, out_auth
     * sits at position 16, so 16 bytes go out. A closed channel gives E_INCOMPLETE_WRITE.
     */
    private int writeFragment(ByteBuffer buffer) throws IOException {
        int rc = 0;

        buffer.flip();
        while (buffer.hasRemaining()) {
            try {
                channel.write(buffer);
            }
            catch (ClosedChannelException e) {
                rc = E_INCOMPLETE_WRITE;
                break;
            }
        }
        return rc;
    }

    /**
     * Decrypts payload.limit() bytes, the size just read, into the spare buffer using in_auth. It
     * then swaps buffers and passes back the Nacl result code.
     */
    private int postProcess(Message message) {
        int rc = 0;

        if (message.isCompressed() || message.isNacl()) {
            if (message.isNacl()) {
                ByteBuffer payload = message.getPayload();
                if (in_alt_payload != null) {
                    in_alt_payload.clear();
                    if (in_alt_payload.capacity() < payload.capacity())
                        in_alt_payload = ByteBuffer.allocate(payload.capacity());
                } else in_alt_payload = ByteBuffer.allocate(payload.capacity());
                rc = naclContext.decrypt(payload.array(), payload.limit(), in_alt_payload.array(), in_auth.array());
                in_alt_payload.position(payload.position());
                message.attachPayload(in_alt_payload);
                in_alt_payload = payload;
            }
        }

        return rc;
    }
    /**
     * Encrypts the header's size in bytes into the spare buffer and fills out_auth. The spare
     * takes the payload's position, for example 40 after storing 40 bytes, so writeFragment's flip
     * sends 40 encrypted bytes.
     */
    private int preProcess(Message message) {
        int rc = 0;

        if (message.isCompressed() || message.isNacl()) {
            if (message.isCompressed()) {
                // TODO: implement
            }
            if (message.isNacl()) {
                ByteBuffer payload = message.getPayload();
                if (out_alt_payload != null) {
                    out_alt_payload.clear();
                    if (out_alt_payload.capacity() < payload.capacity())
                        out_alt_payload = ByteBuffer.allocate(payload.capacity());
                } else out_alt_payload = ByteBuffer.allocate(payload.capacity());
                out_auth.clear();
                rc = naclContext.encrypt(out_alt_payload.array(), payload.array(), message.getHeader().getSize(), out_auth.array());
                // encrypt writes through the backing array, which does not move the position, so
                // the position is set to 16 here for the flip.
                out_auth.position(16);
                out_alt_payload.position(payload.position());
                message.attachPayload(out_alt_payload);
                out_alt_payload = payload;
            }
        }

        return rc;
    }
    @Override
    public int writeMessage(Message message) throws IOException {
        int rc = 0;
        if (message.getHeader().getSize() > 0) {
            rc = preProcess(message);
            if (rc != 0)
                return rc;
        }
        message.storeHeader(out_header_buffer);
        rc = writeFragment(out_header_buffer);
        if (rc == 0 && message.getHeader().getSize() > 0) {
            ByteBuffer payload = message.getPayload();
            if (message.isNacl()) {
                rc = writeFragment(out_auth);
            }
            if (rc == 0)
                rc = writeFragment(payload);
        }
        return rc;
    }

    @Override
    public int readMessage(Message message) throws IOException {
        int rc = 0;

        message.reset();
        in_header_buffer.clear();
        rc = readFragment(in_header_buffer);
        if (rc == 0) {
            message.init(in_header_buffer);
            if (message.getHeader().getSize() > 0) {
                if (message.isNacl()) {
                    in_auth.clear();
                    rc = readFragment(in_auth);
                }
                if (rc == 0) {
                    ByteBuffer payload = message.getPayload();
                    // For example, a size of 5000 against a capacity of 4096 throws here before
                    // any payload byte is read.
                    if (message.getHeader().getSize() > payload.capacity()) {
                        throw new ProtocolException("Message size " + message.getHeader().getSize() + " exceeds payload capacity " + payload.capacity());
                    }
                    payload.limit(message.getHeader().getSize());
                    rc = readFragment(payload);
                    if (rc == 0) {
                        rc = postProcess(message);
                    }
                }
            }
        }
        return rc;
    }

    @Override
    public int readMessage(Message message, long miliTimeOut) throws IOException, MessageException {
        int rc = 0;

        // A selector needs a non-blocking channel, and the channel stays non-blocking for every
        // later read and write.
        if (selector == null) {
            selector = Selector.open();
            channel.configureBlocking(false);
            read_key = channel.register(selector, SelectionKey.OP_READ);
        }
        // Unlike the untimed overload, this one does not reset the message first. Only the header
        // waits under the timeout; the auth block and payload use the untimed loop.
        in_header_buffer.clear();
        rc = readFragment(in_header_buffer, miliTimeOut);
        if (rc == 0) {
            message.init(in_header_buffer);
            if (message.getHeader().getSize() > 0) {
                if (message.isNacl()) {
                    in_auth.clear();
                    rc = readFragment(in_auth);
                }
                if (rc == 0) {
                    ByteBuffer payload = message.getPayload();
                    if (message.getHeader().getSize() > payload.capacity()) {
                        throw new ProtocolException("Message size " + message.getHeader().getSize() + " exceeds payload capacity " + payload.capacity());
                    }
                    payload.limit(message.getHeader().getSize());
                    rc = readFragment(payload);
                    if (rc == 0) {
                        rc = postProcess(message);
                    }
                }
            }
        }

        return rc;
    }

    @Override
    public int sendMessage(Message message) throws IOException {
        int rc = writeMessage(message);
        if (rc == 0)
            rc = readMessage(message);
        return rc;
    }

    @Override
    public void setIdentity(String identity) throws IOException {
        // Replaces the whole Nacl context, and only handshakeNacl, run by connect and renegociate,
        // computes its shared key.
        naclContext = new Nacl(identity);
    }
}
