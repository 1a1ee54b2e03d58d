/*
 * Maps CSS flexbox keys onto a FlexBoxView and onto the LayoutBuilder of its children. Container
 * keys arrive through applyAttribute and are turned into integer codes by the private parse
 * methods before being set on the FlexBoxView. Child keys arrive through applyToChild and go into
 * the child's LayoutBuilder. setDefaultToChild reads the parent's row or column state, so a
 * child's default width depends on whatever flex-direction the parent already received. Unlisted
 * keys are ignored, and unlisted values fall back to a fixed code for each property.
 */
package com.dorrobex.mix.core.delivery;

import android.view.ViewGroup;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.ui.flexbox.FlexBoxView;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class FlexBoxLayoutDelivery extends ParentDelivery {

	@Override
	public void setDefault(Widget<?> v, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		log("FlexBoxLayoutDelivery setDefault: " + v.getElement());
	}
	
	@Override
	public void setDefaultToChild(Widget<?> child, Widget<?> parent, LayoutBuilder layouter) throws CoreException {
		log("FlexBoxLayoutDelivery setDefaultToChild: " + child.getElement());
		
		// The parent view is assumed to be a FlexBoxView; any other view type throws
		// ClassCastException.
		FlexBoxView parentLayout = (FlexBoxView) parent.getView();
		// A row child's width starts at Length.AUTO and a column child's at Length.PERCENT;
		// StyleApplier.applyDeliveries runs this after the child's own setDefault, so it replaces
		// the width that setDefault chose.
		if (parentLayout.isRowLayout()) {
			layouter.setWidth(Length.AUTO);
		} else {
			layouter.setWidth(Length.PERCENT);
		}
	}

	@Override
	public void applyAttribute(Widget<?> view, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		log("FlexBoxLayoutDelivery apply: " + key + "=" + value);
		// The widget styled here is the container itself, so its own view must be a FlexBoxView.
		FlexBoxView layout = (FlexBoxView) view.getView();
		switch(key) {
			case "align-content":
			{ 
				String val = value.toString();
				layout.setAlignContent(parseAlignContent(val));
				break;
			}
			case "flex-direction": 
			{
				String val = value.toString();
				layout.setFlexDirection(parseFlexDirection(val));
				// Wrap content means no width was set yet, so an explicit width, 100% included, is
				// kept.
				if(layouter.getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) { // width has not been set yet
					// "column-reverse" also starts with "column", so both column directions give
					// the container a Length.PERCENT width and both row directions give
					// Length.AUTO.
					if(val.startsWith("column")) {
						layouter.setWidth(Length.PERCENT);
					} else {
						layouter.setWidth(Length.AUTO);
					}
				}
				break;
			}
			case "flex-flow":
			{
				break;
			} 
			case "flex-wrap":
			{
				String val = value.toString();
				layout.setFlexWrap(parseFlexWrap(val));
				break;
			}
			case "justify-content":
			{
				String val = value.toString();
				layout.setJustifyContent(parseJustifyContent(val));
				break;
			}
			case "align-items":
			{
				String val = value.toString();
				layout.setAlignItems(parseAlignItems(val));
				break;
			}
		}
	}
	

	@Override
	public void applyToChild(Widget<?> v, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		log("FlexBoxLayoutDelivery applyToChild: " + key + "=" + value);
		// Only the five listed child keys have an effect; any other key passes through silently.
		switch(key) {
			case "flex-grow":
			
				// Grow and shrink factors go through parseFlexFactor, so a value that cannot be
				// parsed becomes 0.
				layouter.setFlexGrow(parseFlexFactor(value));
				break;
				
			case "flex-shrink":
				layouter.setFlexShrink(parseFlexFactor(value));
				break;
				
			case "align-self":
			{
				String val = value.toString();
				layouter.setAlignSelf(parseAlignSelf(val));
				break;
			}
			
			case "flex-basis":
			{
				// The basis is parsed as a plain float, like grow and shrink, and handed to
				// setFlexBasisPercent unchanged.
				layouter.setFlexBasisPercent(parseFlexFactor(value));
				break;
			}
			case "order":
			{
				String val = value.toString();
				// An order that fails Environment.parseInt is printed to the stack trace and
				// leaves the child's order as it was.
				try {
					layouter.setFlexOrder(Environment.parseInt(val));
				} catch (WrappedException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * row : From left to right 
	 * row-reverse : From right to left
	 * column : From up to down 
	 * column-reverse : From down to up
	 */
	private static int parseFlexDirection(String val) {
		// Any unlisted string leaves the code at 0, the same as "row".
		int direction = 0;
		switch (val) {
			case "row" : 
				direction = 0;
				break;
			case "row-reverse" :
				direction = 1;
				break;
			case "column" :
				direction = 2;
				break;
			case "column-reverse" :
				direction = 3;
				break;
			}
		return direction;
	}
	
	private static int parseFlexWrap(String val) {
		// Unlisted values give 0, the code of "nowrap".
		int wrap = 0;
		switch (val) {
			case "nowrap" : 
				wrap = 0;
				break;
			case "wrap" : 
				wrap = 1;
				break;
			case "wrap-reverse" : 
				wrap = 2;
				break;
		}
		return wrap;
	}
	private static int parseJustifyContent(String val) {
		// Unlisted values give 0, the code of "flex-start".
		int justify = 0;
		switch (val) {
			case "flex-start" : 
				justify = 0;
				break;
			case "flex-end" : 
				justify = 1;
				break;
			case "center" : 
				justify = 2;
				break;
			case "space-between" : 
				justify = 3;
				break;
			case "space-around" : 
				justify = 4;
				break;
		}
		return justify;
	}
	private static int parseAlignContent(String val) {
		// Unlisted values give 5, the code of "stretch"; for example "baseline" is not listed here
		// and yields 5.
		int align = 5;
		switch (val) {
			case "flex-start" : 
				align = 0;
				break;
			case "flex-end" : 
				align = 1;
				break;
			case "center" : 
				align = 2;
				break;
			case "space-between" : 
				align = 3;
				break;
			case "space-around" : 
				align = 4;
				break;
			case "stretch" : 
				align = 5;
				break;
		}
		return align;
	}
	private static int parseAlignItems(String val) {
		// Unlisted values give 4, the code of "stretch", so "space-between" given to align-items
		// yields 4.
		int align = 4;
		switch (val) {
			case "flex-start" : 
				align = 0;
				break;
			case "flex-end" : 
				align = 1;
				break;
			case "center" : 
				align = 2;
				break;
			case "baseline" : 
				align = 3;
				break;
			case "stretch" : 
				align = 4;
				break;
		}
		return align;
	}

	private static int parseAlignSelf(String content) {
		// "auto" and any unlisted value both give -1.
		int align = -1;
		switch (content) {
			case "auto" : 
				align = -1;
				break;
			case "flex-start" : 
				align = 0;
				break;
			case "flex-end" : 
				align = 1;
				break;
			case "center" : 
				align = 2;
				break;
			case "baseline" : 
				align = 3;
				break;
			case "stretch" : 
				align = 4;
				break;
		}
		return align;
	}

	
	/**
	 * Converts a grow, shrink or basis value with Environment.parseFloat, printing the stack trace
	 * and returning 0f when parsing fails.
	 */
	private static float parseFlexFactor(Object f) {
		float value = 0f;
		try {
			value = Environment.parseFloat(f);
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return value;
	}
}
