/*
 * Chooses the Record subclass for a message. A change message whose masked header context is
 * CDC_T_DB2 becomes a RecordDb2z, and a commit message becomes a RecordCommit. Every other type or
 * context returns null, so callers must handle null.
 */
package com.lanrarix.sqdata.record.uts.data;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;
import com.lanrarix.sqdata.record.uts.metadata.UTSUndescribedTable;

public class RecordFactory {
	public static Record makeRecord(Uow uow, Metadata meta, Message message) throws UTSUndescribedTable {
		Record record=null;
		if (message.getType()==0x020C0002) // change record
		{
			int type=message.getHeader().getContext()&Record.CDC_T_MASK;
			switch (message.getHeader().getContext()&Record.CDC_T_MASK) {
			case Record.CDC_T_DB2:
				record = new RecordDb2z(uow, meta, message);
				break;
			case Record.CDC_T_MSSQL:
				break;
			case Record.CDC_T_UDB:
				break;
			case Record.CDC_T_IMSD:
				break;
			case Record.CDC_T_VSAM:
				break;
			}
		}
		else if (message.getType()==0x020C0003) // commit record
		{
			record=new RecordCommit(uow, message);
		}
		return record;
	}
}
