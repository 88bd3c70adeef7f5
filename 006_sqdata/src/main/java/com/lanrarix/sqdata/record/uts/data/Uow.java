/*
 * Holds the state of one unit of work shared by the records decoded for it. RecordDb2z fills in
 * the user, commit LSN and STCK on the first record and sets PRIMED, then each record adds its
 * delta to rec_seq. reset clears these fields for reuse and takes a new id.
 */
package com.lanrarix.sqdata.record.uts.data;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.net.Client;
import com.lanrarix.sqdata.record.common.Lsn;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;

import java.util.concurrent.atomic.AtomicLong;

public class Uow {
	
	// FLAGS BITMASK
	final static int PRIMED=0x01;
	
	/**
	 * Shared by all instances, so each new or reset Uow gets a distinct id, even across threads.
	 */
	private static AtomicLong counter = new AtomicLong();
	Client source;
	public String user;
	
	long id = counter.incrementAndGet() ;
	public long rec_seq;
	public long nb_records;
	public long nb_acks;
	int state;
	int flags;
	protected Lsn commit_lsn;
	protected long commit_stck;
	Message commit;
	Metadata meta;

	public Uow(Client source)
	{
		this.source=source;
	}

	public Metadata getMetadata() {
		return meta;
	}

	public void setMetadata(Metadata meta) {
		this.meta = meta;
	}
	
	public void reset()
	{
		id=counter.incrementAndGet();
		user=null;
		rec_seq=0;
		nb_records=0;
		nb_acks=0;
		state=0;
		flags=0;
		commit_stck=0;
		commit=null;
	}
	
	public void setPrimed() {
		flags |= PRIMED;
	}
	public boolean isPrimed() {
		return (flags & PRIMED)!=0;
	}
	public String getUser() {
		return user;
	}

	public long getRecSeq() {
		return rec_seq;
	}

	public Lsn getCommitLsn() {
		return commit_lsn;
	}
	public long getCommitStck() {
		return commit_stck;
	}
}
