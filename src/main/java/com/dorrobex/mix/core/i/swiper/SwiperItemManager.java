/*
 * Maps the "swiper-item" container tag to a new InnerSwiperItem on each createView call; when
 * added to an InnerSwiper, such an item becomes one page.
 */
package com.dorrobex.mix.core.i.swiper;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.view.Widget;

public class SwiperItemManager extends Widget {
    @Override
    protected View createView(Context activity) {
        return createSwiperItem(activity);
    }

    @Override
    public String getTagName() {
        return "swiper-item";
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    protected InnerSwiperItem createSwiperItem(Context activity) {
        return new InnerSwiperItem(activity, null);
    }
}
