/*
 * Drives the data engine as its host would: each operation name and its text or binary buffer go
 * through one RequestHandlerImpl to TestConnector, a small streaming connector found by the name
 * testconnector. Each test calls open first, which gets a connection, creates both channels on
 * topic t and initializes I/O in READ or WRITE mode. It then issues reads or writes and closes.
 * The connector's channels are created by the handler, not by the test, so data moves through two
 * static lists. source feeds the input channel, and written collects what the output channel
 * accepted. Replies are text of tagged, length-prefixed sections ending in a NUL byte, and the
 * assertions match that form.
 */
package com.melrotra.dmx.dataengine;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.MemorySegment;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.util.PropertiesHelper;
import com.melrotra.dmx.dataengine.impl.RequestHandlerImpl;
import com.melrotra.dmx.dataengine.impl.RequestImpl;
import com.melrotra.streaming.impl.StopCondition;
import com.melrotra.streaming.impl.StreamingConnectionImpl;
import com.melrotra.streaming.impl.StreamingConsumer;
import com.melrotra.streaming.impl.StreamingFieldImpl;
import com.melrotra.streaming.impl.StreamingInputChannelImpl;
import com.melrotra.streaming.impl.StreamingNativeIOReader;
import com.melrotra.streaming.impl.StreamingOutputChannelImpl;
import com.melrotra.streaming.impl.StreamingProducer;
import com.melrotra.util.rejectedrecord.impl.RejectedRecordHandler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the host: requests go through RequestHandlerImpl to a small streaming connector. */
public class DataEngineRequestTest {

	/**
	 * Read by TestInput's consumer when INITIALIZEIO runs, so a test must set it before open; it
	 * is not reset between tests.
	 */
	static List<byte[]> source = Collections.emptyList();
	/**
	 * Synchronized because it is filled from whatever thread the output channel writes on and is
	 * then read by the test.
	 */
	static final List<String> written = Collections.synchronizedList(new ArrayList<>());

	private final RequestHandlerImpl handler = new RequestHandlerImpl();
	/**
	 * One request is reused for every call, and send overwrites its operation and buffer; the
	 * connector name set in open stays for later calls.
	 */
	private final RequestImpl request = new RequestImpl();

	/**
	 * Length-prefixes a value, for example "abc" becomes "3~abc~"; the length counts chars, which
	 * matches bytes for the ASCII values used here.
	 */
	static String lv(String s) {
		return s.length() + "~" + s + "~";
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
	}

	private IResponse send(String operation, String buffer) {
		request.setOperationName(operation);
		request.setBuffer(buffer.getBytes(UTF_8));
		return handler.doQuery(request);
	}

	private String sendText(String operation, String buffer) {
		return new String(send(operation, buffer).getBuffer(), UTF_8);
	}

	/** GETCONNECTION, both channels on topic "t", and INITIALIZEIO for Key and Message. */
	private void open(String mode, String... parameters) {
		request.setConnectorName("testconnector");
		String ok = "dmx_connector_MessageArray_tag~0~\0";
		// The single parameter gives the data source name, with its value Base64-encoded like
		// every parameter value.
		assertThat(sendText("GETCONNECTION", "c~1~" + lv("_DATASOURCENAME=" + b64("test")))).isEqualTo(ok);
		assertThat(sendText("CREATEINPUTCHANNEL", lv("0") + lv(b64("t")))).isEqualTo(ok);
		assertThat(sendText("CREATEOUTPUTCHANNEL", lv("0") + lv(b64("t")))).isEqualTo(ok);
		// The field list names Key, Message and Key again, three entries in all.
		StringBuilder init = new StringBuilder("f~3~" + lv(b64("Key")) + lv(b64("Message")) + lv(b64("Key")));
		// The m, n and c sections are empty; the p count is half the varargs because parameters
		// come as name and value pairs, so ("BATCHSIZE", "2") gives p~1~ followed by
		// lv("BATCHSIZE=" + b64("2")).
		init.append("#m~0~#n~0~#c~0~#p~").append(parameters.length / 2).append("~");
		for (int i = 0; i < parameters.length; i += 2) {
			init.append(lv(parameters[i] + "=" + b64(parameters[i + 1])));
		}
		// MODE goes in the o section as plain text, not Base64.
		assertThat(sendText("INITIALIZEIO", init + "#o~1~" + lv("MODE=" + mode))).isEqualTo(ok);
	}

	@Test
	void readsRecordsThatSpanTwoReadCalls() {
		// Each record is 10,000,000 bytes, so the second one does not fit in the first reply and
		// must be carried to the next READDATARECORDS call.
		byte[] big = new byte[10_000_000];
		source = Arrays.asList(big, big);
		open("READ", "BATCHSIZE", "2");
		// 4 + 2 + 4 + 10,000,000 = 10,000,010 is the offset just past the one record, where the
		// reply keeps its more-records flag.
		int end = 4 + 2 + 4 + big.length; // count, Key "k", Message with a 4-byte prefix
		ByteBuffer first = ByteBuffer.wrap(send("READDATARECORDS", "r").getBuffer());
		assertThat(first.getInt(0)).isEqualTo(1);
		assertThat(first.get(end)).isEqualTo((byte) 0x00); // more records follow
		// A READMESSAGES between the two reads must report success even though a record is still
		// carried.
		assertThat(sendText("READMESSAGES", "r")).contains("Success");
		ByteBuffer second = ByteBuffer.wrap(send("READDATARECORDS", "r").getBuffer());
		assertThat(second.getInt(0)).isEqualTo(1);
		// The carried record starts the second reply: Key length 1 at offset 4 and 'k' at offset
		// 5.
		assertThat(second.get(4)).isEqualTo((byte) 1);
		assertThat(second.get(5)).isEqualTo((byte) 'k');
		assertThat(second.get(end)).isEqualTo((byte) 0xFF); // no more records
		// The 7 in "c~7~SUCCESS" is the length of SUCCESS; no records were rejected, so zero are
		// added at close.
		assertThat(sendText("IOCLOSE", "c~7~SUCCESS")).endsWith("AdditionalRejectedRecords_tag~0\0");
	}

	private String writeThreeWithSecondRejected() {
		String rejected = write("a", "bad", "c");
		// Each reject entry is lv(record number) + lv(text), so record 2 appears as "1~2~" after
		// the count of 1.
		assertThat(rejected).startsWith("dmx_connector_RejectedRecordInfoArray_tag~1~1~2~")
				.contains("Record 2 could not be written.");
		// The 4 is the length of DONE.
		return sendText("IOCLOSE", "c~4~DONE");
	}

	/** Writes the values as records and answers GETREJECTEDRECORDS. */
	private String write(String... values) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// A big-endian record count, then for each record a zero byte, Key length 1, 'k', a
		// one-byte value length and the value bytes; the one-byte length limits values to 255
		// bytes.
		data.writeBytes(ByteBuffer.allocate(4).putInt(values.length).array());
		for (String value : values) {
			data.write(0);
			data.write(1);
			data.write('k');
			data.write(value.length());
			data.writeBytes(value.getBytes(UTF_8));
		}
		// Cleared before each batch, so written then holds only what this batch wrote.
		written.clear();
		request.setOperationName("WRITEDATARECORDS");
		request.setBuffer(data.toByteArray());
		// The reply to the write is not checked; rejects are fetched by the GETREJECTEDRECORDS
		// call below.
		handler.doQuery(request);
		return sendText("GETREJECTEDRECORDS", "g");
	}

	@Test
	void writeKeysRejectedRecordByRunningNumberAndLogsIt(@TempDir Path dir) throws Exception {
		// With a log directory given, RejectedRecordHandler writes each rejected value to a file
		// there.
		open("WRITE", "REJECTEDRECORDLOGDIR", dir.toString());
		String closed = writeThreeWithSecondRejected();
		// Without abort, the record after the rejected one is still written.
		assertThat(written).containsExactly("a", "c");
		// The reject was already reported by GETREJECTEDRECORDS, so none are added at close.
		assertThat(closed).contains("1 record(s) were rejected while writing to topic t.")
				.endsWith("AdditionalRejectedRecords_tag~0\0");
		try (var files = Files.list(dir)) {
			// The directory holds just the one reject file, containing the value followed by a
			// newline.
			assertThat(Files.readString(files.findFirst().get())).isEqualTo("bad\n");
		}
	}

	@Test
	void abortOnRejectStopsTheBatchAndCountsTheSkippedRecordsAtClose() {
		open("WRITE", "ABORTIFREJECTEDRECORD", "true");
		String closed = writeThreeWithSecondRejected();
		// The batch stops at "bad", so "c" is never written and is counted at close as the one
		// additional reject.
		assertThat(written).containsExactly("a");
		assertThat(closed).endsWith("AdditionalRejectedRecords_tag~1\0");
	}

	@Test
	void writeThatThrowsRejectsEveryRecordOfTheBatchWithTheErrorText() {
		open("WRITE");
		// getRecordValue throws on "boom", and both records, numbered 1 and 2, are rejected with
		// that exception's text.
		assertThat(write("a", "boom")).isEqualTo("dmx_connector_RejectedRecordInfoArray_tag~2~"
				+ "1~1~" + lv("java.lang.RuntimeException: boom") + "1~2~" + lv("java.lang.RuntimeException: boom") + "\0");
	}

	@Test
	void unknownOperationIsRefused() {
		// The refusal ends by naming the operation after a '#'.
		assertThat(sendText("NOSUCHOPERATION", "x")).contains("INVALID OPERATION").endsWith("#NOSUCHOPERATION\0");
	}

	@Test
	void unknownConnectorNameIsReported() {
		request.setConnectorName("nosuchconnector");
		assertThat(sendText("GETCONNECTION", "c~1~" + lv("_DATASOURCENAME=" + b64("test"))))
				.contains("Unable to load specified Java data connector");
	}

	@Test
	void stopConditionEndsABatchOnCountOrTime() {
		StopCondition bySize = new StopCondition(null, 2L);
		bySize.incrementRecordNumber();
		assertThat(bySize.isMet()).isFalse();
		bySize.incrementRecordNumber();
		// With a count of 2 the condition is met only at the second record.
		assertThat(bySize.isMet()).isTrue();
		StopCondition byTime = new StopCondition(3600.0, null);
		byTime.startTime();
		// startTime begins the clock; an hour's limit is not met right after starting.
		assertThat(byTime.isMet()).isFalse();
		StopCondition none = new StopCondition(null, null);
		assertThat(none.containsConditions()).isFalse();
		assertThat(none.isMet()).isFalse();
	}

	public static class TestConnector implements Connector {
		public String getVersion() { return "1.0.0"; }
		public String getAPIVersion() { return "1.0"; }
		public String getLowestSupportedAPIVersion() { return "1.0"; }
		public int getConnectorParameterMetadata(List<ParameterMetadata> p, List<ConnectorMessage> m) { return 0; }
		public int getDataSources(List<String> names, List<ConnectorMessage> m) { names.add("test"); return 0; }
		public Connection getConnection(Map<String, String> p, List<ConnectorMessage> m) {
			// PropertiesHelper turns a null map into empty Properties before delegating.
			return getConnection(PropertiesHelper.parametersToProperties(p), m);
		}
		public Connection getConnection(Properties p, List<ConnectorMessage> m) {
			return new StreamingConnectionImpl() {
				// The object identifier is taken as the topic; the identifier type is ignored.
				public InputChannel createInputChannel(ObjectIdentifierType type, String topic, List<ConnectorMessage> m) {
					return new TestInput(topic);
				}
				public OutputChannel createOutputChannel(ObjectIdentifierType type, String topic, List<ConnectorMessage> m) {
					return new TestOutput(topic);
				}
				public int listObjects(Map<String, String> objects, List<ConnectorMessage> m) { return 0; }
				public boolean verifyConnection(List<ConnectorMessage> m) { return true; }
			};
		}
	}

	/** Reads the values in source as records of Key "k" and Message value. */
	static class TestInput extends StreamingInputChannelImpl<byte[]> {
		TestInput(String topic) { super(topic); }

		protected StreamingConsumer<byte[]> makeStreamingConsumer(String topic) {
			return new StreamingConsumer<byte[]>() {
				private Iterator<byte[]> values;
				public void initialize(Properties p, String t, Double d, Long n, List<Integer> parts, List<ConnectorMessage> m) {
					// Takes its iterator from source at initialization, so a later change to
					// source does not reach an open channel.
					values = source.iterator();
				}
				public void close(boolean abort, List<ConnectorMessage> m) { }
				public boolean hasNext() { return values.hasNext(); }
				// Null entries in source are returned as they are;
				// aRecordThatFailsToConvertEndsTheReadWithItsError relies on this.
				public byte[] next() { return values.next(); }
			};
		}

		protected StreamingNativeIOReader<byte[]> makeStreamingNativeIOReader() {
			return new StreamingNativeIOReader<byte[]>() {
				protected void processRecord(ArrayList<Field> fields) {
					// recordIterator comes from the reader base class; each record gets Key "k"
					// followed by the next consumed value as Message.
					fields.add(new StreamingFieldImpl(new byte[] { 'k' }));
					fields.add(new StreamingFieldImpl(recordIterator.next()));
				}
			};
		}
	}

	/** Writes the Message of each record to written; values starting with "b" are refused. */
	static class TestOutput extends StreamingOutputChannelImpl<byte[]> {
		TestOutput(String topic) { super(topic); }

		protected void initializeProducer(Properties framework, Properties io, List<ConnectorMessage> m) {
			streamingProducer = new StreamingProducer<byte[]>() {
				public void writeRecord(byte[] value, long n, RejectedRecordHandler h, StreamingOutputChannelImpl<byte[]> c) {
					if (new String(value, UTF_8).startsWith("b")) {
						// This exception turns into a per-record reject reading "Record N could
						// not be written."
						throw new IllegalArgumentException("refused");
					}
					written.add(new String(value, UTF_8));
				}
				// The other write paths do nothing, so only the numbered writeRecord above is
				// exercised.
				public void writeRecord(byte[] v, RejectedRecordHandler h, long n, Map<String, Exception> e,
						ConcurrentMap<String, Boolean> r, StreamingOutputChannelImpl<byte[]> c) { }
				public void writeSynchronousRecord(byte[] value) { }
				public void flush() { }
				public int close(List<ConnectorMessage> m) { return 0; }
			};
		}

		/** Fails on "boom", so the failed write escapes the channel. */
		public byte[] getRecordValue(byte[] value) {
			if ("boom".equals(new String(value, UTF_8))) {
				throw new RuntimeException("boom");
			}
			return value;
		}

		protected byte[] convertDMXRecord2StreamingRecord(Record record, long n, List<ConnectorMessage> m) {
			Iterator<Field> fields = record.getFields(m);
			// Skips the Key field; the Message is copied within its offset and length because its
			// segment sits in a larger buffer.
			fields.next();
			MemorySegment message = fields.next().getField();
			return Arrays.copyOfRange(message.getBuffer(), message.getOffset(), message.getOffset() + message.getLength());
		}
	}

	@Test
	void aRecordThatFailsToConvertEndsTheReadWithItsError() {
		// The null second value fails conversion, so the read ends with that error and
		// READMESSAGES carries no success text.
		source = Arrays.asList(new byte[] { 'a' }, null, new byte[] { 'c' });
		open("READ", "BATCHSIZE", "3");
		send("READDATARECORDS", "r");
		assertThat(sendText("READMESSAGES", "r")).contains("java.lang.RuntimeException").doesNotContain("Success");
	}

	@Test
	void aBatchThatThrowsAfterARejectKeepsThatRejectAndNumbersEveryRecord() {
		open("WRITE");
		// 501 entries in all: record 1 keeps its own refusal text, and the throw on the last
		// record rejects records 2 to 501, so 1 + 500 = 501, each with its running number.
		String[] values = new String[501];
		Arrays.fill(values, "a");
		values[0] = "bad";
		values[500] = "boom";
		String rejected = write(values);
		assertThat(rejected).startsWith("dmx_connector_RejectedRecordInfoArray_tag~501~")
				.contains("Record 1 could not be written.").contains(lv("501") + lv("java.lang.RuntimeException: boom"));
	}
}
