/*
 * Plays the host engine's part: loads the data-engine request handler by name and sends it the
 * requests of one read from the tiny connector, in the handler's text wire format, printing each
 * answer. Each request carries back the connection, channels and field layout of the previous
 * answer. CREATEOUTPUTCHANNEL is sent too, since INITIALIZEIO and IOCLOSE need both channels.
 */
package com.lanrarix.connect.examples.dataengine;

import com.melrotra.dmx.dataengine.IRequestHandler;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.impl.RequestImpl;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class HostDriver {

	private final IRequestHandler handler;
	private IResponse last = null;

	HostDriver(IRequestHandler handler) {
		this.handler = handler;
	}

	public static void main(String[] args) throws Exception {
		HostDriver host = new HostDriver((IRequestHandler) Class
				.forName("com.melrotra.dmx.dataengine.impl.RequestHandlerImpl").getDeclaredConstructor().newInstance());
		String connectorPath = new File(TinyConnector.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		host.send("GETVERSION", "DataEngine.jar " + connectorPath);
		host.send("GETCONNECTION", "params~1~" + lv("_DATASOURCENAME=" + b64("demo")));
		host.send("CREATEINPUTCHANNEL", lv("0") + lv(b64("greetings")));
		host.send("CREATEOUTPUTCHANNEL", lv("0") + lv(b64("greetings")));
		host.send("INITIALIZEIO", "fields~2~" + lv(b64("Number")) + lv(b64("Text")) + "#m~0~#n~0~#c~0~#params~1~"
				+ lv("RECORDS=" + b64("alpha,beta,gamma")) + "#mode~1~" + lv("IOMODE=READ"));
		host.send("READDATARECORDS", "read");
		host.send("IOCLOSE", "status~7~SUCCESS");
	}

	/** A value as its length, "~", the value and "~". */
	static String lv(String value) {
		return value.length() + "~" + value + "~";
	}

	static String b64(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	void send(String operation, String buffer) {
		RequestImpl request = new RequestImpl();
		request.setOperationName(operation);
		request.setConnectorName("tiny");
		request.setBuffer(buffer.getBytes(StandardCharsets.UTF_8));
		if (last != null) {
			request.setDmxConnection(last.getDmxConnection());
			request.setInputChannel(last.getInputChannel());
			request.setOutputChannel(last.getOutputChannel());
			request.setFieldLayout(last.getFieldLayout());
		}
		last = handler.doQuery(request);
		String answer = operation.equals("READDATARECORDS") ? records(last.getBuffer())
				: new String(last.getBuffer(), StandardCharsets.UTF_8).replace("\0", "\\0");
		System.out.printf("%-19s -> %s%n", operation, answer);
	}

	/**
	 * Decodes a read answer: the record count, then per record the four-byte Number and the Text
	 * with its length prefix (the leading one-bits of its first byte count its extra bytes), then
	 * a status byte: 0xFF when the channel has no more records.
	 */
	static String records(byte[] buffer) {
		ByteBuffer data = ByteBuffer.wrap(buffer);
		int count = data.getInt();
		StringBuilder answer = new StringBuilder(count + " record(s):");
		for (int i = 0; i < count; i++) {
			int number = data.getInt();
			int first = data.get() & 0xFF;
			int width = Integer.numberOfLeadingZeros(~first << 24) + 1;
			int length = first & (0xFF >> width);
			for (int b = 1; b < width; b++) {
				length = (length << 8) | (data.get() & 0xFF);
			}
			byte[] text = new byte[length];
			data.get(text);
			answer.append(" [").append(number).append(", ").append(new String(text, StandardCharsets.UTF_8)).append("]");
		}
		return answer.append(data.get() == (byte) 0xFF ? "; no more records" : "; more records follow").toString();
	}
}
