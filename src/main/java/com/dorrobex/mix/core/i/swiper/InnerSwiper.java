/*
 * A ViewPager whose pages are the children added to it. addView collects each child into a list
 * instead of attaching it. The built-in PagerAdapter serves that list, attaching a page only when
 * the pager asks for its position and detaching it when told to destroy it.
 */
package com.dorrobex.mix.core.i.swiper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class InnerSwiper extends ViewPager {
    /** The swiper-item views, which the adapter shows as pages. */
    private final List<View> pages = new ArrayList<View>();

    public InnerSwiper(Context activity, Object style) {
        super(activity);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view is its own key object, which is why isViewFromObject compares by
                // identity.
                View page = pages.get(position);
                // The one-argument addView reaches ViewPager's three-argument overload rather than
                // the override below, so the page is attached without being listed a second time.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * A child added by the view builder becomes a page.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        pages.add(child);
        // Without this call the pager keeps the old count; e.g. after a third child is added,
        // getCount goes from 2 to 3.
        getAdapter().notifyDataSetChanged();
    }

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
