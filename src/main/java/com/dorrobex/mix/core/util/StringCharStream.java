/*
 * In-memory CharStream over a string's characters that counts lines and columns as it advances.
 */
package com.dorrobex.mix.core.util;

import java.io.EOFException;

public class StringCharStream implements CharStream {
	private int index = 0;
	private final char[] chars;
	private long lineNumber = 1, columnNumber = 1;
	private final int length;
	private char currentChar;
	private String url;

	public StringCharStream(String text, String url) {
		chars = text.toCharArray();
		length = chars.length;
		this.url = url;
		// Both counters start at zero, replacing the field initial values of 1.
		lineNumber = 0;
		columnNumber = 0;
	}

	@Override
	public char next() throws EOFException {
		if (index >= length) {
			throw new EOFException();
		}
		currentChar = chars[index++];
		columnNumber++;

		// Either line-break character starts a new line, so a \r\n pair advances the line count
		// twice and leaves the column at 1.
		if (currentChar == '\n' || currentChar == '\r') {
			lineNumber++;
			columnNumber = 1;
		}

		return currentChar;
	}

	@Override
	public boolean hasNext() {
		return index < length;
	}

	@Override
	public long getLineNumber() {
		return lineNumber;
	}

	@Override
	public long getColumnNumber() {
		return columnNumber;
	}

	@Override
	public void close() {

	}

	@Override
	public char getCurrentChar() {
		return currentChar;
	}
}
