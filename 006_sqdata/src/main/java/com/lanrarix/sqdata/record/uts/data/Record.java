/*
 * Abstract base for one decoded change: the table, the raw image with its after and before views,
 * the operation letter and the sequence number taken from its unit of work. Subclasses fill these
 * package-private fields in their constructors, and the getters only read them.
 */
package com.lanrarix.sqdata.record.uts.data;

import com.lanrarix.sqdata.record.uts.metadata.Table;

import java.nio.ByteBuffer;

abstract public class Record {
	public static final int CDC_T_BIG_ENDIAN     =0x00010100;
	public static final int CDC_T_LOCAL_ENDIAN   =0x00010100;
	public static final int CDC_T_FLAVOR_1   =0x0000;
	public static final int CDC_T_FLAVOR_2   =0x4000;
	public static final int CDC_T_FLAVOR_3   =0x8000;
	public static final int CDC_T_FLAVOR_4   =0xC000;
	public static final int CDC_T_FLAVOR_MASK=(CDC_T_FLAVOR_4); // 0x0000C000

	public static final int CDC_T_UDB        =(CDC_T_FLAVOR_1  | 0x20000); // 0x00020000
	public static final int CDC_T_LOGMINER   =(CDC_T_FLAVOR_1  | 0x40000); // 0x00040000
	public static final int CDC_T_DB2        =0x60000; // 0x00060000
	public static final int CDC_T_MSSQL      =0x80000; // 0x00080000
	public static final int CDC_T_IMSD       =(CDC_T_FLAVOR_1  | 0xA0000); // 0x000A0000
	public static final int CDC_T_ICDC       =(CDC_T_FLAVOR_1  | 0xC0000); // 0x000C0000
	public static final int CDC_T_VSAML      =(CDC_T_FLAVOR_1  | 0xE0000); // 0x000E0000
	public static final int CDC_T_VSAM       =0x100000;// 0x00100000
	/**
	 * Keeps bits 17 and up of a message header context, dropping the flavor and CCSID bits, e.g.
	 * 0x00064010 & 0xFFFE0000 = 0x00060000, which is CDC_T_DB2; RecordFactory switches on this
	 * result.
	 */
	public static final int CDC_T_MASK       =(0xFFFE0000);
		
	public static final int CDC_T_CCSID_ASCII  =0x10;
	public static final int CDC_T_CCSID_EBCDIC =0x20;
	public static final int CDC_T_CCSID_UNICODE=0x40;
	public static final int CDC_T_CCSID_CLASS_MASK=(CDC_T_CCSID_ASCII|CDC_T_CCSID_EBCDIC|CDC_T_CCSID_UNICODE);
	
	/**
	 * Operation letters stored in the byte change_op; RecordDb2z sets I, U or D, and RecordCommit
	 * sets C.
	 */
	public static final char INSERT     ='I';
	public static final char UPDATE     ='U';
	public static final char DELETE     ='D';
	public static final char LOAD       ='L';
	public static final char DELETE_ALL ='Z';
	public static final char COMMIT     ='C';
	
	Table table;
	/**
	 * image is the first image in the payload; after_image and before_image are views of it chosen
	 * by the operation, and null where the operation has none.
	 */
	ByteBuffer image;
	ByteBuffer after_image;
	ByteBuffer before_image;
	int nature;
	long seq;
	Uow uow;
	byte change_op;
	int flags;
	
	/**
	 * The low two bits of the header flags word: insert is 1, delete is 2, and update sets both,
	 * giving 3.
	 */
	public final static int F_INSERT =0x0001; 
	public final static int F_DELETE =0x0002;
	public final static int F_UPDATE =(F_DELETE|F_INSERT);
	public final static int F_OP_MASK =0x0003;
	
	ByteBuffer qualified_name;
	int delta;
	
	public long getSeq() {
		return seq;
	}

	public Table getTable() {
		return table;
	}
	public ByteBuffer getImage() {
		return image;
	}
	public ByteBuffer getAfterImage() {
		return after_image;
	}
	public ByteBuffer getBeforeImage() {
		return before_image;
	}
	public byte getChangeOp() {
		return change_op;
	}


}
