/*
 * Keeps the most recent chars up to a fixed capacity and overwrites the oldest once full. push
 * writes at writeIndex and moves the start forward on overflow. peek and toString read by
 * position, starting from the oldest char.
 */
package com.dorrobex.mix.core.util;

/**
 * A circular buffer for char objects.
 */
public final class CharRingBuffer {

    public static boolean debugEnabled = false;

    /**
     * startIndex and readIndex both mark the oldest char and move together, which happens only
     * once the buffer is full.
     */
    private int startIndex;
    /** Points to the next push operation (end of the buffer) */
    private int writeIndex;
    /** Start index used when reading values by position */
    private int readIndex = 0;

    /** The actual buffer. */
    private final char[] buffer;

    /** The number of values currently in the buffer. */
    private int count;

    private int capacity;

    public CharRingBuffer( int capacity ) {
        this.buffer = new char[capacity];
        this.capacity = capacity;
    }

    public void push( char v ) {
        buffer[writeIndex] = v;
        advanceWrite();
        count++;
        // With capacity 3, pushing a, b, c, d keeps count at 3 and moves the start to slot 1, so
        // the contents read b, c, d.
        if ( count > buffer.length ) {
            count = buffer.length;
            advanceStart();
        }
        if ( debugEnabled ) {
            logAction( "push" );
        }
    }

    private void advanceStart() {
        startIndex++;
        readIndex++;
        if ( startIndex >= buffer.length ) startIndex = 0;
        if ( readIndex >= buffer.length ) readIndex = 0;
    }

    private void advanceWrite() {
        writeIndex++;
        if ( writeIndex >= buffer.length ) writeIndex = 0;
    }

    @SuppressWarnings( "javadoc" )
    public char peek( int index ) {
        // Indices at or beyond the current count are rejected.
        if ( index >= size() ) throw new IllegalArgumentException( "wrong" );
        // 计算实际索引。
        int trueIndex = readIndex - (buffer.length - index);
        // Wraps a negative result. With length 3, readIndex 1 and index 0, the sum 1 - 3 = -2
        // becomes slot 1, the oldest char; index 2 gives slot 0, the newest.
        if ( trueIndex < 0 ) trueIndex += buffer.length;
        if ( debugEnabled ) {
            logAction( "peek" );
        }
        return buffer[trueIndex];
    }

    @SuppressWarnings( "javadoc" )
    public int size() {
        return count;
    }

    @Override
    public String toString() {
        if ( size() == 0 ) return "";
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < size(); i++ ) {
            sb.append( peek( i ) );
        }
        return sb.toString();
    }

    private void logAction( String actionName ) {
    }

}
