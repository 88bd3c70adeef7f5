package com.lanrarix.sqdata.record.common;

import java.sql.Timestamp;
import java.time.Instant;

public class Stck {
	public static long get()
	{
		long stck= System.currentTimeMillis();
		stck*=1000;
		// Convert from Unixtime epoch to STCK epoch (1-1-1900)
		stck+=((70L*365L+(70L/4L))*24L*60L*60L*1000L*1000L);
		// Bit 51 of a STCK value is one microsecond, so microseconds are shifted left 12 bits. The
		// epoch offset of 70 years plus 17 leap days is 25567 days.
		stck<<=12;
		return stck;
	}
	public static Timestamp toTimestamp(long stck)
	{
		stck>>>=12;
		// Convert from STCK epoch to Unixtime epoch 
		stck-=((70L*365L+(70L/4L))*24L*60L*60L*1000L*1000L);
		// Convert from microsecond to millisecond
		stck/=1000;
		// Digits below a millisecond are lost here.
		return new Timestamp(stck);
	}
	public static Instant toInstant(long stck)
	{
		stck>>>=12;
		// Convert from STCK epoch to Unixtime epoch 
		stck-=((70L*365L+(70L/4L))*24L*60L*60L*1000L*1000L);
		long secs= stck / 1000000;
		long nanos=(stck - secs*1000000)*1000;
		return Instant.ofEpochSecond(secs, nanos);
	}
}
