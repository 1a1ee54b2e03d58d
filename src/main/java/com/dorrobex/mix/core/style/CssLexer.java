package com.dorrobex.mix.core.style;

import com.dorrobex.mix.core.syntax.TokenSource;
import com.dorrobex.mix.core.util.StringCharStream;

import java.io.EOFException;

/**
 * Splits a wxss style sheet into tokens. White space and comments are skipped; whether any came
 * before a token is told by {@link #hasSpaceBefore()} (and by the SPACE_BEFORE token flag), so
 * the parser can tell the descendant selector "a .b" from "a.b". Inside a block the text after a
 * ':' is returned whole as one VALUE token, up to ';', '}', '{' or '!'.
 */
public class CssLexer implements TokenSource {
    /** Token flag: white space or a comment came before the token. */
    public static final int SPACE_BEFORE = 1;

    private static final int EOF_CHAR = -1;
    /**
     * Parallel to PUNCTUATIONS: the character at index i gives the token at index i ('>' END_TAG,
     * '{' LBRACKET, '}' RBRACKET). Keep both in the same order and length.
     */
    private static final String PUNCTUATION = "#.:;,*!@>(){}";
    private static final TokenType[] PUNCTUATIONS = {TokenType.POUND, TokenType.DOT,
            TokenType.COLON, TokenType.SEMICOLON, TokenType.COMMA, TokenType.STAR,
            TokenType.EXCLAMATION, TokenType.ATAIL, TokenType.END_TAG, TokenType.OPEN_PAREN,
            TokenType.CLOSE_PAREN, TokenType.LBRACKET, TokenType.RBRACKET};

    private final StringCharStream in;
    private final StringBuilder buffer;
    // current, not yet consumed, character; EOF_CHAR at the end
    private int ch;
    // braces opened and not closed; never below base (1 for a style attribute)
    private int depth;
    private final int base;
    private TokenType last = TokenType.UNKNOWN;
    private boolean spaceBefore;
    // a '/' that started no comment was consumed while skipping white space
    private boolean slash;
    private long line, column;

    public CssLexer(StringCharStream in) {
        this(in, new StringBuilder(), false);
    }

    /** For a style attribute (inline) the input is read as the inside of a block. */
    CssLexer(StringCharStream in, StringBuilder buffer, boolean inline) {
        this.in = in;
        this.buffer = buffer;
        // Inline input starts at depth 1, so "color: red" gives a VALUE without any surrounding
        // '{'.
        this.base = this.depth = inline ? 1 : 0;
        // Primes ch with the first character.
        read();
    }

    /** Returns the next token; at the end of the input, EOF tokens again and again. */
    public Token nextToken() {
        spaceBefore = skipSpace();
        // A lone '/' was already marked by skipSpace, so the token's position stays on that slash.
        if (!slash) mark();
        // After ':' inside a block, the rest is one value. A '/' that skipSpace consumed is put
        // back at its start, so "a:/x;" gives VALUE "/x".
        if (depth > 0 && last == TokenType.COLON) {
            buffer.setLength(0);
            if (slash) buffer.append('/');
            slash = false;
            return emit(TokenType.VALUE, readValue());
        }
        if (slash) {
            slash = false;
            return emit(TokenType.UNKNOWN, "/");
        }
        int c = ch;
        // ch stays EOF_CHAR, so every later call returns EOF again.
        if (c == EOF_CHAR) return emit(TokenType.EOF, null);
        if (isWordChar(c)) {
            buffer.setLength(0);
            while (isWordChar(ch)) {
                buffer.append((char) ch);
                read();
            }
            // Word characters include digits, '-', '_' and '%', so "10px", "-x-y" and "50%" are
            // each one KEY.
            if (ch != '(') return emit(TokenType.KEY, buffer.toString());
            // a function such as url(a.png) is one VALUE
            int parens = 0;
            // The first pass appends the '(' itself. The loop stops after the matching ')', or at
            // '}' or the end, so "url(a.png)" and "f(g(1))" are one VALUE each.
            do {
                if (ch == '(') parens++;
                else if (ch == ')') parens--;
                buffer.append((char) ch);
                read();
            } while (parens > 0 && ch != EOF_CHAR && ch != '}');
            return emit(TokenType.VALUE, buffer.toString());
        }
        if (c == '"' || c == '\'') {
            buffer.setLength(0);
            readString(c);
            return emit(TokenType.VALUE, buffer.toString());
        }
        // Any other character is consumed as a one-character token; one not in PUNCTUATION gives
        // UNKNOWN with its text.
        read();
        int i = PUNCTUATION.indexOf(c);
        if (i < 0) return emit(TokenType.UNKNOWN, String.valueOf((char) c));
        if (c == '{') depth++;
        else if (c == '}' && depth > base) depth--;
        return emit(PUNCTUATIONS[i], null);
    }

    /** Whether white space or a comment came before the token last returned. */
    public boolean hasSpaceBefore() {
        return spaceBefore;
    }

    @Override
    public long getLine() {
        return line;
    }

    @Override
    public long getColumn() {
        return column;
    }

    /**
     * Skips the rest of the bad input. After a '{' token: to the end of that block. Inside a
     * block: past the next ';', or up to (not past) the '}' closing the block. Outside any block:
     * past the next ';' or to the end of the next block. Nothing is skipped when the last token
     * already was ';', '}' or EOF.
     */
    @Override
    public void advance() {
        TokenType type = last;
        last = TokenType.UNKNOWN;
        // These tokens already end a declaration or rule, so there is nothing to skip.
        if (type == TokenType.SEMICOLON || type == TokenType.RBRACKET || type == TokenType.EOF) {
            return;
        }
        // After '{' the depth already counts that block, so the target is the level outside it.
        // For "a { x" at depth 0: level 0, and skipping ends past the '}' that brings depth back
        // to 0.
        int level = type == TokenType.LBRACKET ? depth - 1 : depth;
        while (ch != EOF_CHAR) {
            int c = ch;
            // Strings are skipped whole, so a ';' or brace inside quotes doesn't end the skip.
            if (c == '"' || c == '\'') {
                buffer.setLength(0);
                readString(c);
                continue;
            }
            // Inside a block the closing '}' is left unread, so the parser sees RBRACKET and ends
            // the rule.
            if (c == '}' && depth == level) return;
            read();
            // read() has already moved past the '/', so ch is on the '*', as skipComment expects.
            if (c == '/' && ch == '*') {
                skipComment();
            } else if (c == ';' && depth == level) {
                return;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == level) {
                return;
            }
        }
    }

    /** A declaration value, white space runs and comments turned into one space. */
    private String readValue() {
        boolean space = false;
        int parens = 0;
        // ';', '!' and '{' stop the value only outside parentheses, so "url(a;b)" keeps its ';'.
        // '}' and the end always stop it.
        while (ch != EOF_CHAR && ch != '}' && (parens > 0 || (ch != ';' && ch != '!' && ch != '{'))) {
            int c = ch;
            // White space is emitted only between parts, so leading and trailing space is dropped:
            // "  1px   solid  " gives "1px solid".
            if (Character.isWhitespace(c)) {
                space = true;
                read();
                continue;
            }
            // A quoted string keeps its quotes and its inner text, spaces included.
            boolean quote = c == '"' || c == '\'';
            if (!quote) {
                read();
                // ch is now the character after c, so '*' means c opened a comment, and the
                // comment counts as a space.
                if (c == '/' && ch == '*') {
                    skipComment();
                    space = true;
                    continue;
                }
            }
            // The buffer may already hold the '/' that nextToken put back.
            if (space && buffer.length() > 0) buffer.append(' ');
            space = false;
            buffer.append((char) c);
            if (quote) {
                readString(c);
                buffer.append((char) c);
            } else if (c == '(') {
                parens++;
            } else if (c == ')' && parens > 0) {
                parens--;
            }
        }
        return buffer.toString();
    }

    /** Appends the text between the quote at ch and its closing quote, quotes excluded. */
    private void readString(int quote) {
        read();
        while (ch != EOF_CHAR && ch != quote) {
            // The backslash and the character after it are both copied, so \" stays \" and doesn't
            // close the string.
            if (ch == '\\') {
                buffer.append('\\');
                read();
                if (ch == EOF_CHAR) break;
            }
            buffer.append((char) ch);
            read();
        }
        // Consumes the closing quote; at the end of the input this just reads EOF again.
        read();
    }

    private boolean skipSpace() {
        boolean skipped = false;
        while (ch != EOF_CHAR) {
            if (Character.isWhitespace(ch)) {
                read();
                skipped = true;
                continue;
            }
            if (ch != '/') break;
            // Marks the position at the '/' before consuming it, in case it starts a token.
            mark();
            read();
            if (ch != '*') {
                // The lone '/' is already consumed and can't be pushed back, so nextToken emits it
                // from this flag.
                slash = true;
                break;
            }
            skipComment();
            skipped = true;
        }
        return skipped;
    }

    /** Called with ch on the '*' that opens a comment; consumes it through its end. */
    private void skipComment() {
        int prev = 0;
        read();
        while (ch != EOF_CHAR && !(prev == '*' && ch == '/')) {
            prev = ch;
            read();
        }
        read();
    }

    private static boolean isWordChar(int c) {
        return c != EOF_CHAR && (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '%');
    }

    private Token emit(TokenType type, String value) {
        last = type;
        // Carries the position marked last: the token's first character, or the '/' before it.
        return Token.obtain(type, value, line, column, spaceBefore ? SPACE_BEFORE : 0);
    }

    private void mark() {
        line = in.getLineNumber();
        column = in.getColumnNumber();
    }

    private void read() {
        try {
            // An EOFException is treated like hasNext() being false.
            ch = in.hasNext() ? in.next() : EOF_CHAR;
        } catch (EOFException e) {
            ch = EOF_CHAR;
        }
    }
}
