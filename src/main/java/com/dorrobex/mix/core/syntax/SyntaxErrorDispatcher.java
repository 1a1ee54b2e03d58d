/*
 * Records a syntax error at a position, then advances the token source past it so parsing can go
 * on. Forks share one ErrorStack, so errors from all of them count toward the same limit.
 */
package com.dorrobex.mix.core.syntax;

import com.dorrobex.mix.core.Logger;
import com.dorrobex.mix.core.exception.MessageException;

import java.io.EOFException;

public class SyntaxErrorDispatcher {
    private ErrorStack stack;

    private TokenSource source;

    public SyntaxErrorDispatcher(TokenSource source) {
        this.source = source;
        this.stack = new ErrorStack();
    }

    /**
     * Used by fork; it leaves source null, so setSource must be called before report.
     */
    private SyntaxErrorDispatcher(ErrorStack stack) {
        this.stack = stack;
    }

    public void setSource(TokenSource source) {
        this.source = source;
    }

    public void report(String msg) throws MessageException, EOFException {
        Logger.logWarn(Logger.TAG_PARSER, "SyntaxErrorDispatcher perform one: " + msg);

        //add error to stack
        SyntaxException error = new SyntaxException(msg, source.getLine(), source.getColumn());

        stack.add(error);
        // Advances only after the error is stored, so the recorded position is that of the token
        // being reported.
        source.advance();
    }

    public void report(String msg, long line, long column) throws MessageException, EOFException {
        Logger.logWarn(Logger.TAG_PARSER, "SyntaxErrorDispatcher perform one: " + msg + ", line=" + line + ", column=" + column);

        SyntaxException error = new SyntaxException(msg, line, column);

        stack.add(error);
        source.advance();
    }

    public SyntaxErrorDispatcher fork() {
        return new SyntaxErrorDispatcher(stack);
    }
}
