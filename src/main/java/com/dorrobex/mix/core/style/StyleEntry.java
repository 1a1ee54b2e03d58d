/*
 * Mutable name and value pair that one style parse call fills and returns.
 */
package com.dorrobex.mix.core.style;

public class StyleEntry {

    public String name;

    public Object value;

    public void clear() {
        this.name = null;
        this.value = null;
    }

}
