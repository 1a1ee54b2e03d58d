/*
 * Stores margin lengths in one of three forms, chosen by how many values setAll gets: one value
 * for all sides, two for vertical and horizontal pairs, or per-side values that the single-side
 * setters also fill. Getters check the forms in that order, so a one- or two-value form hides
 * sides set earlier. Each getter returns null when nothing was set, and getAll then returns the
 * shared EMPTY array, which usesDefault detects by identity.
 */
package com.dorrobex.mix.core.style2;

public class Margin {
    static Length[] EMPTY = new Length[0];

    private Length[] fullValues = null;
    private Length[] twoValues = null;
    /**
     * Indexed top, right, bottom, left; starting at Length.ZERO means setting one side leaves the
     * others zero rather than null.
     */
    private Length[] sides = {Length.ZERO, Length.ZERO, Length.ZERO, Length.ZERO};
    private boolean sidesSet = false;

    public Margin() {}

    public void setLeft(Length value) {
        sides[3] = value;
        sidesSet = true;
    }

    public void setTop(Length value) {
        sides[0] = value;
        sidesSet = true;
    }

    public void setRight(Length value) {
        sides[1] = value;
        sidesSet = true;
    }

    public void setBottom(Length value) {
        sides[2] = value;
        sidesSet = true;
    }

    /**
     * Three values copy the second into left, so the right value also serves as left. An empty
     * array or more than four values only clears the one- and two-value forms; the per-side values
     * and sidesSet survive every call, so they show again once those forms are cleared.
     */
    public void setAll(Length[] margins) {
        // Each call replaces what an earlier one set.
        fullValues = null;
        twoValues = null;
        if (1 == margins.length) {
            fullValues = margins;
        } else if (2 == margins.length) {
            twoValues = margins;
        } else if (3 == margins.length) {
            setTop(margins[0]);
            setRight(margins[1]);
            setBottom(margins[2]);
            setLeft(margins[1]);
        } else if (4 == margins.length) {
            setTop(margins[0]);
            setRight(margins[1]);
            setBottom(margins[2]);
            setLeft(margins[3]);
        }
    }

    /**
     * Returns the stored array itself, and a two-value result has length 2, so callers can't index
     * it by side.
     */
    public Length[] getAll() {
        Length[] all;
        if (fullValues != null) all = fullValues;
        else if (twoValues != null) all = twoValues;
        else if (sidesSet) all = sides;
        else all = EMPTY;
        return all;
    }

    public Length getTop() {
        Length value;
        if (fullValues != null) value = fullValues[0];
        else if (twoValues != null) value = twoValues[0];
        else if (sidesSet) value = sides[0];
        else value = null;
        return value;
    }

    /**
     * With two values, index 1 is the horizontal value shared by right and left.
     */
    public Length getRight() {
        Length value;
        if (fullValues != null) value = fullValues[0];
        else if (twoValues != null) value = twoValues[1];
        else if (sidesSet) value = sides[1];
        else value = null;
        return value;
    }

    public Length getBottom() {
        Length value;
        if (fullValues != null) value = fullValues[0];
        else if (twoValues != null) value = twoValues[0];
        else if (sidesSet) value = sides[2];
        else value = null;
        return value;
    }

    public Length getLeft() {
        Length value;
        if (fullValues != null) value = fullValues[0];
        else if (twoValues != null) value = twoValues[1];
        else if (sidesSet) value = sides[3];
        else value = null;
        return value;
    }

    /**
     * True only while no form is set; the check compares by reference, so only EMPTY itself
     * counts.
     */
    public boolean usesDefault() {
        return getAll() == EMPTY;
    }

    public String toString() {
        return (fullValues != null ? "full_margin" :
                (twoValues != null ? "two_margin" :
                        sidesSet ? "single_margin" : "no_margin"));
    }
}
