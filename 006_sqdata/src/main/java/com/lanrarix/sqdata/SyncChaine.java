/*
 * Blocking FIFO queue of ChaineItem nodes shared between producer and consumer threads, with all
 * list state guarded by one ReentrantLock and its condition. Producers call post. Consumers call
 * take, pool or takeAll, which wait while the queue is empty, or detach, which never waits. After
 * drain, post fails with E_DRAINED, while consumers keep receiving items already queued and get
 * E_DRAINED only once the queue is empty.
 */
package com.lanrarix.sqdata;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public class SyncChaine<E> {

	/**
	 * Evaluates to 0x00070D00: CHAINE module, ERROR severity, code 256.
	 */
	public static final int E_DRAINED = ErrorCode.makeErrorCode(ModuleId.CHAINE, ErrorCode.ERROR, 256);

	private ChaineItem<E> head;
	private ChaineItem<E> tail;
	private int count;
	private final ReentrantLock lock;
	private final Condition cond;
	private String name;
	private boolean draining;

	public SyncChaine() {
		lock = new ReentrantLock();
		cond = lock.newCondition();
		// Default name built from the identity hash; it appears only in exception messages.
		this.name = "SynChaine_" + super.hashCode();
	}

	public SyncChaine(String name) {
		lock = new ReentrantLock();
		cond = lock.newCondition();
		this.name = name;
	}

	public void post(@NotNull E ref) throws GeneralErrorException {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if (draining)
				throw new GeneralErrorException(E_DRAINED, name + " is draining, post is not allowed anymore");
			ChaineItem<E> item = new ChaineItem<E>(ref);
			ChaineItem<E> t = tail;
			tail = item;
			if (head == null)
				head = item;
			else
				t.next = item;
			++count;
			// Only the empty-to-one transition signals, waking a single waiter; a consumer that
			// wakes and sees more items passes the wakeup on.
			if (count == 1)
				cond.signal();
		} finally {
			lock.unlock();
		}
	}

	public void post(@NotNull ChaineItem<E> item) throws GeneralErrorException {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if (draining)
				throw new GeneralErrorException(E_DRAINED, name + " is draining, post is not allowed anymore");
			// Links are cleared because a reused node, such as one from takeAll or detach, may
			// still point at the rest of its old chain.
			item.next = null;
			item.prev = null;
			ChaineItem<E> t = tail;
			tail = item;
			if (head == null)
				head = item;
			else
				t.next = item;
			++count;
			if (count == 1)
				cond.signal();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Caller must hold the lock; returns null on an empty queue and releases the taken node so it
	 * no longer references the element.
	 */
	private E remove_head() {
		E result = null;
		ChaineItem<E> item = head;
		if (item != null) {
			head = item.next;
			if (head != null)
				head.prev = null;
			else
				tail = null;
			--count;
			result = item.ref;
			item.release();
		}
		return result;
	}

	public E take() throws InterruptedException, GeneralErrorException {
		final ReentrantLock lock = this.lock;
		E result = null;
		lock.lock();
		try {
			for (;;) {
				if (count > 0)
					break;
				if (draining)
					throw new GeneralErrorException(E_DRAINED, name + " is drained");
				cond.await();
				// Woken with several items queued, this thread wakes the other waiters, since post
				// signals only once per empty-to-one transition.
				if (count > 1)
					cond.signalAll();
			}
			result = remove_head();
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Behaves the same as take.
	 */
	public E pool() throws InterruptedException, GeneralErrorException {
		final ReentrantLock lock = this.lock;
		E result = null;
		lock.lock();
		try {
			for (;;) {
				if (count > 0)
					break;
				if (draining)
					throw new GeneralErrorException(E_DRAINED, name + " is drained");
				cond.await();
				if (count > 1)
					cond.signalAll();
			}
			result = remove_head();
		} finally {
			lock.unlock();
		}
		return result;
	}

	public ChaineItem<E> takeAll() throws InterruptedException, GeneralErrorException {
		final ReentrantLock lock = this.lock;
		ChaineItem<E> item = null;
		lock.lock();
		try {
			for (;;) {
				if (count > 0)
					break;
				if (draining)
					throw new GeneralErrorException(E_DRAINED, name + " is drained");
				cond.await();
			}
			// Hands over the whole chain; the caller walks next links until null, and the nodes
			// are not released.
			if (head != null) {
				item = head;
				head = null;
				tail = null;
				count = 0;
			}
		} finally {
			lock.unlock();
		}
		return item;
	}

	public ChaineItem<E> detach() throws GeneralErrorException {
		final ReentrantLock lock = this.lock;
		// Never blocks: an empty queue returns null, unless draining is set, in which case
		// E_DRAINED is thrown.
		lock.lock();
		ChaineItem<E> item = head;
		head = null;
		tail = null;
		count = 0;
		lock.unlock();
		if (item == null && draining == true)
			throw new GeneralErrorException(E_DRAINED, name + " is maked drained");
		return item;
	}

	public void drain() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			draining = true;
			cond.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public boolean isDraining() {
		return draining;
	}
}
