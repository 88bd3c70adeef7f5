package com.melrotra.cdclistener.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.stubs.cdcengine.CdcEngine;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The listener client's jobs against the engine stand-in (stubs/cdc-engine) on a free loopback
 * port, answering from its example catalog.
 */
class CDCListenerClientTest {

	private static CdcEngine engine;

	@BeforeAll
	static void startEngine() throws Exception {
		// Port 0 lets the engine take any free port; engine.getPort() is read afterwards to find
		// out which one.
		engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
	}

	@AfterAll
	static void stopEngine() throws Exception {
		engine.close();
	}

	private static CDCListenerClient client() {
		return CDCListenerFactory.getCDCListenerClient(new CDCListener("127.0.0.1", engine.getPort(), false, false, null));
	}

	/**
	 * Builds a new connection description on every call; the schema and table names the tests pass
	 * with it are resolved by the engine in its catalog.
	 */
	private static CDCDatabaseConnection oracle() {
		CDCDatabaseConnection connection = new CDCDatabaseConnection();
		connection.setType(CDCDatabaseType.ORACLE_12C);
		connection.setHostname("127.0.0.1");
		connection.setPort(1521);
		connection.setServer("ORCL");
		connection.setUID("scott");
		connection.setPW("tiger");
		return connection;
	}

	@Test
	void connectsAndReadsHostInformation() throws Exception {
		CDCListenerClient client = client();
		assertTrue(client.verifyHostConnection());
		HostInfo hostInfo = client.getHostInformation();
		// The engine runs inside this JVM, so the OS name and Java version it reports are compared
		// with this process's own system properties.
		assertEquals(System.getProperty("os.name"), hostInfo.getOsName());
		assertEquals(System.getProperty("java.version"), hostInfo.getJvmVersion());
		assertEquals("9.6.1", hostInfo.getProductVersion());
		assertFalse(client.getListenersPublicKey().isEmpty());
	}

	@Test
	void readsTheKeysAndIndexesOfACatalogTable() throws Exception {
		CDCListenerClient client = client();
		try {
			List<CDCKeyDescription> keys = client.listKeys(oracle(), "SALES", "ORDERS");
			assertEquals(1, keys.size());
			assertEquals("ORDER_ID", keys.get(0).getColumnName());
			// The primary-key flag comes back as the string "1", not as a boolean.
			assertEquals("1", keys.get(0).getPrimaryKey());

			List<CDCIndexDescription> indexes = client.listIndex(oracle(), "SALES", "ORDERS");
			// The expected order puts the primary key index ahead of the table's other index, and
			// getUnique gives "1" for it and "0" for the other.
			assertEquals(List.of("PK_ORDERS", "IX_ORDERS_CUSTOMER"),
					indexes.stream().map(CDCIndexDescription::getIndexName).collect(Collectors.toList()));
			assertEquals(List.of("1", "0"), indexes.stream().map(CDCIndexDescription::getUnique).collect(Collectors.toList()));
		} finally {
			// Runs even when an assertion fails, so no connection stays open on the shared engine.
			client.disconnect();
		}
	}

	@Test
	void commitsAModelThenReadsItsVersionThenDeletesIt() throws Exception {
		CDCListenerClient client = client();
		client.commitFullModel("sales", 3, "project-7",
				new ByteArrayInputStream("<network/>\n".getBytes(StandardCharsets.UTF_8)),
				new ByteArrayInputStream("<dataflow/>\n".getBytes(StandardCharsets.UTF_8)));
		ProjectInfo info = client.getProjectInfo("sales");
		// Version 3, as passed to commitFullModel, is read back as the newer version.
		assertEquals(3, info.getNewerVersion());
		assertEquals("project-7", info.getProjectId());
		assertTrue(client.getProjectInfoList().containsKey("sales"));

		assertTrue(client.deleteModel("sales"));
		// Once the model is deleted, looking it up throws instead of returning null.
		assertThrows(CDCListenerException.class, () -> client.getProjectInfo("sales"));
		client.disconnect();
	}

	@Test
	void putsAFileAndReadsItBack(@TempDir Path dir) throws Exception {
		String content = "db=SAMPLE\nlogreader=cs1\n";
		CDCListenerClient client = client();
		client.createLUWConfigFile("sample-cs1.cfg", new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
		Path saved = dir.resolve("copy/sample-cs1.cfg");
		// The content is ASCII, so its character count equals its byte count: 10 bytes for
		// "db=SAMPLE\n" plus 14 for "logreader=cs1\n" gives 24. The test never creates the copy
		// subfolder, so this passes only if the call creates it.
		assertEquals(content.length(), client.getFileBinary("sample-cs1.cfg", saved.toString()));
		assertEquals(content, Files.readString(saved));

		// A name the engine does not hold is reported as -1, not as an exception.
		assertEquals(-1, client().getFileBinary("no-such-file.cfg", dir.resolve("none").toString()));
	}

	@Test
	void reportsAnUnknownTableAndAWrongPort() throws Exception {
		CDCListenerClient client = client();
		assertThrows(CDCListenerException.class, () -> client.listColumns(oracle(), "SALES", "NO_SUCH_TABLE"));
		client.disconnect();

		int closedPort;
		// Binding port 0 and closing the socket at once yields a port that was just free and now
		// has no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		CDCListenerClient unreachable = CDCListenerFactory.getCDCListenerClient(
				new CDCListener("127.0.0.1", closedPort, false, false, null));
		assertThrows(CDCListenerException.class, unreachable::getHostInformation);
	}
}
