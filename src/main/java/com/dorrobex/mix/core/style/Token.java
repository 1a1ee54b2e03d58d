/*
 * Lexer token holding a type, value and source position, drawn from a small static free list by
 * obtain and returned to it by recycle. Pooled tokens are chained through nextInPool, and obtain
 * pops the head of that chain before falling back to building a new instance.
 */
package com.dorrobex.mix.core.style;

import java.util.Objects;

/**
 * a token represent one text, it's contains value, type, coordinate .
 */

public final class Token {
    private static final int MAX_POOL_SIZE = 20;
    private static int poolSize = 0;
    /**
     * Head of the free list; poolSize counts the nodes chained from it.
     */
    private static Token pool;

    private Token nextInPool;

    private TokenType type;

    private Object value;

    /**
     * Starts at -1 and is set only by the obtain overload that takes flags.
     */
    private int flags = -1;

    private long column;

    private long line;

    private Token(TokenType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public TokenType getType() {
        return type;
    }

    public String getValueString() {
        return value != null ? value.toString() : null;
    }

    public static Token obtain(TokenType type, Object value, long line, long column) {
        Token t;
        if (pool != null) {
            t = pool;
            pool = t.nextInPool;
            // Detached so the reused token no longer points into the free list.
            t.nextInPool = null;
            --poolSize;

            t.type = type;
            t.value = value;
        } else {
            t = new Token(type, value);
        }
        t.line = line;
        t.column = column;

        return t;
    }

    public static Token obtain(TokenType type, long line, long column) {
        return obtain(type, null, line, column);
    }

    public static Token obtain(TokenType type, Object value, long line, long column, int flags) {
        Token t = obtain(type, value, line, column);
        t.flags = flags;
        return t;
    }

    public void recycle() {
        reset();
    }

    /**
     * Clears type, value and position, then pushes the token onto the free list unless it already
     * holds MAX_POOL_SIZE tokens; once 20 are pooled, a recycled token is simply not kept.
     */
    private void reset() {
        type = TokenType.UNKNOWN;
        value = null;
        column = -1;
        line = -1;

        if (poolSize < MAX_POOL_SIZE) {
            nextInPool = pool;
            pool = this;
            ++poolSize;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Token) {
            Token t = (Token) obj;
            // flags plays no part in equality.
            return Objects.equals(t.value, value) && t.type.equals(type) &&
                    t.line == line && t.column == column;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The casts keep only the low 32 bits of column and line.
        result = 31 * result + (int) this.column;
        result = 31 * result + (int) this.line;
        result = 31 * result + Objects.hashCode(value);
        result = 31 * result + type.hashCode();
        return result;
    }

    public long getColumn() {
        return column;
    }

    public long getLine() {
        return line;
    }

    @Override
    public String toString() {
        // E.g. type INT with value 5 prints [int]:5, and a null value prints just [int].
        String valueString = value == null ? "" : (":" + value);
        return "[" + type.toString() + "]" + valueString;
    }
}
