// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import omnienterprise.oe.DirectorSSLSocket;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

/**
 * One session with an engine's listener over DirectorSSLSocket: the greeting (+HELLO) is read
 * on opening; a command is answered by lines (+ROW/+OK data, -ROW/-ERR errors) up to +EOM or
 * -EOM; GETFILEBINARY is answered in chunks, each a four-character header: "+EOF" ends, "+ERR"
 * is followed by a four-digit length and an error text, any other header is the decimal length
 * of the data that follows.
 */
final class EngineSession implements AutoCloseable {

    private final int socketId;
    private final String address;

    private EngineSession(int socketId, String address) {
        this.socketId = socketId;
        this.address = address;
    }

    static EngineSession open(String host, int port, boolean sslA, boolean sslE, String certificate) throws ServerError {
        String address = host + ":" + port;
        int id = DirectorSSLSocket.connectSSL(host, port, sslA, sslE, certificate);
        if (id < 0) {
            throw new ServerError(DirectorSSLSocket.getLastError());
        }
        String greeting = DirectorSSLSocket.readResponse(id);
        if (greeting == null || !greeting.startsWith("+HELLO")) {
            DirectorSSLSocket.disconnectSSL(id);
            throw new ServerError("The listener at " + address + " did not greet: " + (greeting == null ? DirectorSSLSocket.getLastError() : greeting));
        }
        return new EngineSession(id, address);
    }

    /** Sends a command answered by one line (DISPLAY) and returns that line. */
    String line(String text) throws ServerError {
        if (!DirectorSSLSocket.sendRequest(socketId, text)) {
            throw new ServerError(DirectorSSLSocket.getLastError());
        }
        String line = DirectorSSLSocket.readResponse(socketId);
        if (line == null) {
            throw new ServerError("The listener at " + address + " closed the session: " + DirectorSSLSocket.getLastError());
        }
        return line;
    }

    /**
     * Sends a command and returns its data lines (without their +ROW/+OK tag), one per line.
     */
    String command(String text) throws CommandError, ServerError {
        String line = line(text);
        StringBuilder data = new StringBuilder();
        StringBuilder errors = new StringBuilder();
        for (; line != null; line = DirectorSSLSocket.readResponse(socketId)) {
            if (line.equals("+EOM") || line.equals("-EOM") || line.contains("+CONNECTED")) {
                break;
            }
            if (line.startsWith("-ERR") || line.startsWith("-ROW")) {
                errors.append(errors.length() > 0 ? "\n" : "").append(line.substring(4).trim());
            } else if (line.startsWith("+ROW") || line.startsWith("+OK")) {
                data.append(data.length() > 0 ? "\n" : "").append(line.substring(line.startsWith("+OK") ? 3 : 4).trim());
            } else if (line.contains("UNKNOWN")) {
                throw new CommandError(line);
            } else {
                data.append(data.length() > 0 ? "\n" : "").append(line);
            }
        }
        if (line == null) {
            throw new ServerError("The listener at " + address + " closed the session: " + DirectorSSLSocket.getLastError());
        }
        if (errors.length() > 0) {
            throw new CommandError(errors.toString());
        }
        return data.toString();
    }

    /**
     * Reads a file of the engine with GETFILEBINARY.
     */
    String readFile(String path) throws CommandError, ServerError {
        if (!DirectorSSLSocket.sendRequest(socketId, "GETFILEBINARY " + path)) {
            throw new ServerError(DirectorSSLSocket.getLastError());
        }
        BufferedReader reader = DirectorSSLSocket.getBufferReaderFromSocket(socketId);
        StringBuilder content = new StringBuilder();
        try {
            while (true) {
                String header = read(reader, 4);
                if (header.equals("+EOF")) {
                    return content.toString();
                }
                if (header.equals("+ERR")) {
                    int length = Integer.parseInt(read(reader, 4).trim());
                    throw new CommandError("Unable to read " + path + " from " + address + ": " + read(reader, length));
                }
                content.append(read(reader, Integer.parseInt(header.trim())));
            }
        } catch (IOException | NumberFormatException e) {
            throw new ServerError("Unable to read " + path + " from " + address + ": " + e.getMessage(), e);
        }
    }

    private static String read(BufferedReader reader, int count) throws IOException {
        char[] buffer = new char[count];
        int pos = 0;
        while (pos < count) {
            int n = reader.read(buffer, pos, count - pos);
            if (n < 0) {
                throw new EOFException("Unexpected end of stream");
            }
            pos += n;
        }
        return new String(buffer);
    }

    @Override
    public void close() {
        DirectorSSLSocket.disconnectSSL(socketId);
    }
}
