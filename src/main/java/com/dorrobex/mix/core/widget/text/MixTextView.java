/*
 * A PlaceholderTextView that renders escaped newlines and names itself by class and hash code.
 */
package com.dorrobex.mix.core.widget.text;

import android.content.Context;

import com.dorrobex.mix.core.view.PlaceholderTextView;

public class MixTextView extends PlaceholderTextView
{
    public MixTextView(Context context, Object host)
    {
        super(context, host);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // E.g. the literal text a\nb shows on two lines; a null text throws.
        super.setText(text.toString().replace("\\n","\n"), type);
    }

    @Override
    public String toString()
    {
        return "MixTextView@" + hashCode();
    }
}
