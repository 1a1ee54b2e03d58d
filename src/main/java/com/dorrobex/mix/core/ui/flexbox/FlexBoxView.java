/*
 * A flex layout whose children can carry percent sizes, each child holding a PercentInfo in its
 * FlexLayoutParams beside the flex settings. Each measure lets the PercentLayoutHelper adjust the
 * children from the incoming specs, measures, and measures again if the helper asks; after layout
 * the helper restores the children. setFlexDirection also records whether the direction is a row
 * one, for isRowLayout.
 */
package com.dorrobex.mix.core.ui.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorrobex.mix.core.layout.PercentLayoutHelper;
import com.dorrobex.mix.flexbox.FlexLayout;

public class FlexBoxView extends FlexLayout {

    /**
     * Bound to this view and called at both ends of each pass: adjustChildren before measuring,
     * restoreChildren after layout.
     */
    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    // true while the flex direction is one of the row directions (0 or 1)
    private boolean isRow = true;

    @Override
    public FlexLayout.FlexParams createLayoutParams(AttributeSet attrs) {
        return this.parseLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return this.convertLayoutParams(p);
    }

    public FlexBoxView(Context context, Object o) {
        super(context, o);
    }

    @Override
    public void setFlexDirection(int flexDirection) {
        super.setFlexDirection(flexDirection);
        // Set after the super call so isRowLayout matches the direction just applied; any value
        // other than 0 or 1 reads as not a row.
        this.isRow = flexDirection == 0 || flexDirection == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second measure reuses the same specs and runs only when the helper reports that the
        // first needs redoing.
        if(this.percentHelper.needsSecondMeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.percentHelper.restoreChildren();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Android's addView replaces params that fail this check through generateLayoutParams, so
        // every child ends up with FlexLayoutParams.
        return p instanceof FlexLayoutParams;
    }

    public FlexLayoutParams parseLayoutParams(AttributeSet attrs) {
        return new FlexLayoutParams(this.getContext(), attrs);
    }

    protected FlexLayoutParams convertLayoutParams(ViewGroup.LayoutParams lp) {
        // Picks the richest copy: FlexLayoutParams keep their percent info, margin params keep
        // their margins, and anything else keeps only width and height.
        return lp instanceof FlexLayoutParams?new FlexLayoutParams((FlexLayoutParams)lp):(lp instanceof ViewGroup.MarginLayoutParams?new FlexLayoutParams((ViewGroup.MarginLayoutParams)lp):new FlexLayoutParams(lp));
    }

    public boolean isRowLayout() {
        return this.isRow;
    }

    public static class FlexLayoutParams extends FlexLayout.FlexParams
            implements PercentLayoutHelper.PercentInfoProvider {
        private PercentLayoutHelper.PercentInfo percentInfo;

        public FlexLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Only params inflated from attributes read percent info; the other constructors leave
            // it null until getPercentLayoutInfo is first called.
            percentInfo = PercentLayoutHelper.parsePercentInfo(context, attrs);
        }

        public FlexLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public FlexLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlexLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public FlexLayoutParams(FlexLayoutParams source) {
            super(source);
            // The PercentInfo object is shared with the source rather than duplicated.
            this.percentInfo = source.percentInfo;
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentLayoutInfo() {
            // Creates an empty PercentInfo on first request, so callers never receive null.
            if (percentInfo == null) {
                percentInfo = new PercentLayoutHelper.PercentInfo();
            }
            return percentInfo;
        }

        public void setPercentInfo(PercentLayoutHelper.PercentInfo percentInfo) {
            this.percentInfo = percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Hands width and height reading to the helper in place of the default attribute
            // lookup.
            PercentLayoutHelper.readDimensions(this, a, widthAttr, heightAttr);
        }

        @Override
        public String toString() {
            return "[" + String.format("width=%d,height=%d)", width, height) + "]";
        }
    }
}
