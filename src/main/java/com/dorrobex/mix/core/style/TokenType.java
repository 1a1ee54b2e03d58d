/*
 * Kinds of lexer tokens for XML and CSS input, each carrying the text that toString returns.
 */
package com.dorrobex.mix.core.style;

public enum TokenType {
    UNKNOWN("unknown"),
    EOF("eof"),

    // xml
    START_TAG("<"),     //<
    END_TAG(">"),       //>
    SEPARATOR("/"),     ///

    KEY("key"),
    EQUAL("="),
    VALUE("value"),

    INT("int"),
    DOUBLE("double"),

    // css
    POUND("#"),
    DOT("."),
    COLON(":"),
    OPEN_PAREN("("),
    CLOSE_PAREN(")"),
    SEMICOLON(";"),
    LBRACKET("{"),
    RBRACKET("}"),

    COMMA(","),
    STAR("*"),
    EXCLAMATION("!"),
    ATAIL("@"),
    IMPORT("import");

    private String text;
    TokenType(String text) {
        this.text = text;
    }

    /**
     * Token.toString shows this text in brackets, so COLON appears as [:].
     */
    @Override
    public String toString() {
        return text;
    }
}
