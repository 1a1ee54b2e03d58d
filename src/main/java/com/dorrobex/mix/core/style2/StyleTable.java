/*
 * Packs the style properties of many tree nodes into one flat key/value array, each node owning a
 * contiguous run that starts at the position allocate assigns it. counts holds the run length at
 * each start, so put appends after the node's existing entries, and get, entries and describe read
 * that run back. Positions are handed out in order, so all of a node's puts must come after its
 * allocate and before the next allocate, or its run overlaps the next node's. Storage doubles when
 * a position reaches capacity, and copying keeps earlier positions intact.
 */
package com.dorrobex.mix.core.style2;

import java.util.Arrays;
import java.util.Iterator;

public class StyleTable {
    // key/value pairs, two slots per entry
    private Object[] values;
    // number of entries stored from each start position
    private int[] counts;
    /**
     * Next free position: raised by each insert, and by allocate when the previous node stored
     * nothing.
     */
    private int count;
    private int capacity;
    private String name;

    /**
     * Start of the most recently allocated node, or -1 before any.
     */
    private int lastPosition = -1;

    public StyleTable(String name, int cap) {
        // Two array slots per entry, so cap entries need cap << 1 objects.
        values = new Object[cap << 1];
        counts = new int[cap];
        count = 0;
        this.capacity = cap;
        this.name = name;
    }

    public StyleTable(String name) {
        this(name, 10);
    }

    public void put(Positioned tree, String property, Object value) {
        int pos = tree.getPosition();
        int size = counts[pos];
        // A node at 4 that holds two entries writes its third at position 6.
        insert(pos + size, property, value);
        counts[pos]++;
    }

    private void insert(int pos, String property, Object value) {
        if (pos >= capacity) {
            // Grows by the current capacity, so 10 becomes 20.
            grow(capacity);
        }
        values[pos << 1] = property;
        values[(pos << 1) + 1] = value;
        count++;
    }

    private void grow(int amt) {
        if (amt > 0) {
            Object[] temp = values;
            int[] tempL = counts;
            values = new Object[(capacity + amt) << 1];
            counts = new int[capacity + amt];
            // Copies every old slot so positions already handed out keep their data.
            System.arraycopy(temp, 0, values, 0, capacity << 1);
            System.arraycopy(tempL, 0, counts, 0, capacity);
            capacity += amt;
        }
    }

    public void allocate(Positioned tree) {

        // A node that stored nothing still uses one position, so the next node doesn't share its
        // start: A allocated at 0 with no puts means B gets 1.
        if (lastPosition == count) count++;
        if (count >= capacity) {
            grow(capacity);
        }
        tree.setPosition(count);
        lastPosition = count;
    }

    public String describe(Positioned tree) {
        int first = tree.getPosition();
        int length = counts[first];
        // For a node holding one entry this prints something like "[color, red]".
        Object[] objects = new Object[length << 1];
        System.arraycopy(values, first << 1, objects, 0, length << 1);
        return Arrays.toString(objects);
    }

    /**
     * Walks the node's run once in insertion order; remove does nothing.
     */
    public final Iterator<StyleApplier.StyleEntry> entries(Positioned tree) {
        final int position = tree.getPosition();
        final int length = counts[position];

        return new Iterator<StyleApplier.StyleEntry>() {
            private int index = position;
            private int end = length + position;

            @Override
            public StyleApplier.StyleEntry next() {
                return nextEntry();
            }

            @Override
            public boolean hasNext() {
                return index < end;
            }

            public StyleApplier.StyleEntry nextEntry() {
                StyleApplier.StyleEntry entry;
                if (index > end) {
                    entry = null;
                } else {
                    entry = new StyleApplier.StyleEntry(
                            keyAt(index),
                            valueAt(index));
                    index++;
                }
                return entry;
            }

            @Override
            public void remove() {
            }
        };
    }

    public final Object get(Positioned tree, String property) {
        Object result = null;
        if (tree != null) {
            int first = tree.getPosition();
            int treesize = counts[first];
            // Linear scan where the first match wins, so a property put twice keeps returning its
            // first value; a null tree, a null property or a missing name gives null.
            for (int pos = first; pos < first + treesize; pos++) {
                String propKey = (String) values[pos << 1];
                Object propValue = values[(pos << 1) + 1];
                if (propKey.equals(property)) {
                    result = propValue;
                    break;
                }
            }

        }
        return result;
    }

    protected final String keyAt(int pos) {
        return (String) values[pos << 1];
    }

    protected final Object valueAt(int pos) {
        return values[(pos << 1) + 1];
    }

    public String toString() {
        return Arrays.toString(values);
    }

    /**
     * Lets the table keep a node's start position on the node itself.
     */
    public interface Positioned {
        void setPosition(int position);
        int getPosition();
    }
}
