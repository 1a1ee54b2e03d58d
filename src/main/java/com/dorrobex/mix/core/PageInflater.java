/*
 * Turns a page source into a ViewContext in two steps: MixPage.load parses the source into a Page,
 * then ViewBuilder builds the view from that Page.
 */
package com.dorrobex.mix.core;

import android.app.Activity;
import android.view.InflateException;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.core.exception.MessageException;
import com.dorrobex.mix.core.exception.ValidationException;
import com.dorrobex.mix.core.page.MixPage;
import com.dorrobex.mix.core.util.PageSource;

/**
 * ViewContext辅助生成类
 *
 */
final class PageInflater {

    /**
     * 通过源数据创建View
     *
     * @param source
     *            源数据
     * @return 目标View，失败时返回null
     */
    static ViewContext createView(Activity context, PageSource source) {
        // Message, validation and inflate exceptions are printed and lead to a null result; other
        // runtime exceptions reach the caller.
        try {

            Page page = parseSource(source);
            return inflate(context, page);
        } catch (MessageException e) {
            e.printStackTrace();
        } catch (ValidationException e) {
            e.printStackTrace();
        } catch (InflateException e) {
            // markup that can't be read or parsed
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsing is kept apart so its failures surface as MessageException, which createView catches.
     */
    private static Page parseSource(PageSource source) throws MessageException {
        return MixPage.load(source);
    }
    /**
     * 通过Page生成View
     *
     * @return ViewContext or null
     * @throws ValidationException
     */
    public static ViewContext inflate(Activity context, Page page) throws ValidationException {
        ViewContext inflateView = null;
        // A null activity or page skips building and returns null without raising an exception.
        if (context != null && page != null) {
            inflateView = ViewBuilder.create(context, page).build();
        }
        return inflateView;
    }

}
