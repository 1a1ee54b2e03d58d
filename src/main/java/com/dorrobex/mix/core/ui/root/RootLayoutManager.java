/*
 * Roots a template tree: it owns the top PercentFrameLayout, the child widgets and an optional
 * script host, and serves as the ViewContext that receives value updates and script calls.
 * Children are registered with addChild, attached with layoutChild, which marks the root ready,
 * and filled by initValues. updateValues takes effect only after that flag is set. onJSCall hands
 * JSON to the registered TemplateCallback.
 */
package com.dorrobex.mix.core.ui.root;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.TemplateCallback;
import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.ViewBuilder;
import com.dorrobex.mix.core.template.MustacheText;
import com.dorrobex.mix.core.util.CloneableList;
import com.dorrobex.mix.core.util.JsonSource;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;
import com.dorrobex.mix.util.LogUtil;

import java.util.Iterator;

public class RootLayoutManager extends Widget implements ViewContext {

	private CloneableList<Widget<?>> children = new CloneableList<>();
	private ScriptHost scriptContext;
	/**
	 * Set only by layoutChild; updateValues does nothing until at least one child has been laid
	 * out.
	 */
	private boolean ready;
	private TemplateCallback listener;

	@Override
	protected View createView(Context activity) {
		return createLayout(activity);
	}

	public void addChild(Widget<?> view) {
		if (view != null) {
			children.add(view);
		}
	}

	public final void layoutChild(Widget<?> view, LayoutBuilder layouter) {
		// The cast holds because createLayout returns a PercentFrameLayout. The root's own params
		// are reset to match its parent on every call.
		PercentFrameLayout layout = (PercentFrameLayout) getView();
		View v = view.getView();
		layout.addChildView(v, layouter.buildLayoutParams(v, layout));
		layout.setLayoutParams(LayoutBuilder.matchParentParams());
		this.ready = true;
	}

	@Override
	public String getTagName() {
		return "root";
	}

	protected PercentFrameLayout createLayout(Context activity) {
		return new PercentFrameLayout(activity, null);
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	public ScriptHost getScriptContext() {
		return scriptContext;
	}

	public void setScriptContext(ScriptHost scriptContext) {
		this.scriptContext = scriptContext;
	}

	public void initValues(JsonSource values, ViewBuilder builder) {

		CloneableList<Widget<?>> cloneList = children.copy();
		for (Widget<?> vm : cloneList) {
			vm.layoutChildren(builder, values, this);
		}

		if (values != null) {

			LogUtil.debug("RootLayoutManager initValues allviews: " + children.size() + ", " + this.ready + ", " + values + "");

			for (Iterator<String> key = values.keys(); key.hasNext();) {
				String name = key.next();

				for (Widget<?> vm : children) {

					// For each key, every child with a mustache bound to that name renders it
					// against the whole JSON, and a null render is skipped. Among the widgets
					// shown, button and input report isRootElement true.
					MustacheText mv = vm.resolveMustache(name);
					if (null != mv) {
						String value = mv.render(values.getJson());
						if (value != null) {
							LogUtil.debug("initValues execute value = " + value);
							if (vm.isRootElement()) {
								vm.setMustacheValue(value);
							}
						}
					}

				}

			}

		}

	}

	@Override
	public void updateValues(JsonSource values) {

		LogUtil.debug("RootLayoutManager updateValues allviews: " + children.size() + ", " + this.ready + ", " + values + "");

		if (ready) {
			for (Iterator<String> key = values.keys(); key.hasNext();) {
				String name = key.next();

				for (Widget<?> vm : children) {
					MustacheText mv = vm.resolveMustache(name);
					if (null != mv) {
						LogUtil.debug("updateValues matching key: " + name + ", " + vm.getTagName());
						String value = mv.render(values.getJson());
						if (value != null) {
							LogUtil.debug("updateValues execute value = " + value);
							if (vm.isRootElement()) {
								vm.setMustacheValue(value);
							}
						}
					}
				}

			}
		}

	}

	@Override
	public void setListener(TemplateCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onJSCall(String json) {
		LogUtil.info("RootLayoutManager onJSCall: " + json);

		// Without a listener, the JSON is only logged.
		if (this.listener != null) {
			this.listener.onResult(json);
		}

	}

	@Override
	public void release() {

		// Stops the script host before dropping it. The children list is then cleared and set to
		// null, so the root holds no widgets afterwards.
		if (scriptContext != null) {
			scriptContext.stop();
			scriptContext = null;
		}

		children.clear();
		children = null;

	}

}
