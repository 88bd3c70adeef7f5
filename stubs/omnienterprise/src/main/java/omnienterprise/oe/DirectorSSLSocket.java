// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Line-oriented CLiP client over TCP. Each open socket has an id (1, 2, ...); a failed connect
 * answers -1 and leaves the reason in getLastError. A request is written as its text followed by
 * a newline in UTF-8; a response is read one line at a time from the same BufferedReader that
 * getBufferReaderFromSocket hands out for file transfers. When sslA or sslE is set the socket is
 * TLS, trusting the certificate found at the given path (a file, or "resource:/name" on the class
 * path); without a path the JVM's default trust store is used.
 */
public final class DirectorSSLSocket {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final String RESOURCE_PREFIX = "resource:";

    private static final Map<Integer, Channel> CHANNELS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static volatile Logger log = LoggerFactory.getLogger(DirectorSSLSocket.class);
    private static volatile String lastError = "";

    private static final class Channel {
        final Socket socket;
        final BufferedReader reader;
        final Writer writer;

        Channel(Socket socket) throws IOException {
            this.socket = socket;
            this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            this.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }
    }

    private DirectorSSLSocket() {
    }

    /**
     * Sends this class's log lines to the logger of that name (no log file of its own).
     */
    public static void initializeLoggerWithoutFile(String loggerName) {
        log = LoggerFactory.getLogger(loggerName);
    }

    public static String getLastError() {
        return lastError;
    }

    public static int connectSSL(String host, Integer port, Boolean sslA, Boolean sslE, String certPath) {
        if (host == null || host.isEmpty() || port == null) {
            return fail("No host or port given to connect to");
        }
        Socket socket = null;
        try {
            if (Boolean.TRUE.equals(sslA) || Boolean.TRUE.equals(sslE)) {
                SSLSocket sslSocket = (SSLSocket) sslContext(certPath).getSocketFactory().createSocket();
                socket = sslSocket;
                sslSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                sslSocket.startHandshake();
            } else {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            }
            int id = NEXT_ID.getAndIncrement();
            CHANNELS.put(id, new Channel(socket));
            log.debug("Socket {} connected to {}:{}", id, host, port);
            return id;
        } catch (IOException | GeneralSecurityException e) {
            closeQuietly(socket);
            return fail("Unable to connect to " + host + ":" + port + ": " + e.getMessage());
        }
    }

    public static boolean disconnectSSL(int socketId) {
        Channel channel = CHANNELS.remove(socketId);
        if (channel == null) {
            lastError = "Unknown socket " + socketId;
            return false;
        }
        try {
            channel.socket.close();
            return true;
        } catch (IOException e) {
            lastError = "Error while closing socket " + socketId + ": " + e.getMessage();
            return false;
        }
    }

    public static boolean sendRequest(int socketId, String request) {
        Channel channel = CHANNELS.get(socketId);
        if (channel == null) {
            lastError = "Unknown socket " + socketId;
            return false;
        }
        try {
            channel.writer.write(request);
            channel.writer.write("\n");
            channel.writer.flush();
            return true;
        } catch (IOException e) {
            lastError = "Error while sending on socket " + socketId + ": " + e.getMessage();
            log.debug(lastError);
            return false;
        }
    }

    /**
     * The next line without its terminator, or null at the end of the stream or on an error.
     */
    public static String readResponse(int socketId) {
        Channel channel = CHANNELS.get(socketId);
        if (channel == null) {
            lastError = "Unknown socket " + socketId;
            return null;
        }
        try {
            return channel.reader.readLine();
        } catch (IOException e) {
            lastError = "Error while reading socket " + socketId + ": " + e.getMessage();
            log.debug(lastError);
            return null;
        }
    }

    public static BufferedReader getBufferReaderFromSocket(int socketId) {
        Channel channel = CHANNELS.get(socketId);
        if (channel == null) {
            lastError = "Unknown socket " + socketId;
            return null;
        }
        return channel.reader;
    }

    private static int fail(String message) {
        lastError = message;
        log.debug(message);
        return -1;
    }

    private static SSLContext sslContext(String certPath) throws IOException, GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (certPath == null || certPath.isEmpty()) {
            tmf.init((KeyStore) null);
        } else {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            int n = 0;
            try (InputStream in = openCertificate(certPath)) {
                for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                    trusted.setCertificateEntry("engine-" + n++, certificate);
                }
            }
            if (n == 0) {
                throw new GeneralSecurityException("No certificate found in " + certPath);
            }
            tmf.init(trusted);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private static InputStream openCertificate(String certPath) throws IOException {
        if (certPath.startsWith(RESOURCE_PREFIX)) {
            String name = certPath.substring(RESOURCE_PREFIX.length());
            InputStream in = DirectorSSLSocket.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            if (in == null) {
                throw new IOException("Certificate resource not found: " + certPath);
            }
            return in;
        }
        return new FileInputStream(certPath);
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // the connect already failed; that error is the one reported
            }
        }
    }
}
