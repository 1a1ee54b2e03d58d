/*
 * Sets up and styles text-bearing widgets whose view is a TextView. setDefault fills in text, a 16
 * dip size, vertical centering and a width mode chosen by tag name. applyAttribute then maps one
 * CSS-like key/value pair per call onto the TextView and ignores keys and values it does not
 * handle. Typeface changes read the current style bits, so the order in which font attributes
 * arrive affects the result.
 */
package com.dorrobex.mix.core.delivery;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class TextDelivery extends ViewDelivery {

	static final int DEFAULT_PADDING = Environment.toPixels(1.12f);

	@Override
	public void setDefault(Widget<?> widget, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		log("TextDelivery setDefault: " + widget.getTagName());
		TextView textView = (TextView) widget.getView();
		// Widget text is copied only when the view has none yet, so text already on the view wins.
		if (!Environment.isEmpty(widget.getText()) && Environment.isEmpty(textView.getText())) {
			textView.setText(widget.getText());
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		switch (widget.getTagName()) {
		// Only input gets a percentage width. Button leaves the width untouched and centers its
		// text both ways instead, and every other tag, named here or not, gets an auto width.
		case "input":
			layouter.setWidth(Length.PERCENT);
			break;
		case "button":
			textView.setGravity(Gravity.CENTER);
			break;
		case "radio":
			layouter.setWidth(Length.AUTO);
			break;
		case "checkbox":
			layouter.setWidth(Length.AUTO);
			break;
		case "switch":
			layouter.setWidth(Length.AUTO);
			break;
		default:
			layouter.setWidth(Length.AUTO);
			break;
		}
	}

	@Override
	public void applyAttribute(Widget<?> widget, Widget<?> parent, LayoutBuilder layouter, String key, Object value)
			throws CoreException {
		log("TextDelivery apply: " + key + "=" + value);
		TextView textView = (TextView) widget.getView();
		Length length;
		switch (key) {
		case "font-size":
			length = Environment.parseLength(value);
			// A zero length is ignored, which leaves the 16 dip default or an earlier size in
			// place; the length's own unit kind is passed along with the value.
			if (!length.isZero())
				textView.setTextSize(length.getKind(), length.getPixels());
			break;
		case "font-weight":
			// Values other than bold and normal are ignored. Passing Typeface.DEFAULT drops any
			// italic set earlier, so font-style must arrive after font-weight for both to take
			// effect.
			switch (value.toString()) {
			case "bold":
				textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				break;
			case "normal":
				textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				break;
			}
			break;
		case "font-style":
			switch (value.toString()) {
			case "normal":
				// Keeps the bold bit of the current typeface: a bold italic view becomes BOLD and
				// a plain one NORMAL.
				int style = Typeface.NORMAL;
				if ((textView.getTypeface().getStyle() & Typeface.BOLD) != 0)
					style = Typeface.BOLD;
				textView.setTypeface(Typeface.DEFAULT, style);
				break;
			case "italic":
				// Adds italic on top of any existing bold, so a bold view becomes BOLD_ITALIC.
				style = Typeface.ITALIC;
				if ((textView.getTypeface().getStyle() & Typeface.BOLD) != 0)
					style = Typeface.BOLD_ITALIC;
				textView.setTypeface(Typeface.DEFAULT, style);
				break;
			}
			break;
		case "word-spacing":
			// The value is applied as letter spacing in ems. normal resets it to 0, while a parsed
			// zero length leaves the current spacing as it is.
			if (value.toString().equals("normal")) {
				textView.setLetterSpacing(0);
			} else {
				length = Environment.parseLength(value);
				if (!length.isZero()) {
					textView.setLetterSpacing(length.getEms());
				}
			}
			break;
		case "text-overflow":
			// Only ellipsis is handled, truncating at the end; other values leave any earlier
			// setting in place.
			if (value.toString().equals("ellipsis")) {
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
			break;
		case "color":
			try {
				textView.setTextColor(Environment.parseColor(value));
			} catch (WrappedException e) {
				e.printStackTrace();
			}
			break;
		case "text-transform":
			switch (value.toString()) {
			case "uppercase":
				textView.setAllCaps(true);
				break;
			// lowercase only switches the all-caps transform off, and any other value changes
			// nothing.
			case "lowercase":
				textView.setAllCaps(false);
				break;
			default:
				break;
			}
			break;
		case "text":
			textView.setText(value.toString());
			break;
		case "placeholder":
			textView.setHint(value.toString());
			break;
		}
	}
}
