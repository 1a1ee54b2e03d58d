/*
 * Maps the "rich-text" tag to a new InnerEdit on each createView call, through the protected
 * createEditText hook that a subclass can override to supply another EditText.
 */
package com.dorrobex.mix.core.i.richtext;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.mix.core.view.Widget;

public class RichTextManager extends Widget {

    @Override
    protected View createView(Context activity) {
        return createEditText(activity);
    }

    @Override
    public String getTagName() {
        return "rich-text";
    }


    protected EditText createEditText(Context activity) {
        return new InnerEdit(activity, null);
    }
}
