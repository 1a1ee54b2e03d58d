/*
 * FrameLayout built from a context alone that serves as one swiper page; toString labels it by its
 * hash code.
 */
package com.dorrobex.mix.core.i.swiper;

import android.content.Context;
import android.widget.FrameLayout;

public class InnerSwiperItem extends FrameLayout {
    public InnerSwiperItem(Context activity, Object style) {
        super(activity);
    }

    @Override
    public String toString() {
        return "InnerSwiperItem@" + this.hashCode();
    }
}
