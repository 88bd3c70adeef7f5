/*
 * Pairs a Long index with a Serializable payload so both can be serialized together, and toString
 * prints both.
 */
package com.lanrarix.saas.middleware;

import java.io.Serializable;

public class SerializableWithIndex implements Serializable
{
	public Long index;
	public Serializable ser;
	
	public SerializableWithIndex(Long index, Serializable ser) {
		super();
		this.index = index;
		this.ser = ser;
	}
	
	public String toString() {
		return "index = "+index+" ser = "+ser;
	}
}
