/*
 * Holds a log sequence number as a type byte plus up to 32 bytes of big-endian content. The
 * content is filled either from a raw buffer by the factories or from a Message by load, where the
 * type byte decides which fields are read. Each path flips the buffer afterwards, so the limit
 * marks the length, and compareTo orders only numbers of the same type.
 */
package com.lanrarix.sqdata.record.common;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public class Lsn implements Comparable<Lsn>{
	static final byte SANE=0;
	static final byte MS=1;
	static final byte UDB=3;
	static final byte STCK=5;
	static final byte SCN=6;
	static final byte RBA10=7;
	static final byte LRI1=8;
	static final byte LRI2=9;
	static final byte SEQ=(byte)-128;
	/**
	 * getType keeps only the low four bits, e.g. a type byte of 0x87 gives 7.
	 */
	static final byte TYPE_MASK=(byte)0x0F;
	

	byte type;
	ByteBuffer content;
	
	public static Lsn createFromRba10(ByteBuffer image)
	{
		Lsn lsn=new Lsn(RBA10);
		lsn.content.putLong(image.getLong());
		lsn.content.putShort(image.getShort());
		lsn.content.flip();
		return lsn;
	}
	public static Lsn createFromSane(ByteBuffer image)
	{
		Lsn lsn=new Lsn(SANE);
		lsn.content.putLong(image.getLong());
		lsn.content.flip();
		return lsn;
	}
	
	public Lsn(byte type)
	{
		content=ByteBuffer.allocate(32);
		
		this.type=type;
	}
	
	public int getType()
	{
		return type & TYPE_MASK;
	}
	/**
	 * Copies the bytes up to the limit, then rewinds to 0 so later reads and compareTo see the
	 * whole content again.
	 */
	public byte[] getContent()
	{
		byte[] r= new byte[content.limit()];
		content.get(r);
		content.position(0);
		return r;
	}
	public void load(Message message) throws MessageException {
		type=message.loadByte();
		
		// Clears the buffer so a reused Lsn starts empty before the new fields are written.
		content.clear();
		
		switch (type) {
		case Lsn.SANE:
		case Lsn.STCK:
		case Lsn.SCN:
			content.putLong(message.loadLong());
			break;
		case Lsn.MS:
			content.putInt(message.loadInt());
			content.putShort(message.loadShort());
			content.putInt(message.loadInt());
			break;
		case Lsn.RBA10:
			content.putLong(message.loadLong());
			content.putShort(message.loadShort());
			break;
		case Lsn.UDB:
		case Lsn.LRI1:
		case Lsn.LRI2:
			content.putLong(message.loadLong());
			content.putLong(message.loadLong());
			break;
		default:
			// Masks with 0xFF so the message shows the unsigned hex, e.g. SEQ prints as 80.
			throw new MessageException("Unsupported Lsn type " + Integer.toHexString(type&0xFF));
		}
			
		content.flip();
	}
	
	@Override
	public int compareTo(@NotNull Lsn o) {
		// Numbers of different types are not ordered; comparing them throws a RuntimeException.
		if (o.type==type)
		{
			return content.compareTo(o.content);
		}
		else
			throw new RuntimeException("Imcompatible Lsn between type " + type + " and " +o.type);
	}
}
