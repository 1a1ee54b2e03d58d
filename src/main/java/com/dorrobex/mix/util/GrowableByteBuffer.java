/*
 * Byte accumulator whose backing array grows on demand; toByteArray returns a copy trimmed to the
 * bytes appended.
 */
package com.dorrobex.mix.util;

public final class GrowableByteBuffer
{
    private byte[] buffer;

    private int size;

    
    public GrowableByteBuffer(int capacity)
    {
        if (capacity < 0)
        {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        
        this.buffer = new byte[capacity];
    }

    private void ensureCapacity(int newlen)
    {
        // Grows to double the current length or the required length, whichever is larger: an
        // 8192-byte buffer needing 8200 bytes becomes 16384, while a zero-capacity buffer jumps
        // straight to the needed size.
        byte[] newbuffer = new byte[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.size);
        this.buffer = newbuffer;
    }


    public void append(byte[] data, int off, int len)
    {
        if (null == data)
        {
            // 如果数组为null，什么也不做
            return;
        }
        
        // The (off + len) < 0 test catches int overflow when off and len are both large.
        if (off < 0 || off > data.length || len < 0
            || (off + len) < 0 || (off + len) > data.length)
        {
            throw new IndexOutOfBoundsException();
        }
        
        if (len == 0)
        {
            return;
        }
        
        int newlen = this.size + len;
        if (newlen > this.buffer.length)
        {
            ensureCapacity(newlen);
        }
        
        System.arraycopy(data, off, this.buffer, this.size, len);
        this.size = newlen;
    }


    public byte[] toByteArray()
    {
        byte[] result = new byte[this.size];
        if (this.size > 0)
        {
            System.arraycopy(this.buffer, 0, result, 0, this.size);
        }
        
        return result;
    }
}
