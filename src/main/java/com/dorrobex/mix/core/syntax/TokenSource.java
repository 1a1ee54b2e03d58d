/*
 * Position-reporting token stream that an error dispatcher can advance past a bad token.
 */
package com.dorrobex.mix.core.syntax;

import com.dorrobex.mix.core.exception.MessageException;

import java.io.EOFException;

public interface TokenSource {
    long getLine();

    long getColumn();

    void advance() throws MessageException, EOFException;
}
