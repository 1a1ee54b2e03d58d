package com.dorrobex.mix.core.i.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

public class InnerSwiper extends ViewPager {
    public InnerSwiper(Context activity, Object style) {
        super(activity);
    }

    /**
     * Only adds a readable toString; the closing parenthesis inside the brackets is unmatched.
     */
    public static class InnerSwiperLayoutParams extends ViewPager.LayoutParams {

        @Override
        public String toString() {
            return "[" + String.format("width=%d,height=%d)", width, height) + "]";
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new InnerSwiperLayoutParams();
    }

    @Override
    public String toString() {
        return "InnerSwiper@" + this.hashCode();
    }
}
