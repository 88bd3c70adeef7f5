/*
 * Marks a commit by setting COMMIT and giving the unit of work a new Message built from the input.
 */
package com.lanrarix.sqdata.record.uts.data;

import com.lanrarix.sqdata.message.Message;

public class RecordCommit extends Record {

	public RecordCommit(Uow uow, Message message) {
		this.uow=uow;
		change_op=COMMIT;
		uow.commit=new Message(message);

	}

}
