/*
 * Applies one style or attribute entry at a time to a widget, its Android view and its
 * LayoutBuilder. applyEntry handles event attributes, offsets, sizes, margins, padding and a few
 * view properties itself; any other key goes to the widget's ViewDelivery and then to its parent's
 * ParentDelivery. applyDeliveries asks the same two deliveries for default sizes; since both it
 * and the entries write the LayoutBuilder, whichever runs later wins. applyInlineStyles feeds each
 * entry of a StyleTable through applyEntry in iteration order, and names of inherited properties
 * are recorded in the caller's ScopedParams.
 */
package com.dorrobex.mix.core.style2;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.dorrobex.mix.core.ScopedParams;
import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.Logger;
import com.dorrobex.mix.core.MixSdk;
import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.view.BitmapApplier;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;
import com.dorrobex.mix.core.delivery.ParentDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.view.EventAttributes;

import java.util.Iterator;

/**
 * applying styles to different types of widgets
 */
public final class StyleApplier {
	
	/**
	 * Unpacks a StyleEntry into its name and value and applies them.
	 */
	public static void applyEntry(ScriptHost scriptContext, Widget<?> virtualNode, LayoutBuilder layouter, Widget<?> parent, ViewDelivery viewDelivery, ParentDelivery parentDelivery, StyleEntry entry, ScopedParams outStack) throws CoreException {
		applyEntry(scriptContext, virtualNode, layouter, parent, viewDelivery, parentDelivery, entry.getName(), entry.getValue(), outStack);
	}
	
	/** 
	 * Apply styles 
	 * @throws CoreException */
	public static void applyEntry(ScriptHost scriptContext, Widget<?> virtualNode, LayoutBuilder layouter, Widget<?> parent, ViewDelivery viewDelivery, ParentDelivery parentDelivery, String name, Object value, ScopedParams outStack) throws CoreException {
		
		if ("text-align".equals(name)) {
			Logger.logDebug(Logger.TAG_STYLE, "set text-align in");
		}
		
		// A null name or value does nothing, so the entry is neither forwarded nor recorded as
		// inherited; the text-align debug line above runs even then.
		if (null == name || null == value) {
			return;
		}
		if (virtualNode != null) {
			Logger.logDebug(Logger.TAG_STYLE, "set style \"" + name + ": " + value + "\"  to " + virtualNode.getTagName());
		}
		
		// Event attributes are bound on the widget with the script host and the value's text, then
		// return early, so they never reach the deliveries or the inherited stack.
		if (EventAttributes.isEventAttribute(name)) {
			// register some event
			virtualNode.bindEvent(scriptContext, name, value.toString());
			return;
		}

		// Each handled case below sets this; while it stays false the key falls through to the
		// deliveries.
		boolean finished = false;
		switch (name) {
			// Offsets, which the element's position applies; "auto" becomes 0.
			case "left":
			{
				Length left = Environment.parseLength(value);
				layouter.setLeft(left.isAuto() ? 0 : left.getIntValue());
				finished = true;
				break;
			}
				
			case "top":
			{
				Length top = Environment.parseLength(value);
				layouter.setTop(top.isAuto() ? 0 : top.getIntValue());
				finished = true;
				break;
			}
				
			// Min and max sizes are stored as whole Length objects, so their resolution is left to
			// the LayoutBuilder.
			case "min-width":
			{
				Length minWidth = Environment.parseLength(value);
				layouter.setMinWidth(minWidth);
				finished = true;
				break;
			}
			
			
			case "max-width":
			{
				Length maxWidth = Environment.parseLength(value);
				layouter.setMaxWidth(maxWidth);
				finished = true;
				break;
			}
			
				
			case "min-height":
			{
				Length minHeight = Environment.parseLength(value);
				layouter.setMinHeight(minHeight);
				finished = true;
				break;
			}
			
				
			case "max-height":
			{
				Length maxHeight = Environment.parseLength(value);
				layouter.setMaxHeight(maxHeight);
				finished = true;
				break;
			}
			
				
			case "bottom":
			{
				Length bottom = Environment.parseLength(value);
				layouter.setBottom(bottom.isAuto() ? 0 : bottom.getIntValue());
				finished = true;
				break;
			}
				
			case "right":
			{
				Length right = Environment.parseLength(value);
				layouter.setRight(right.isAuto() ? 0 : right.getIntValue());
				finished = true;
				break;
			}
			
				
			case "width":
			{
				Length width = Environment.parseLength(value);
				layouter.setWidth(width);
				finished = true;
				break;
			}
			
				
			case "height":
			{
				Length height = Environment.parseLength(value);
				layouter.setHeight(height);
				finished = true;
				break;
			}
				
			case "margin-top":
			{
				Length top = Environment.parseLength(value);
				layouter.setMarginTop(top);
				finished = true;
				break;
			}
				
			case "margin-left":
			{
				Length left = Environment.parseLength(value);
				layouter.setMarginLeft(left);
				finished = true;
				break;
			}
				
			case "margin-bottom":
			{
				Length bottom = Environment.parseLength(value);
				layouter.setMarginBottom(bottom);
				finished = true;
				break;
			}
				
			case "margin-right":
			{
				Length right = Environment.parseLength(value);
				layouter.setMarginRight(right);
				finished = true;
				break;
			}
			case "margin":
			{
				// Unlike padding, the number of values is not examined here; setMargins receives
				// the whole parsed array.
				layouter.setMargins(Environment.parseLengths(value.toString()));
				finished = true;
				break;
			}
			case "padding":
			{
				// one value: all sides; two values: vertical, horizontal; four values: top, right, bottom, left
				Length[] paddings = Environment.parseLengths(value.toString());
				// -1 marks a side not yet set; any count other than 1, 2 or 4, such as three
				// values, leaves all four at -1 and the padding unchanged.
				int top = -1, left = -1, down = -1, right = -1;
				if (paddings.length == 1) {
					if(paddings[0].isAuto()) {
						top = left = down = right = 0;
					} else {
						top = left = down = right = paddings[0].getIntValue();
					}
				} else if (paddings.length == 2) {
					if(paddings[0].isAuto()) {
						top = down = 0;
					} else {
						top = down = paddings[0].getIntValue();
					}
					if(paddings[1].isAuto()) {
						left = right = 0;
					} else {
						left = right = paddings[1].getIntValue();
					}
				} else if (paddings.length == 4) {
					if(paddings[0].isAuto()) {
						top = 0;
					} else {
						top = paddings[0].getIntValue();
					}
					if(paddings[2].isAuto()) {
						down = 0;
					} else {
						down = paddings[2].getIntValue();
					}
					if(paddings[3].isAuto()) {
						left = 0;
					} else {
						left = paddings[3].getIntValue();
					}
					if(paddings[1].isAuto()) {
						right = 0;
					} else {
						right = paddings[1].getIntValue();
					}
				}
				
				if (top != -1 && down != -1 && left != -1 && right != -1) {
					// View.setPadding takes left, top, right, bottom, which is why the locals are
					// reordered here.
					virtualNode.getView().setPadding(left, top, right, down);
				}
				
				finished = true;
				break;
			}
			case "padding-top":
			{
				Length top = Environment.parseLength(value);
				int paddingTop = top.getIntValue();
				// "auto" resolves to 0 here, as it does for the offsets; the same rule holds for
				// the other three single sides.
				if(top.isAuto()) {
					paddingTop = 0;
				}
				ViewPadding.setPaddingTop(virtualNode.getView(), paddingTop);
				finished = true;
				break;
			}
			case "padding-left":
			{
				Length left = Environment.parseLength(value);
				int paddingLeft = left.getIntValue();
				if(left.isAuto()) {
					paddingLeft = 0;
				}
				ViewPadding.setPaddingLeft(virtualNode.getView(), paddingLeft);
				finished = true;
				break;
			}
			case "padding-bottom":
			{
				Length bottom = Environment.parseLength(value);
				int paddingBottom = bottom.getIntValue();
				if(bottom.isAuto()) {
					paddingBottom = 0;
				}
				ViewPadding.setPaddingBottom(virtualNode.getView(), paddingBottom);
				finished = true;
				break;
			}
			case "padding-right":
			{
				Length right = Environment.parseLength(value);
				int paddingRight = right.getIntValue();
				if(right.isAuto()) {
					paddingRight = 0;
				}
				ViewPadding.setPaddingRight(virtualNode.getView(), paddingRight);
				finished = true;
				break;
			}
			case "line-height":
			{
				Length lineHeight = Environment.parseLength(value);
				// Line height sets an explicit height and centres horizontally.
				layouter.setExplicitHeight(lineHeight, 0);
				layouter.addGravity(Gravity.CENTER_HORIZONTAL);
				finished = true;
				break;
			}
			case "direction":
			{
				String direction = value.toString();
				if(direction.equals("ltr")) {
					// setTextDirection exists only from API 17, so on older devices the direction
					// is ignored; values other than "ltr" and "rtl" also leave it unchanged.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						virtualNode.getView().setTextDirection(View.TEXT_DIRECTION_LTR);
					}
				} else if(direction.equals("rtl")) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						virtualNode.getView().setTextDirection(View.TEXT_DIRECTION_RTL);
					}
				}
				finished = true;
				break;
			}
			case "href": {
				// The listener is attached now but reads MixSdk.getListener() only at click time,
				// so a listener registered later still receives the href text and the clicked
				// view.
				virtualNode.getView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(MixSdk.getListener() != null) {
							MixSdk.getListener().accept(value.toString(), view);
						}
					}
				});
				finished = true;
				break;
			}
			
			case "background":
			{
				// The value must already be a BackgroundStyle; any other type fails the whole
				// entry with CoreException.
				if (!(value instanceof BackgroundStyle)) {
					throw new CoreException("Background style is wrong when parsing.");
				}
				BackgroundStyle background = (BackgroundStyle) value;
				// A colour takes precedence, so when one is present any image in the style is not
				// loaded.
				if (background.hasColor()) {
					virtualNode.applyBackground(background.getDrawable(), background);
				} else if (!Environment.isEmpty(background.getImage())) {
					// The image is fetched through the SDK fetcher and handed to a BitmapApplier
					// bound to the widget, positioned by the matrix built from the style.
					Matrix matrix = BackgroundStyle.toMatrix(background);
					final BitmapApplier applier = new BitmapApplier(virtualNode, matrix, background);
					MixSdk.getImageFetcher().loadImage(background.getImage(), applier);
				}

				finished = true;
				break;
			}
			
			case "position":
				// Position and text-align are stored by name and left to the LayoutBuilder to
				// interpret.
				layouter.setPositionName(value.toString());
				finished = true;
				break;
				
			case "text-align":
				layouter.setGravityName(value.toString());
				finished = true;
				break;
			case "opacity":
				try {
					float opacity = Environment.parseFloat(value);
					virtualNode.getView().setAlpha(opacity);
					
				} catch (WrappedException e) {
					// an invalid opacity is ignored
				}
				finished = true;
				break;
				
			case "visibility":
				String visibility = value.toString();
				// Only "visible" and "hidden" change the view; other values keep the current
				// visibility, and View.GONE is never set here.
				if (visibility.equals("visible")) {
					virtualNode.getView().setVisibility(View.VISIBLE);
				} else if (visibility.equals("hidden")) {
					virtualNode.getView().setVisibility(View.INVISIBLE);
				}
				finished = true;
				break;
				
			default:
				break;
		}
		// Unhandled keys go to both deliveries in turn; for example, "flex-grow" on a child of a
		// flex container reaches the child's own view delivery first and then
		// FlexBoxLayoutDelivery.applyToChild.
		if(!finished) {
			if(viewDelivery != null) {
				viewDelivery.applyAttribute(virtualNode, parent, layouter, name, value);
			}
			if(parentDelivery != null) {
				parentDelivery.applyToChild(virtualNode, parent, layouter, name, value);
			}
		}

		// Handled and unhandled keys are recorded alike, so an inherited key reaches the stack
		// whether or not any code here consumed it.
		if (outStack != null && InheritedProperties.isInherited(name)) {
			outStack.add(name, value);
		}
	}
	
	/**
	 * The widget's own delivery sets defaults first and the parent's delivery second, so the
	 * parent can override them; under a row FlexBoxView, DefaultDelivery sets the width to
	 * Length.PERCENT and FlexBoxLayoutDelivery then replaces it with Length.AUTO.
	 */
	public static void applyDeliveries(Context context, ScriptHost scriptContext, Widget<?> v, Widget<?> parent, ViewDelivery viewStyleApply, ParentDelivery parentApply, LayoutBuilder layouter) throws CoreException {
		if(viewStyleApply != null) {
			viewStyleApply.setDefault(v, layouter, parent);
		}
		if(parentApply != null) {
			parentApply.setDefaultToChild(v, parent, layouter);
		}
	}
	
	public static void applyInlineStyles(ScriptHost context, StyleTable inlineStyle, Widget<?> v, StyleTable.Positioned tree, Widget<?> parent, LayoutBuilder layouter, ViewDelivery viewStyleApply, ParentDelivery parentAttrHandler, ScopedParams stack) throws CoreException {
		// Entries are applied in the table's iteration order for the given tree, so when two
		// entries touch the same field, such as margin and margin-left, the later one wins.
		for(Iterator<StyleEntry> itr = inlineStyle.entries(tree); itr.hasNext();) {
			StyleEntry styleEntry = itr.next();
			applyEntry(context, v, layouter, parent, viewStyleApply, parentAttrHandler, styleEntry.getName(), styleEntry.getValue(), stack);
		}
	}

	/**
	 * Name and value pair carried from a StyleTable to applyEntry; toString gives "name=value" for
	 * logging.
	 */
	public static class StyleEntry {

		private String name;
		private Object value;
		
		public StyleEntry(String name, Object value) {
			this.name = name;
			this.value = value;
		}
		
		public String getName() {
			return name;
		}
		
		public Object getValue() {
			return value;
		}

		@Override
		public String toString() {
			return name + "=" + value;
		}
	}
}
