/*
 * Runs both command-line programs in child JVMs against an in-process daemon stub that serves the
 * example datasets and change list, then checks what they print and write. One stub runs for the
 * whole class, and every test shares one temporary directory. That directory is the programs'
 * working directory, where output.json is written. A separate stub started with a key file checks
 * that the client refuses a handshake whose announced key does not match.
 */
package com.lanrarix.sqdata;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.executables.RemoteGet;
import com.lanrarix.sqdata.executables.SimpleRpl2Json;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.net.NetClient;
import com.lanrarix.stubs.cdcdaemon.Daemon;
import java.net.ProtocolException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Both programs, started as the README starts them, against the daemon stand-in and its example. */
class ProgramsTest {
    /**
     * Relative, so it resolves against the directory the tests are run from.
     */
    static final Path EXAMPLE = Path.of("../stubs/sqdata-daemon/example");
    static Daemon daemon;
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // The key file argument is null here, unlike the stub in
        // handshakeRefusedByPeerWithWrongKey; run reads the port this stub listens on through
        // getPort.
        daemon = Daemon.start(0, EXAMPLE.resolve("datasets"), EXAMPLE.resolve("changes.txt"), null);
    }

    @AfterAll
    static void stop() throws Exception {
        daemon.close();
    }

    static String run(Class<?> program) throws Exception {
        // Uses the same java binary and class path as the test, so the program classes load as
        // they do here; the host and port system properties point the program at the stub.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dsqdata.host=127.0.0.1",
                "-Dsqdata.port=" + daemon.getPort(), program.getName())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Reads all output before waitFor; stderr is merged into it, so the assertion below shows
        // any stack trace the program printed.
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void remoteGetListsMembersAndMatchingDatasets() throws Exception {
        String out = run(RemoteGet.class);
        assertTrue(out.contains("Members list of SQDATA.DEMO.COPYLIB:\nCUSTOMER\nORDERS\n"), out);
        assertTrue(out.contains("list of SQDATA.DEMO.**:\nA SQDATA.DEMO.COPYLIB PO  FB  47\nA SQDATA.DEMO.DATA PS  FB  13"), out);
        // The pattern listing must not pull in any dataset whose name contains PROD.
        assertFalse(out.contains("PROD"), out);
    }

    @Test
    void simpleRpl2JsonWritesEachChangeOverAnOldOutput() throws Exception {
        // The old file is longer than the new output, so any bytes left over from it would show up
        // in the lines read back and fail the comparison.
        Files.writeString(dir.resolve("output.json"), "x".repeat(2000));
        assertTrue(run(SimpleRpl2Json.class).contains("Processed 5 records"));
        String alice = "{\"ID\":1,\"NAME\":\"Alice\",\"BALANCE\":\"120.50\",\"CODE\":\"A[1\",\"OPENED\":\"2024-01-15\"}";
        String bob = "{\"ID\":2,\"NAME\":\"Bob\",\"CODE\":\"B2 \"}";
        String head = "{\"object_name\":\"SQDATA.CUSTOMER\",\"change_op\":";
        // Inserts carry only an after_image, the update carries both images, and the delete
        // carries only a before_image.
        assertEquals(List.of(head + "\"I\",\"seq\":1,\"after_image\":" + alice + "}",
                head + "\"I\",\"seq\":2,\"after_image\":" + bob + "}",
                "{\"object_name\":\"SQDATA.ORDERS\",\"change_op\":\"I\",\"seq\":3,\"after_image\":{\"ID\":9000000001,\"ITEM\":\"Crème brûlée\"}}",
                head + "\"U\",\"seq\":1,\"after_image\":" + alice.replace("Alice", "Alice Smith").replace("120.50", "-99.25")
                        + ",\"before_image\":" + alice + "}",
                head + "\"D\",\"seq\":2,\"before_image\":" + bob + "}"), Files.readAllLines(dir.resolve("output.json")));
    }

    @Test
    void handshakeRefusedByPeerWithWrongKey() throws Exception {
        // the daemon announces a public key that is not its secret key's
        Path key = Files.writeString(dir.resolve("key"), "11".repeat(32) + " " + "22".repeat(32));
        try (Daemon wrong = Daemon.start(0, null, null, key)) {
            // Called before connecting in this JVM, ahead of the client's use of Nacl.
            Nacl.setGlobal();
            NetClient client = new NetClient("127.0.0.1", wrong.getPort());
            assertThrows(ProtocolException.class, () -> client.connect(new Message()));
        }
    }
}
