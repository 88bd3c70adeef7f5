/*
 * Converts objects to and from byte arrays with standard Java object serialization and logs
 * failures. serialize returns null when writing fails, while deserialize throws instead.
 */
package com.lanrarix.saas.middleware;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings("SECOBDES")
public class SerDe {
	private static final Logger LOG = LoggerFactory.getLogger(SerDe.class.getName());

	/**
	 * The object and everything it references must be Serializable. Otherwise the resulting
	 * IOException is caught and logged, and null is returned, so callers must check for null.
	 */
	public static byte[] serialize(Object o) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bytesArray = null;
		try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
			out.writeObject(o);
			out.flush();
			// The bytes are taken only after flush, so the stream header and the buffered object
			// data are all in bos.
			bytesArray = bos.toByteArray();
		} catch (IOException e) {
			LOG.error("Unable to serialize object {} and error {}", o, e);
		}
		return bytesArray;
	}

	/**
	 * Expects bytes produced by serialize, and the stored class must be on the classpath. Read
	 * failures and unknown classes both surface as IllegalStateException.
	 */
	public static Object deserialize(byte[] bytesArray) {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytesArray);
		Object o = null;
		try (ObjectInput in = new ObjectInputStream(bis)) {
			o = in.readObject();
		} catch (IOException e) {
			LOG.error("Unable to deserialize bytesArray.", e);
			throw new IllegalStateException("Unable to deserialize bytesArray.", e);
		} catch (ClassNotFoundException e) {
			LOG.error("Unable to deserialize action result.", e);
			throw new IllegalStateException("Unable to deserialize action result.", e);
		}
		return o;
	}
}
