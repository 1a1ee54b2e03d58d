/*
 * Maps the "swiper" container tag to a new InnerSwiper on each createView call; each child the
 * pager receives through addView(View, LayoutParams) becomes a page rather than an ordinary child.
 */
package com.dorrobex.mix.core.i.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrobex.mix.core.view.Widget;

public class SwiperManager extends Widget {

    @Override
    protected View createView(Context activity) {
        return createViewPager(activity);
    }

    @Override
    public String getTagName() {
        return "swiper";
    }
    @Override
    public boolean isContainer() {
        return true;
    }

    protected ViewPager createViewPager(Context activity) {
        return new InnerSwiper(activity, null);
    }

}
