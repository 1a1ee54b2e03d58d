/*
 * A LinkedList whose clone and copy build a new list holding the same element references in the
 * same order; the elements themselves are not copied.
 */
package com.dorrobex.mix.core.util;

import java.util.LinkedList;

@SuppressWarnings( { "javadoc" } )
public class CloneableList<E> extends LinkedList<E> {

	@SuppressWarnings( "boxing" )
    private static final long serialVersionUID = 3717384556912796937L;

    public CloneableList() {
        super();
    }

    // Delegates to copy, so both methods return the same kind of fresh list.
    @Override
    public Object clone() {
        return copy();
    }

    public final CloneableList<E> copy() {
        CloneableList<E> clone = new CloneableList<E>();
        for ( E e : this ) {
            clone.add( e );
        }
        return clone;
    }
}
