/*
 * Collects syntax errors in a linked list in arrival order and stops parsing with a
 * MessageException once too many build up.
 */
package com.dorrobex.mix.core.syntax;

import com.dorrobex.mix.core.exception.MessageException;

final class ErrorStack {
    private ErrorNode head;

    private ErrorNode tail;

    private int count;

    void add(SyntaxException error) throws MessageException {
        ErrorNode node = new ErrorNode();
        node.error = error;
        addNode(node);
    }

    private void addNode(ErrorNode node) throws MessageException {
        if(head == null) {
            head = node;
            tail = head;
        } else {
            // Appending at tail keeps the errors in report order without walking the list.
            tail.next = node;
            tail = tail.next;
        }

        ++count;

        // Throws on the 31st error, and the message lists all 31 error messages, one per line.
        if(count > 30) {
            StringBuilder builder = new StringBuilder();
            appendMessages(builder);
            throw new MessageException("too much errors:" + builder.toString());
        }
    }

    private void appendMessages(StringBuilder builder) {
        ErrorNode node = head;
        while (null != node) {
            builder.append(node.error.getMessage()).append('\n');
            node = node.next;
        }
    }

    private static class ErrorNode {
        ErrorNode next;
        SyntaxException error;
    }
}
