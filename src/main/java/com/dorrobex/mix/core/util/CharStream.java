/*
 * Character-by-character reader with line and column positions, closable like any stream.
 */
package com.dorrobex.mix.core.util;

import java.io.Closeable;
import java.io.EOFException;

public interface CharStream extends Closeable {

	char next() throws EOFException;

	boolean hasNext();

	long getLineNumber();

	long getColumnNumber();

	char getCurrentChar();
}
