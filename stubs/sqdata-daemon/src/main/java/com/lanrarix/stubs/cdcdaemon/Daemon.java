// Stand-in for the mainframe change-data daemon that 006's NetClient connects to: a TCP server on
// loopback that runs the key exchange and encryption as NetClient does, then answers the requests
// of RemoteFile (member lists, catalog search, remote file open and read) from a folder of
// datasets, and those of UtsCdcSource (transfer, agent info) with the metadata and the stream of
// change records and unit-of-work ends of a change file, then STOP.
//
//   java com.lanrarix.stubs.cdcdaemon.Daemon [--port N] [--datasets DIR] [--changes FILE] [--key FILE]
//
// The key file holds the daemon's secret key in hex and, optionally, the public key it announces
// (its own when left out); without a key file a new key pair is made at start.
package com.lanrarix.stubs.cdcdaemon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Daemon implements AutoCloseable {
    static final int NACL_0 = 65545, NACL_1 = 65546, NACL_2 = 65547, NACL_3 = 65548;
    static final int ERROR = 1441793;
    static final int GET_REMOTE = 0x110001, INFO = 0x110002, DATA = 0x110003, EOF = 0x110004;
    static final int PDS_DIR = 0x110005, CSI = 0x110006, CSI_ENTRIES = 0x110007;
    static final int TRANSFER = 0x02080008, AGENT_INFO = 0x020c0006;
    static final short IS_NACL = 0x20;

    private final ServerSocket server;
    private final Datasets datasets;
    private final Changes changes;
    private final Box keys;
    private final AtomicInteger opens = new AtomicInteger();

    private Daemon(int port, Path datasets, Path changes, Path key) throws IOException {
        this.datasets = datasets == null ? null : new Datasets(datasets);
        this.changes = changes == null ? null : Changes.read(changes);
        byte[] secret = null, announced = null;
        if (key != null) {
            String[] hex = Files.readString(key).strip().split("\\s+");
            secret = HexFormat.of().parseHex(hex[0]);
            announced = hex.length > 1 ? HexFormat.of().parseHex(hex[1]) : null;
        }
        this.keys = new Box(secret, announced);
        // Binds only the loopback address, so unlike a mainframe daemon that clients on other
        // hosts reach, this one takes connections only from the same machine.
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Listens on loopback (port 0 picks a free one) and serves each connection in its own thread. */
    public static Daemon start(int port, Path datasets, Path changes, Path key) throws IOException {
        Daemon daemon = new Daemon(port, datasets, changes, key);
        Thread accept = new Thread(daemon::acceptLoop, "daemon-accept");
        accept.setDaemon(true);
        accept.start();
        return daemon;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = 2752;
        Path datasets = null, changes = null, key = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--datasets" -> datasets = Path.of(args[i + 1]);
                case "--changes" -> changes = Path.of(args[i + 1]);
                case "--key" -> key = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Daemon daemon = start(port, datasets, changes, key);
        System.out.println("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + daemon.getPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "daemon-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One message: header fields and the plain payload. */
    record Msg(short flags, int type, int context, ByteBuffer payload) {
    }

    private final class Session {
        final DataInputStream in;
        final DataOutputStream out;
        final Box box = new Box(keys);
        boolean secured;

        Session(Socket socket) throws IOException {
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        /** null when the peer closed, or when an encrypted payload fails its tag. */
        Msg read() throws IOException {
            byte[] header = new byte[16];
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return null;
            }
            ByteBuffer h = ByteBuffer.wrap(header);
            h.getShort();
            short flags = h.getShort();
            int type = h.getInt(), context = h.getInt(), size = h.getInt();
            byte[] tag = new byte[16];
            byte[] payload = new byte[size];
            boolean nacl = (flags & IS_NACL) != 0 && size > 0;
            if (nacl) {
                in.readFully(tag);
            }
            in.readFully(payload);
            if (nacl && (payload = box.open(payload, tag)) == null) {
                return null;
            }
            return new Msg(flags, type, context, ByteBuffer.wrap(payload));
        }

        /** Encrypted once the key exchange is done, except empty payloads. */
        void write(int type, int context, byte[] payload) throws IOException {
            boolean nacl = secured && payload.length > 0;
            byte[] tag = new byte[16];
            byte[] body = nacl ? box.seal(payload, tag) : payload;
            out.writeShort(1);
            out.writeShort(nacl ? IS_NACL : 0);
            out.writeInt(type);
            out.writeInt(context);
            out.writeInt(body.length);
            if (nacl) {
                out.write(tag);
            }
            out.write(body);
            out.flush();
        }

        void error(int code, String text) throws IOException {
            write(ERROR, code, text.getBytes(StandardCharsets.ISO_8859_1));
        }

        /** Mirrors NetClient.handshakeNacl; false when the peer is refused. */
        boolean handshake(Msg hello) throws IOException {
            ByteBuffer p = hello.payload();
            byte[] clientWrite = new byte[24], clientRead = new byte[24], clientPublic = new byte[32];
            p.get(clientWrite).get(clientRead);
            p.getInt(); // key exchange level
            p.get(clientPublic);
            box.readNonce = clientWrite;
            box.writeNonce = clientRead;
            secured = false;
            long serverSeed = new SecureRandom().nextLong();
            write(NACL_1, 0, ByteBuffer.allocate(44).putShort((short) 1).putShort((short) 0)
                    .putLong(serverSeed).put(box.publicKey).array());
            if (!box.agree(clientPublic)) {
                error(0x00340C01, "key agreement failed");
                return false;
            }
            Msg proof = read();
            if (proof == null || proof.type() != NACL_2 || proof.payload().getLong(8) != serverSeed) {
                error(0x00340C02, "key exchange refused");
                return false;
            }
            secured = true;
            write(NACL_3, 0, ByteBuffer.allocate(8).putLong(proof.payload().getLong(0)).array());
            return true;
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            Session s = new Session(socket);
            Msg m = s.read();
            if (m == null || m.type() != NACL_0 || !s.handshake(m)) {
                return;
            }
            String agent = null;
            while ((m = s.read()) != null) {
                ByteBuffer p = m.payload();
                switch (m.type()) {
                    case NACL_0 -> {
                        if (!s.handshake(m)) {
                            return;
                        }
                    }
                    case PDS_DIR -> pdsDir(s, cstring(p));
                    case CSI -> csi(s, cstring(p));
                    case GET_REMOTE -> {
                        p.getShort(); // flavor
                        String name = cstring(p);
                        p.position(p.position() + p.getShort()); // key
                        getRemote(s, name, p.getInt());
                    }
                    case TRANSFER -> {
                        agent = cstring(p);
                        if (changes == null || !agent.equals(changes.agent)) {
                            s.error(0x02080C01, "unknown agent " + agent);
                            agent = null;
                        } else {
                            s.write(TRANSFER, 0, new Out().cstring(agent).bytes());
                        }
                    }
                    case AGENT_INFO -> {
                        if (agent == null) {
                            s.error(0x020C0C01, "no agent: TRANSFER first");
                        } else {
                            s.write(AGENT_INFO, m.context(), new Out().cstring(agent).cstring(cstring(p)).bytes());
                            stream(s);
                        }
                    }
                    default -> s.error(0x00160C0A, "unsupported request " + Integer.toHexString(m.type()));
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String cstring(ByteBuffer p) {
        int len = p.getInt();
        if (len < 0) {
            return null;
        }
        byte[] codes = new byte[len];
        p.get(codes);
        return new String(codes, StandardCharsets.ISO_8859_1);
    }

    private void pdsDir(Session s, String pds) throws IOException {
        List<String> members = datasets == null ? null : datasets.members(pds);
        if (members == null) {
            s.error(0x00110C02, "no partitioned dataset " + pds);
            return;
        }
        Out out = new Out();
        out.writeInt(members.size());
        out.writeInt(members.size());
        for (String member : members) {
            out.cstring(member);
        }
        s.write(PDS_DIR, 0, out.bytes());
    }

    private void csi(Session s, String filter) throws IOException {
        List<String> names = datasets == null ? List.of() : datasets.search(filter);
        Out out = new Out();
        out.writeInt(names.size());
        out.writeInt(names.size());
        for (String name : names) {
            int lrecl = datasets.lrecl(name);
            out.block(1, o -> {
                o.writeShort(lrecl);
                o.writeShort(lrecl * Math.max(1, 27920 / lrecl));
                o.writeByte('A'); // not VSAM
                o.cstring(name);
                o.chars(datasets.isPds(name) ? "PO" : "PS", 3);
                o.writeByte(0);
                o.writeByte(0);
                o.chars("FB", 3);
                o.chars("LOCAL", 6);
            });
        }
        s.write(CSI_ENTRIES, 0, out.bytes());
    }

    /** INFO, then one DATA message a record (at most maxCount when above 0), then EOF. */
    private void getRemote(Session s, String name, int maxCount) throws IOException {
        Path[] found = datasets == null ? null : datasets.locate(name);
        if (found == null) {
            s.error(0x00110C01, "dataset not found " + name);
            return;
        }
        String dsname = found[0].getFileName().toString();
        int lrecl = datasets.lrecl(dsname);
        Out info = new Out();
        info.writeShort(1);
        info.cstring(name);
        // fixed, blocked; a member of a partitioned dataset, or sequential
        info.writeInt(0x01 | 0x10 | (found[1] != null ? 0x80 | 0x100 : 0x400));
        info.writeByte(2); // record mode
        info.writeByte(0); // disk
        info.writeInt(lrecl * Math.max(1, 27920 / lrecl));
        info.writeInt(lrecl);
        info.chars(String.format("SYS%05d", opens.incrementAndGet()), 8);
        info.writeInt(0);
        info.writeInt(0);
        info.writeShort(0);
        s.write(INFO, 0, info.bytes());
        List<byte[]> records = datasets.records(found[1] != null ? found[1] : found[0], lrecl);
        for (int i = 0; i < records.size() && (maxCount <= 0 || i < maxCount); i++) {
            s.write(DATA, 0, records.get(i));
        }
        s.write(EOF, 0, new byte[0]);
    }

    /** The metadata, each unit of work's records and its end, then STOP. */
    private void stream(Session s) throws IOException {
        s.write(Changes.METADATA, 0, changes.metadata());
        long lsn = 0x1000;
        for (Changes.Uow uow : changes.uows) {
            long commitLsn = lsn + 0x100 * (uow.changes().size() + 1);
            long stck = ((System.currentTimeMillis() * 1000) + 2208988800000000L) << 12;
            for (Changes.Change change : uow.changes()) {
                lsn += 0x100;
                s.write(Changes.RECORD, Changes.SOURCE, changes.record(uow, change, lsn, commitLsn, stck));
            }
            lsn = commitLsn;
            s.write(Changes.ACK, 0, ByteBuffer.allocate(10).putLong(commitLsn).array());
        }
        s.write(Changes.STOP, 0, new byte[0]);
    }
}
