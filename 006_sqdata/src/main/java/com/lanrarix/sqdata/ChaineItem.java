/*
 * Doubly linked node holding one element for SyncChaine; release clears all three references so
 * the node no longer keeps its element or neighbours reachable.
 */
package com.lanrarix.sqdata;

final class ChaineItem<E> {
	public ChaineItem<E> next;
	public ChaineItem<E> prev;
	public E ref;

	ChaineItem(E item) {
		next = null;
		prev = null;
		ref = item;
	}

	public void release() {
		next = null;
		prev = null;
		ref = null;
	}
}
