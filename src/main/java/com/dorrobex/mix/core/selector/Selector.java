/*
 * Base of all selectors, where each instance is one compound step that can hold extra steps
 * (addSelector) and link to other selectors (addCombinator). The selector built first is the
 * outermost ancestor, and each addCombinator argument becomes the new last, whose next field
 * points back to the selector added before it. Matching tests a selector against the element and
 * then follows next while climbing to parent elements, so a whole chain is checked starting from
 * getLast(). Added selectors copy this selector's position at the moment they are added.
 */
package com.dorrobex.mix.core.selector;

import com.dorrobex.mix.core.template.Element;
import com.dorrobex.mix.core.style2.StyleTable;

public abstract class Selector implements StyleTable.Positioned {

    /**
     * Position in the style table. It is copied into each added selector, so a later setPosition
     * does not reach them.
     */
    private int index;

    /**
     * nextStep heads the list of extra compound steps and firstStep holds the most recently added
     * one, so each addSelector appends without walking the list.
     */
    private Selector firstStep, nextStep;

    private Selector head = this;
    private Selector last = this;
    private Selector next = null;
    private Selector ancestor = null;

    /**
     * Set on a selector that a descendant combinator follows. If that selector fails on an
     * ancestor, matching moves further up instead of failing.
     */
    private boolean isDescendant = false;

    public final void addSelector(Selector st) {
        st.index = this.index;
        if (firstStep == null) {
            firstStep = nextStep = st;
        } else {
            firstStep.nextStep = st;
            firstStep = st;
        }
    }

    public final void addCombinator(Selector st, boolean isChild) {
        // For 'div > p', built as div followed by addCombinator(p, true): div.isDescendant becomes
        // false, p.next is div and last becomes p.
        last.isDescendant = !isChild;
        st.index = this.index;
        st.head = this.head;
        st.next = last;
        last.ancestor = st;
        last = st;
    }

    public final boolean matches(Element element) {
        return matchesChain(element);
    }

    public abstract boolean matchesElement(Element element);

    /** This selector and each step that addSelector joined to it must match the element. */
    private boolean matchesSteps(Element element) {
        for (Selector step = nextStep; step != null; step = step.nextStep) {
            if (!step.matchesElement(element)) {
                return false;
            }
        }
        return matchesElement(element);
    }

    private boolean matchesChain(Element element) {
        Element curElement = element;
        Selector curSelector = this;
        boolean curResult;
        boolean isFirst = true;
        do {
            // The starting selector must match the element itself; no climbing is allowed for it.
            if (isFirst) {
                curResult = curSelector.matchesSteps(curElement);
                if (!curResult) {
                    return false;
                }
                curElement = curElement.getParent();
                curSelector = curSelector.next;
                isFirst = false;
            } else {
                // Tracing 'div > p' from p on a p inside a section: p matches, then div is tried
                // on the section, fails, and the child link returns false. With 'div p' the climb
                // would go on to the section's parent.
                if (curSelector.matchesSteps(curElement)) {
                    curSelector = curSelector.next;
                    curElement = curElement.getParent();
                } else if (curSelector.isDescendant()) {
                    // descendant combinator: try the same selector on the next ancestor
                    curElement = curElement.getParent();
                } else {
                    // child combinator: the parent itself had to match
                    return false;
                }
            }
            // Checked before the loop tests for a parent, so a chain that finishes matching on the
            // root element still succeeds.
            if (curSelector == null) {
                return true;
            }
        } while (curElement != null);
        // Ancestors ran out before every selector in the chain matched.
        return false;
    }

    public final Selector getLast() {
        return last;
    }

    @Override
    public int getPosition() {
        return index;
    }

    @Override
    public void setPosition(int i) {
        this.index = i;
    }

    public boolean isDescendant() {
        return isDescendant;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Selector curChild = this;
        // Walks the next links from this selector, writing ' < ' before a selector whose
        // isDescendant flag is set and a space before any other.
        while (curChild != null) {
            sb.append(curChild.asText());
            if (curChild.next != null) {
                if (curChild.next.isDescendant()) {
                    sb.append(" < ");
                } else {
                    sb.append(" ");
                }
            }
            curChild = curChild.next;
        }
        return sb.toString();
    }

    public abstract String asText();
}
