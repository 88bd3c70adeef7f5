/*
 * Pairs a string id with a byte array, storing the array reference as given rather than copying
 * it.
 */
package com.lanrarix.saas.middleware;

public class UUIDByteArrayTuple {
	public String uuid;
	public byte[] byteArray;
	
	public UUIDByteArrayTuple(String uuid, byte[] byteArray)
	{
		this.uuid = uuid;
		this.byteArray = byteArray;
	}
}
