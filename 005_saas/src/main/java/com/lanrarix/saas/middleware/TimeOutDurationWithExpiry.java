/*
 * Mutable holder that pairs a timeout Duration with an expiry time kept as a raw long. The code
 * here fixes no unit or epoch for that long.
 */
package com.lanrarix.saas.middleware;

import java.time.Duration;

public class TimeOutDurationWithExpiry {
	Duration duration;
	long expiryTime;
	
	public Duration getDuration() {
		return duration;
	}
	public long getExpiryTime() {
		return expiryTime;
	}
	public void setDuration(Duration duration) {
		this.duration = duration;
	}
	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}
	
	public TimeOutDurationWithExpiry(Duration duration, long expiryTime)
	{
		this.duration = duration;
		this.expiryTime = expiryTime;
	}
}
