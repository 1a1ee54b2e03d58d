/*
 * Base widget for text-like tags: createView delegates to createTextView, which subclasses
 * override, and mustache values become the view's text.
 */
package com.dorrobex.mix.core.widget.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.mix.core.delivery.TextDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.view.Widget;
import com.dorrobex.mix.util.LogUtil;

public abstract class TextViewManager extends Widget
{

	@Override
	protected View createView(Context context)
	{
		return createTextView(context);
	}

	@Override
	public String getTagName()
	{
		return "text";
	}

	/**
	 * Static, so every instance of every subclass not overriding getStyle shares this one
	 * TextDelivery.
	 */
	private static TextDelivery attributes = new TextDelivery();
	@Override
	public ViewDelivery getStyle()
	{
		return attributes;
	}

	protected TextView createTextView(Context context)
	{
		return new MixTextView(context, null);
	}

	@Override
	public boolean isRootElement()
	{
		return true;
	}

	@Override
	public void setMustacheValue(String value)
	{
		super.setMustacheValue(value);
		TextView tv = (TextView) getView();
		tv.setText(value);
		LogUtil.debug("TextViewManager " + getTagName() + " setText: " + value);
	}
}
