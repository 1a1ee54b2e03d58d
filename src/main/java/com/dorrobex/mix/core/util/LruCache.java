/*
 * String-keyed cache that keeps at most maxSize entries, 20 by default. The map runs in access
 * order, so get and put both move a key to the tail. Put counts only new keys, then evicts from
 * the head until the count fits.
 */
package com.dorrobex.mix.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T> {
	private final LinkedHashMap<String, T> map;

	private long size = 0;
	private int maxSize = 0;

	public LruCache(final int cacheSize) {
		this.maxSize = cacheSize;
		this.map = new LinkedHashMap<String, T>(16, 0.75f, true);
	}

	public LruCache() {
		this(20);
	}

	public synchronized T get(final String key) {
		return map.get(key);
	}

	public synchronized void put(final String key, final T entry) {
		addEntry(key, entry);
		trimToSize(maxSize);
	}

	private void trimToSize(final int maxSize) {
		while (true) {
			String key;
			synchronized (this) {
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}

				// Example: maxSize 2, put a, put b, get a, put c evicts b, because reading a moved
				// it behind b.
				if (size <= maxSize || map.isEmpty()) {
					break;
				}

				// evict the least recently accessed entry
				Map.Entry<String, T> toEvict = map.entrySet().iterator().next();
				key = toEvict.getKey();
				map.remove(key);
				size--;
			}
		}
	}

	private void addEntry(final String key, final T entry) {
		if (!map.containsKey(key)) {
			size++;
		}

		map.put(key, entry);
	}
}
