/*
 * A plain TextView built from the context; the host argument is dropped.
 */
package com.dorrobex.mix.core.view;

import android.content.Context;
import android.widget.TextView;

public class PlaceholderTextView extends TextView {
	public PlaceholderTextView(Context context, Object host) {
		super(context);
	}
}
