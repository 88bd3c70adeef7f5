/*
 * A bounded first-in first-out buffer between one producing and one consuming thread. Its storage
 * starts at startCapacity and grows as items arrive, up to maxCapacity items; offer waits for room
 * and poll waits for an item, each for at most the given time.
 */
package com.melrotra.dmx.connector.util;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DynamicBufferManager<T> {

	private final ArrayDeque<T> items;
	private final int maxCapacity;
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition notEmpty = lock.newCondition();
	private final Condition notFull = lock.newCondition();

	public DynamicBufferManager(int startCapacity, int maxCapacity) {
		this.items = new ArrayDeque<T>(startCapacity);
		this.maxCapacity = maxCapacity;
	}

	/**
	 * Returns false when no room came free within the timeout.
	 */
	public boolean offer(T item, long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		lock.lockInterruptibly();
		try {
			while (items.size() >= maxCapacity) {
				if (nanos <= 0) {
					return false;
				}
				nanos = notFull.awaitNanos(nanos);
			}
			items.addLast(item);
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns null when no item arrived within the timeout.
	 */
	public T poll(long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		lock.lockInterruptibly();
		try {
			while (items.isEmpty()) {
				if (nanos <= 0) {
					return null;
				}
				nanos = notEmpty.awaitNanos(nanos);
			}
			T item = items.pollFirst();
			notFull.signal();
			return item;
		} finally {
			lock.unlock();
		}
	}
}
