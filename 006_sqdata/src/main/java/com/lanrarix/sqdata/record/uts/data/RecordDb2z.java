/*
 * Decodes one Db2 change message. extractHeader reads the flags, the operation and the sequence
 * data from the payload, updates the shared Uow, and leaves the payload at the first image. The
 * constructor then looks up the table by qualified name and slices out one or two images. Every
 * step reads the same payload buffer, so its position carries over between calls and the order
 * matters.
 */
package com.lanrarix.sqdata.record.uts.data;

import com.ibm.icu.charset.CharsetICU;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.record.common.Lsn;
import com.lanrarix.sqdata.record.common.Stck;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;
import com.lanrarix.sqdata.record.uts.metadata.UTSUndescribedTable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RecordDb2z extends Record {
	
	static final int DB2V11_LSN     =0x0010;
	static final int HAS_AUTH_ID	=0x0040;
	static final int HAS_RSRC		=0x0200;
	static final int HAS_CORR_ID	=0x0400;
	static final int HAS_TIME		=0x0800;
	static final int HAS_UOW		=0x1000;
	static final int HAS_DELTA		=0x2000;
	static final int RAW_CCSID		=0x4000;
	
	/**
	 * When all these bits are set, extractHeader jumps by fixed offsets instead of summing field
	 * sizes.
	 */
	static final int DEFAULT_V11_FLAGS=(RAW_CCSID|HAS_DELTA|HAS_UOW|HAS_TIME|HAS_CORR_ID|HAS_RSRC|HAS_AUTH_ID|DB2V11_LSN); // 0x7E50

	/**
	 * EBCDIC code page used to turn the 8-byte authorization id into uow.user.
	 */
	static Charset from_1047=CharsetICU.forNameICU("ibm-1047");
	
	public RecordDb2z(Uow uow, Metadata meta, Message message) throws UTSUndescribedTable {
		this.uow=uow;
		// Must run first. It sets change_op, delta, seq and qualified_name, and leaves the payload
		// at the first image.
		extractHeader(message);
		
		table=meta.findTable(qualified_name);
		if (table==null)
		{
			throw new UTSUndescribedTable("Missing Description for table :"+ StandardCharsets.UTF_8.decode(qualified_name));			
		}
		
		image=extractImage(message);
		after_image=image;
		before_image=null;
		// For an update, the after image comes first and the before image follows it in the
		// payload.
		if (change_op==UPDATE)
		{
			before_image=extractImage(message);
		}
		else if (change_op==DELETE)
		{
			before_image=image;
			after_image=null;
		}
	}
	
	private void extractHeader(Message message)
	{
		ByteBuffer payload=message.getPayload();
		
		int base_pos=payload.position();
		
		payload.getInt(); // trailing length
		flags = payload.getInt();
		
		// flags & 3 equal to 0 matches no case and leaves change_op at 0.
		switch(flags & F_OP_MASK)
		{
			case F_UPDATE: 
				change_op=UPDATE;
				break;
			case F_DELETE: 
				change_op=DELETE;
				break;
			case F_INSERT: 
				change_op=INSERT;
				break;
		}
		
		payload.getShort(); // mapped_type
		int header_len = payload.getShort();
		int header_fix_len = payload.getShort();
		payload.getShort(); // control_count
		
		// Once a unit of work is primed, later records skip the commit fields and read only their
		// delta.
		if (uow.isPrimed())
		{
			if ((flags & DEFAULT_V11_FLAGS)==DEFAULT_V11_FLAGS)
			{
				payload.position(payload.position()+66);
				delta=payload.getShort();
			}
			else
			{
				// Adds the size of each optional field that is present, e.g. with only DB2V11_LSN,
				// HAS_AUTH_ID and HAS_DELTA set, the delta is read at position + 20 + 8.
				int skip=payload.position();
				if ((flags&DB2V11_LSN)!=0)
					skip+=20;
				else
					skip+=16;  // Assume 6 byte LSN for below version 11
				
				// AUTH_ID appears after Source LSN
				if ((flags&HAS_AUTH_ID)!=0)
					skip+=8;
				if ((flags&HAS_RSRC)!=0)
					skip+=8;
				if ((flags&HAS_TIME)!=0)
					skip+=8;
				if ((flags&HAS_CORR_ID)!=0)
					skip+=12;
				if ((flags&HAS_UOW)!=0)
					if ((flags&DB2V11_LSN)!=0)
						skip+=10;
					else
						skip+=6;  // Assume 6 byte LSN for below version 11

				// Without HAS_DELTA, each record moves the sequence on by 1.
				if ((flags&HAS_DELTA)!=0)
				{
					payload.position(skip);
					delta=payload.getShort();
				}
				else
					delta=1;
			}
			
			uow.rec_seq+=delta;

		}
		else 
		{
			// The first record of a unit fills in the commit LSN, the user and the STCK time on
			// the Uow.
			if ((flags&DEFAULT_V11_FLAGS)==DEFAULT_V11_FLAGS)
			{
				payload.position(payload.position()+10);
				uow.commit_lsn=Lsn.createFromRba10(payload);
				byte[] auth_id=new byte[8];
				payload.get(auth_id);
				uow.user=new String(auth_id, from_1047);
				payload.position(payload.position()+8);
				uow.commit_stck=payload.getLong();
				payload.position(payload.position()+22);
				delta=payload.getShort();
			}
			else
			{
				// The flag chooses a 10-byte LSN read by createFromRba10 or an 8-byte one read by
				// createFromSane.
				if ((flags&DB2V11_LSN)!=0)
				{
					payload.position(payload.position()+10);
					uow.commit_lsn=Lsn.createFromRba10(payload);
				}
				else
				{
					payload.position(payload.position()+8);
					uow.commit_lsn=Lsn.createFromSane(payload);
				}

				// authorization id
				if ((flags&HAS_AUTH_ID)!=0)
				{
					byte[] auth_id=new byte[8];
					payload.get(auth_id);
					uow.user=new String(auth_id, from_1047);
				}
				
				int skip=payload.position();
				
				if ((flags&HAS_RSRC)!=0)
					skip+=8;
				
				if ((flags&HAS_TIME)!=0)
				{
					payload.position(skip);
					uow.commit_stck=payload.getLong();
					skip+=8;
				}
				else
					// No time in the header: fall back to the current clock
					uow.commit_stck=Stck.get();
				
				if ((flags&HAS_CORR_ID)!=0)
					skip+=12;
				
				if ((flags&HAS_UOW)!=0)
					if ((flags&DB2V11_LSN)!=0)
						skip+=10;
					else
						skip+=6;  // Assume 6 byte LSN for below version 11

				if ((flags&HAS_DELTA)!=0)
				{
					payload.position(skip);
					delta=payload.getShort();
				}
				else
					delta=1;
				
				uow.setPrimed();
			}
			
			uow.rec_seq+=delta;
		}
		seq=uow.rec_seq;
		
		// E.g. header_len 60 and header_fix_len 40 give a 19-byte name that starts right after the
		// fixed header.
		int qn_len = header_len-header_fix_len-1; // 1 for the trailing string length
		payload.position(base_pos+header_fix_len);
		qualified_name=payload.slice();
		// A fresh slice starts at position 0, so the limit equals qn_len, and the mark saves 0.
		qualified_name.mark();
		qualified_name.limit(qualified_name.position()+qn_len);
		payload.position(base_pos + header_len);
	}
	
	private ByteBuffer extractImage(Message message)
	{
		ByteBuffer payload=message.getPayload();
		payload.mark();
		// The length is the low 16 bits of the first int and includes that int, because reset
		// returns to it before slicing; e.g. 0x00000020 gives a 32-byte image.
		int len = payload.getInt() & 0xffff;
		payload.reset();
		ByteBuffer image=payload.slice();
		image.limit(len);
		// Moves past the image so a second call reads the next one.
		payload.position(payload.position()+len);
		return image;
	}

}
