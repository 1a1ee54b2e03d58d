/*
 * Stack of key-value entries grouped by nesting level: push opens a level, add appends to it, and
 * pop drops every entry added at the current level. An iterator walks the entries present when it
 * was made, in the order they were added.
 */
package com.dorrobex.mix.core;

import com.dorrobex.mix.core.style2.StyleApplier;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 类似Stack的结构
 *
 */
public final class ScopedParams implements Iterable<StyleApplier.StyleEntry> {
	private int level = 0;
	private int size = 0;
	/**
	 * Fixed capacity: levels 0 to 19 and 80 entries in all; going past either makes array indexing
	 * throw.
	 */
	private int[] counts = new int[20];
	private Object[] values = new Object[80];
	private String[] keys = new String[80];

	ScopedParams() {
		// clear sets level to -1, so push must be called before the first add, or counts[-1]
		// throws.
		this.clear();
	}

	public void push() {
		level++;
	}

	public void add(String key, Object value) {
		values[size] = value;
		keys[size] = key;
		++size;
        counts[level]++;
	}

	public void pop() {
		size -= counts[level];
		counts[level] = 0;
		level--;
	}

	public void clear() {
		this.level = -1;
		this.size = 0;
		Arrays.fill(counts, 0);
		Arrays.fill(values, null);
		Arrays.fill(keys, null);
	}

	@Override
	public Iterator<StyleApplier.StyleEntry> iterator() {
		return new EntryIterator();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.size; i++) {
			sb.append(keys[i]).append("=").append(values[i]);
			sb.append(",");
		}
		return sb.toString();
	}

	private class EntryIterator implements Iterator<StyleApplier.StyleEntry> {

		private int index = 0;
		private int end = size;

		@Override
		public boolean hasNext() {
			return index < end;
		}

		@Override
		public StyleApplier.StyleEntry next() {
			return nextEntry();
		}

		@Override
		public void remove() {
		}

		public StyleApplier.StyleEntry nextEntry() {
			StyleApplier.StyleEntry entry;
			if (index > end) {
				entry = null;
			} else {
				entry = new StyleApplier.StyleEntry(keys[index], values[index]);
				index++;
			}
			return entry;
		}
	}
}
