/*
 * A vertical LinearLayout whose children carry PercentLayoutParams, so a PercentLayoutHelper can
 * rewrite their sizes from percent info before each measure. Params read from XML attributes are
 * built by createLayoutParams. Any other params are turned into PercentLayoutParams by
 * convertLayoutParams when checkLayoutParams rejects them. onMeasure and onLayout bracket the
 * platform pass in a fixed order: adjust, measure, maybe measure again, lay out, restore.
 */
package com.dorrobex.mix.core.i.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrobex.mix.core.layout.PercentLayoutHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Vertical LinearLayout whose children are measured with the help of a {@link PercentLayoutHelper}.
 */
public class PercentLinearLayout extends LinearLayout {
    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);
    private Map<String, Object> styles = new HashMap<>();

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    public PercentLinearLayout(Context context, Object style) {
        super(context);

        setOrientation(VERTICAL);
    }
    public void putStyle(String key, Object value) {
        styles.put(key, value);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before the first measure so children are measured with their percent-derived
        // sizes.
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second pass runs only when the helper asks for it, measuring every child again with
        // the same specs.
        if (percentHelper.needsSecondMeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called only after super.onLayout, so children are placed with the params adjustChildren
        // set during measuring.
        percentHelper.restoreChildren();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only PercentLayoutParams pass; a child arriving with any other params goes to
        // generateLayoutParams(p) and is converted.
        return p instanceof PercentLayoutParams;
    }

    public PercentLayoutParams createLayoutParams(AttributeSet attrs) {
        return new PercentLayoutParams(getContext(), attrs);
    }

    protected PercentLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        // The checks run from most to least specific, because PercentLayoutParams is a
        // LinearLayout.LayoutParams, which is a MarginLayoutParams. For example, a
        // LinearLayout.LayoutParams with gravity CENTER keeps its gravity and margins, while a
        // plain ViewGroup.LayoutParams keeps only width and height.
        return p instanceof PercentLayoutParams
                ? new PercentLayoutParams((PercentLayoutParams) p)
                : p instanceof LinearLayout.LayoutParams
                ? new PercentLayoutParams((LinearLayout.LayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new PercentLayoutParams((MarginLayoutParams) p)
                : new PercentLayoutParams(p);
    }

    @Override
    public String toString() {
        return "View@" + this.hashCode();
    }

    /**
     * Layout params that carry the percent info used by {@link PercentLayoutHelper}.
     */
    public static class PercentLayoutParams extends LayoutParams
            implements PercentLayoutHelper.PercentInfoProvider {
        /**
         * Null until it is parsed from attributes, taken from another instance, set, or first
         * requested through getPercentLayoutInfo.
         */
        private PercentLayoutHelper.PercentInfo percentInfo;

        public PercentLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.parsePercentInfo(c, attrs);
        }

        public PercentLayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public PercentLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public PercentLayoutParams(LinearLayout.LayoutParams source) {
            // The MarginLayoutParams super constructor keeps size and margins but not gravity,
            // hence the explicit copy below.
            super((MarginLayoutParams) source);
            gravity = source.gravity;
        }

        public PercentLayoutParams(PercentLayoutParams source) {
            this((LinearLayout.LayoutParams) source);
            // Shares the source's PercentInfo object rather than copying it, so a change made
            // through one params object shows in the other.
            percentInfo = source.percentInfo;
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentLayoutInfo() {
            // Lazily creates an empty info so callers never get null.
            if (percentInfo == null) {
                percentInfo = new PercentLayoutHelper.PercentInfo();
            }
            return percentInfo;
        }

        public void setPercentInfo(PercentLayoutHelper.PercentInfo percentInfo) {
            this.percentInfo = percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Width/height attributes are read by the helper
            PercentLayoutHelper.readDimensions(this, a, widthAttr, heightAttr);
        }

        @Override
        public String toString() {
            return "[" + String.format("width=%d,height=%d)", width, height) + "]";
        }

    }
}
