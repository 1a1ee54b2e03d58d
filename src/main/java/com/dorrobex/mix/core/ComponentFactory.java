/*
 * Turns a tag name into a new widget instance for building the view tree. Each successful call
 * constructs a fresh object, so nothing is cached or shared between callers. Matching is exact and
 * case-sensitive, because a String switch compares with equals. Unknown names and null both give
 * null, so callers must check the result before using it.
 */
package com.dorrobex.mix.core;

import com.dorrobex.mix.core.i.percent.PercentViewManager;
import com.dorrobex.mix.core.ui.button.ButtonComponent;
import com.dorrobex.mix.core.ui.checkbox.CheckboxComponent;
import com.dorrobex.mix.core.ui.checkbox.CheckboxGroupComponent;
import com.dorrobex.mix.core.ui.coverview.CoverViewComponent;
import com.dorrobex.mix.core.ui.flexbox.FlexBoxComponent;
import com.dorrobex.mix.core.ui.icon.IconComponent;
import com.dorrobex.mix.core.ui.image.ImageComponent;
import com.dorrobex.mix.core.ui.input.InputComponent;
import com.dorrobex.mix.core.ui.label.LabelComponent;
import com.dorrobex.mix.core.i.listview.ListViewManager;
import com.dorrobex.mix.core.i.navigator.NavigatorManager;
import com.dorrobex.mix.core.i.progress.ProgressManager;
import com.dorrobex.mix.core.i.radio.RadioGroupManager;
import com.dorrobex.mix.core.i.radio.RadioManager;
import com.dorrobex.mix.core.i.richtext.RichTextManager;
import com.dorrobex.mix.core.i.scroll.ScrollViewManager;
import com.dorrobex.mix.core.i.slider.SliderManager;
import com.dorrobex.mix.core.i.swiper.SwiperItemManager;
import com.dorrobex.mix.core.i.swiper.SwiperManager;
import com.dorrobex.mix.core.widget.switches.SwitchComponent;
import com.dorrobex.mix.core.widget.text.InnerTextComponent;
import com.dorrobex.mix.core.widget.text.TextComponent;
import com.dorrobex.mix.core.widget.textarea.TextAreaComponent;
import com.dorrobex.mix.core.widget.webview.WebViewComponent;
import com.dorrobex.mix.core.view.Widget;

public final class ComponentFactory {
	/**
	 * For example, create("view") and create("default_box") both return a PercentViewManager,
	 * while create("View") or create("form") falls through to null.
	 */
	public static Widget<?> create(String name) {
		// This guard is needed because switching on a null String throws NullPointerException
		// instead of reaching the default branch.
		if (name == null) {
			return null;
		}
		switch (name) {
		case "text":
			return  new TextComponent();
		case "inner":
			return  new InnerTextComponent();
		case "swiper":
			return  new SwiperManager();
		case "image":
			return  new ImageComponent();
		case "button":
			return  new ButtonComponent();
		case "textarea":
			return  new TextAreaComponent();
		case "checkbox":
			return  new CheckboxComponent();
		case "switch":
			return  new SwitchComponent();
		case "icon":
			return  new IconComponent();
		case "input":
			return  new InputComponent();
		case "progress":
			return  new ProgressManager();
		case "label":
			return  new LabelComponent();
		case "radio":
			return  new RadioManager();
		case "navigator":
			return  new NavigatorManager();
		case "checkbox-group":
			return  new CheckboxGroupComponent();
		case "cover-view":
			return  new CoverViewComponent();
		case "scroll-view":
			return  new ScrollViewManager();
		case "rich-text":
			return  new RichTextManager();
		case "swiper-item":
			return  new SwiperItemManager();
		// The two names share one case, so either tag produces the same manager type.
		case "default_box":
		case "view":
			return  new PercentViewManager();
		case "radio-group":
			return  new RadioGroupManager();
		case "slider":
			return  new SliderManager();
		case "list-view":
			return new ListViewManager();
		case "web-view":
			return new WebViewComponent();
		case "flex_box":
			return new FlexBoxComponent();
		default:
			break;
		}
		// Null here means the name matched no case.
		return null;
	}
}
