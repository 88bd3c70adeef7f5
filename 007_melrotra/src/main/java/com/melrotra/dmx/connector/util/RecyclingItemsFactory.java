/*
 * Hands out items for reuse: getNewItem returns an item given back through recycleItem when there
 * is one, and otherwise a new instance made through the class's no-argument constructor. Items may
 * be given back from another thread than the one taking them.
 */
package com.melrotra.dmx.connector.util;

import java.util.concurrent.LinkedBlockingQueue;

public class RecyclingItemsFactory<T> {

	private final LinkedBlockingQueue<T> recycledItems = new LinkedBlockingQueue<T>();

	public T getNewItem(Class<T> itemClass) throws ReflectiveOperationException {
		T item = recycledItems.poll();
		if (item == null) {
			item = itemClass.getDeclaredConstructor().newInstance();
		}
		return item;
	}

	public void recycleItem(T item) throws InterruptedException {
		recycledItems.put(item);
	}
}
