// Stands in for the CDC engine (listener and kernel): a small TCP server on loopback that answers
// the CLiP command lines of the listener client from a catalog file and the state it keeps.
package com.lanrarix.stubs.cdcengine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * Listens on loopback (or the given bind address), greets each connection with +HELLO and hands
 * it to a {@link ClipSession}. Start it with {@link #main(String[])} or, from tests, with
 * {@link #start(int, String)}; port 0 picks a free port, see {@link #getPort()}.
 */
public final class CdcEngine implements AutoCloseable {

    private final ServerSocket serverSocket;
    private final EngineState state;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private final Thread acceptThread;
    private volatile boolean running = true;
    /** A working folder the engine made itself is removed again on close. */
    private boolean ownsWorkDir;

    private CdcEngine(ServerSocket serverSocket, EngineState state) {
        this.serverSocket = serverSocket;
        this.state = state;
        this.acceptThread = new Thread(this::acceptLoop, "cdc-engine-accept-" + serverSocket.getLocalPort());
        this.acceptThread.setDaemon(true);
        this.acceptThread.start();
    }

    /** Starts a plain (no TLS) engine on loopback with a fresh temporary working folder. */
    public static CdcEngine start(int port, String catalogPath) throws IOException {
        return start(port, catalogPath, null, null, null);
    }

    /**
     * Starts an engine on loopback. With a keystore path (PKCS12) it speaks TLS; workDir null makes
     * a temporary working folder.
     */
    public static CdcEngine start(int port, String catalogPath, String workDir, String keystorePath,
            String keystorePassword) throws IOException {
        Path work = workDir == null ? Files.createTempDirectory("cdc-engine-") : Paths.get(workDir);
        ServerSocket socket = keystorePath == null
                ? new ServerSocket(port, 50, InetAddress.getLoopbackAddress())
                : tlsServerSocket(port, keystorePath, keystorePassword);
        try {
            EngineState state = new EngineState(Paths.get(catalogPath), work, socket.getLocalPort());
            CdcEngine engine = new CdcEngine(socket, state);
            engine.ownsWorkDir = workDir == null;
            return engine;
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
    }

    private static ServerSocket tlsServerSocket(int port, String keystorePath, String password) throws IOException {
        try (InputStream in = new FileInputStream(keystorePath)) {
            char[] pw = password == null ? new char[0] : password.toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pw);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            SSLServerSocketFactory factory = context.getServerSocketFactory();
            return factory.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot set up TLS from " + keystorePath + ": " + e.getMessage(), e);
        }
    }

    /**
     * Makes a self-signed PKCS12 key store with the JDK's keytool and exports its certificate as
     * PEM beside it, so a client can trust the engine. Returns the key store path.
     */
    public static Path makeSelfSignedKeystore(Path dir, String password) throws IOException {
        Files.createDirectories(dir);
        Path keystore = dir.resolve("engine-tls.p12");
        Path cert = dir.resolve("engine-tls-cert.pem");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        if (!Files.exists(keystore)) {
            run(keytool, "-genkeypair", "-alias", "engine", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", password);
        }
        run(keytool, "-exportcert", "-rfc", "-alias", "engine", "-keystore", keystore.toString(), "-storepass", password,
                "-file", cert.toString());
        return keystore;
    }

    private static void run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try {
            byte[] output = process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException("keytool failed: " + new String(output));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public Path getWorkDir() {
        return state.getWorkDir();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread worker = new Thread(() -> serve(client), "cdc-engine-session-" + client.getPort());
                worker.setDaemon(true);
                worker.start();
            } catch (SocketException e) {
                if (running) {
                    state.log(Level.WARNING, "accept failed: " + e.getMessage());
                }
                return;
            } catch (IOException e) {
                state.log(Level.WARNING, "accept failed: " + e.getMessage());
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            new ClipSession(state, s).run();
        } catch (IOException e) {
            state.log(Level.FINE, "session ended: " + e.getMessage());
        } finally {
            clients.remove(client);
        }
    }

    @Override
    public void close() throws IOException {
        running = false;
        serverSocket.close();
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignore) {
                    // closing anyway
                }
            }
        }
        state.close();
        if (ownsWorkDir) {
            try (Stream<Path> walk = Files.walk(state.getWorkDir())) {
                for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.deleteIfExists(p);
                }
            }
        }
    }

    /**
     * Arguments: --port N (default 2222, or setting cdcengine.port), --catalog FILE (default
     * catalog.json beside the jar's module, or setting cdcengine.catalog), --work DIR, --tls,
     * --keystore FILE, --storepass PW.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("cdcengine.port", "2222"));
        String catalog = System.getProperty("cdcengine.catalog", "stubs/cdc-engine/catalog.json");
        String work = System.getProperty("cdcengine.work");
        boolean tls = false;
        String keystore = null;
        String storepass = "changeit";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--catalog": catalog = args[++i]; break;
                case "--work": work = args[++i]; break;
                case "--tls": tls = true; break;
                case "--keystore": keystore = args[++i]; tls = true; break;
                case "--storepass": storepass = args[++i]; break;
                default:
                    System.err.println("Unknown argument " + args[i]
                            + "; use --port N --catalog FILE [--work DIR] [--tls [--keystore FILE --storepass PW]]");
                    System.exit(2);
            }
        }
        if (work == null) {
            work = Files.createTempDirectory("cdc-engine-").toString();
        }
        if (tls && keystore == null) {
            keystore = makeSelfSignedKeystore(Paths.get(work, "tls"), storepass).toString();
            System.out.println("TLS certificate for clients: " + Paths.get(work, "tls", "engine-tls-cert.pem"));
        }
        CdcEngine engine = start(port, new File(catalog).getPath(), work, tls ? keystore : null, storepass);
        ConsoleHandler console = new ConsoleHandler();
        console.setLevel(Level.ALL);
        engine.state.addHandler(console);
        System.out.println("CDC engine stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + engine.getPort() + (tls ? " (TLS)" : "") + ", working folder " + engine.getWorkDir());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                engine.close();
            } catch (IOException ignore) {
                // exiting
            }
        }));
        engine.acceptThread.join();
    }
}
