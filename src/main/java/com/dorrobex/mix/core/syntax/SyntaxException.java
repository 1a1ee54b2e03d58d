/*
 * Syntax error whose message ends with its position, e.g. bad key(line:3, column:7).
 */
package com.dorrobex.mix.core.syntax;

public class SyntaxException extends Exception {
    private static final long serialVersionUID = -306229723572970755L;
    public SyntaxException(String message, long line, long column) {
        super(message + "(line:" + line + ", column:" + column + ")");
    }
}
