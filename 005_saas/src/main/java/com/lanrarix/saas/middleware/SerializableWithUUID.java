/*
 * Pairs a String uuid with a Serializable payload so both can be serialized together, and toString
 * prints both.
 */
package com.lanrarix.saas.middleware;

import java.io.Serializable;

public class SerializableWithUUID implements Serializable
{
	public String uuid;
	public Serializable ser;
	
	public SerializableWithUUID(String uuid, Serializable ser) {
		super();
		this.uuid = uuid;
		this.ser = ser;
	}
	
	public String toString() {
		return "uuid = "+uuid+" ser = "+ser;
	}
}
