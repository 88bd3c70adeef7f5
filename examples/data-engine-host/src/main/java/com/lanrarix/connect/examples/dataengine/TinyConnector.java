/*
 * A tiny connector for the data-engine example: its input channel reads the records named by the
 * RECORDS parameter of INITIALIZEIO (comma-separated texts), each as a record of Number (a
 * four-byte big-endian int, 1 for the first) and Text. It is found by the name in its
 * META-INF/services/tiny file. Its output channel writes nothing.
 */
package com.lanrarix.connect.examples.dataengine;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.DataMessage;
import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.Encoding;
import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.dmx.connector.util.PropertiesHelper;
import com.melrotra.dmx.connector.util.SimpleFieldImpl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Gives out a new TinyConnection on each getConnection call, and that connection gives a new
 * TinyChannel for each input or output channel request. The records an initializeIO call loads
 * therefore belong only to the channel object it was called on.
 */
public class TinyConnector implements Connector {

	/**
	 * Cached once; every int-returning method here returns it, except writeRecord.
	 */
	private static final int SUCCESS = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();

	public String getVersion() { return "1.0.0"; }

	public String getAPIVersion() { return "1.0"; }

	public String getLowestSupportedAPIVersion() { return "1.0"; }

	/**
	 * Adds no parameter metadata; RECORDS is read straight from the initializeIO parameters
	 * without being declared here.
	 */
	public int getConnectorParameterMetadata(List<ParameterMetadata> parameters, List<ConnectorMessage> messages) {
		return SUCCESS;
	}

	public int getDataSources(List<String> dataSources, List<ConnectorMessage> messages) {
		dataSources.add("tiny");
		return SUCCESS;
	}

	/**
	 * The Map overload converts its entries with PropertiesHelper and delegates, so both overloads
	 * run the same code.
	 */
	public Connection getConnection(Map<String, String> properties, List<ConnectorMessage> messages) {
		return getConnection(PropertiesHelper.parametersToProperties(properties), messages);
	}

	public Connection getConnection(Properties properties, List<ConnectorMessage> messages) {
		// If the properties lack this key, getProperty yields null and the message reads
		// "Connected to null"; the connection is still returned.
		MessageUtility.addInfoMessage("Connected to " + properties.getProperty("dmx.connector.datasource.name"), messages);
		return new TinyConnection();
	}

	static class TinyConnection implements Connection {
		public int listObjects(Map<String, String> objects, List<ConnectorMessage> messages) { return SUCCESS; }

		public int getSourceCapabilities(int[] capabilities, List<ConnectorMessage> messages) {
			// Writes only the first slot, so the caller's array must have at least one element, or
			// this throws ArrayIndexOutOfBoundsException; source and target report the same
			// capability.
			capabilities[0] = CAPABILITY_CAN_DO_IO;
			return SUCCESS;
		}

		public int getTargetCapabilities(int[] capabilities, List<ConnectorMessage> messages) {
			capabilities[0] = CAPABILITY_CAN_DO_IO;
			return SUCCESS;
		}

		/**
		 * The identifier type and id are ignored, so any object name, such as HostDriver's
		 * "greetings", opens the same kind of empty channel.
		 */
		public InputChannel createInputChannel(ObjectIdentifierType type, String id, List<ConnectorMessage> messages) {
			return new TinyChannel();
		}

		public OutputChannel createOutputChannel(ObjectIdentifierType type, String id, List<ConnectorMessage> messages) {
			return new TinyChannel();
		}

		public int closeConnection(List<ConnectorMessage> messages) { return SUCCESS; }

		public int getConnectionInfo(StringBuilder info, List<ConnectorMessage> messages) {
			info.append("tiny");
			return SUCCESS;
		}

		public boolean verifyConnection(List<ConnectorMessage> messages) { return true; }
	}

	/**
	 * One class serves as input channel, output channel and its own record iterator. readRecords
	 * returns this, so next is a single cursor shared by every read. A second readRecords call
	 * continues where the first stopped instead of starting again.
	 */
	static class TinyChannel implements InputChannel, OutputChannel {
		private final List<Record> records = new ArrayList<Record>();
		private int next = 0;

		public int getParameters(List<ParameterMetadata> parameters, List<ConnectorMessage> messages) { return SUCCESS; }

		public int getFields(List<FieldProperties> fields, List<ConnectorMessage> messages) {
			// The declared length of Number is 4, matching the four-byte int that initializeIO
			// stores in each record. The same two fields are reported whatever object the channel
			// was opened for.
			fields.add(new FieldProperties("Number", DataType.DATA_TYPE_INT, 4, false, Encoding.ENCODING_UTF8, null, null, null, false));
			fields.add(new FieldProperties("Text", DataType.DATA_TYPE_TEXT, 0, false, Encoding.ENCODING_UTF8, null, null, null, true));
			return SUCCESS;
		}

		public int initializeIO(List<String> fieldNames, Map<String, String> parameters, List<ConnectorMessage> messages) {
			return initializeIO(fieldNames, PropertiesHelper.parametersToProperties(parameters), messages);
		}

		/**
		 * The field names are ignored; each record always carries both fields.
		 */
		public int initializeIO(List<String> fieldNames, Properties parameters, List<ConnectorMessage> messages) {
			String all = parameters.getProperty("RECORDS", "");
			// The isEmpty test is needed because "".split(",") yields one empty string, which
			// would create one record with empty text. split also drops trailing empty parts, so
			// "a,b," gives 2 records, while "a,,b" gives 3, the middle one with empty text.
			for (String text : all.isEmpty() ? new String[0] : all.split(",")) {
				List<Field> fields = new ArrayList<Field>();
				// The size is read before the add, so "alpha,beta,gamma" numbers its records 1, 2
				// and 3. A second initializeIO call appends to the same list and goes on counting,
				// so a further "delta" becomes 4. ByteBuffer writes big-endian by default.
				fields.add(new SimpleFieldImpl(ByteBuffer.allocate(4).putInt(records.size() + 1).array()));
				fields.add(new SimpleFieldImpl(text.getBytes(StandardCharsets.UTF_8)));
				// Each record is a lambda that ignores its argument and returns a fresh iterator
				// over its own captured field list, so the same record can be read more than once.
				records.add(m -> fields.iterator());
			}
			return SUCCESS;
		}

		public Iterator<Record> readRecords() { return this; }

		public boolean hasNext() { return next < records.size(); }

		/**
		 * Does not check hasNext, so a call past the end throws IndexOutOfBoundsException from the
		 * list rather than NoSuchElementException.
		 */
		public Record next() { return records.get(next++); }

		public int receiveMessages(List<DataMessage> dataMessages, int maxMessages, List<ConnectorMessage> messages) {
			return SUCCESS;
		}

		/**
		 * Every write fails and adds an error message, so the output channel never accepts a
		 * record.
		 */
		public int writeRecord(Record record, List<ConnectorMessage> messages) {
			MessageUtility.addErrorMessage("The tiny connector only reads", messages);
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
		}

		public int close(List<ConnectorMessage> messages) { return SUCCESS; }

		public int acknowledgeMessage(DataMessage message, List<ConnectorMessage> messages) { return SUCCESS; }
	}
}
