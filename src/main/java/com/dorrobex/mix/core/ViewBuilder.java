package com.dorrobex.mix.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.core.data.DataMap;
import com.dorrobex.mix.core.delivery.ParentDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.exception.ValidationException;
import com.dorrobex.mix.core.style2.StyleApplier;
import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.template.MustacheText;
import com.dorrobex.mix.core.template.TemplateOperator;
import com.dorrobex.mix.core.ui.root.RootLayoutManager;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;
import com.dorrobex.mix.util.LogUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the views of a page: a widget for each element of its template, styled by the page's
 * style sheet and attributes, under a root that binds the page data and the page script.
 */
public final class ViewBuilder {

	private final Activity activity;
	private final Page page;
	/**
	 * One level per widget being built: buildWidget pushes it, and the caller pops it once the
	 * children are built.
	 */
	private final ScopedParams inherited = new ScopedParams();
	private DataMap data;
	/** The page data, with the item and index of the wx:for loops being built. */
	private DataMap scope;
	/** Whether a wx:if or wx:elif of the chain that the next sibling may continue was built. */
	private boolean chainMatched;

	private ViewBuilder(Activity activity, Page page) {
		this.activity = activity;
		this.page = page;
	}

	public static ViewBuilder create(Activity activity, Page page) {
		return new ViewBuilder(activity, page);
	}

	public ViewContext build() throws ValidationException {
		RootLayoutManager root = new RootLayoutManager();
		root.initView(activity);
		ScriptHost host = ScriptContext.create(page);
		root.setScriptContext(host);
		host.setViewContext(root);

		JSONObject json = page.toJson();
		// scope and data start as one object; buildWidget uses identity (scope == data) to tell
		// that it is outside every wx:for.
		scope = data = DataMap.fromJson(json);
		LayoutBuilder layouter = new LayoutBuilder();
		// The top element is built straight from buildWidget with root as parent, so a wx:if or
		// wx:for on it is not evaluated.
		Widget<?> top = buildWidget(host, root, page.getLayout(), root, layouter);
		if (top != null) {
			root.layoutChild(top, layouter);
			// Values are bound only when the page has JSON. The pop closes the top widget's level,
			// which buildWidget opened.
			root.initValues(json != null ? new PageData(data) : null, this);
			inherited.pop();
		}
		// The script starts only after the whole tree is built and bound.
		host.start();
		return root;
	}

	/**
	 * Builds the widget of one element and, for a container, its children; null when the element
	 * is not built (an unknown tag, a false wx:if, an empty wx:for). The items of a wx:for but
	 * the last are added to the parent here, and the last one is returned.
	 */
	public Widget<?> createWidget(ScriptHost host, RootLayoutManager root, AdapterTemplate template,
			Widget<?> parent, LayoutBuilder layouter) throws ValidationException {
		if (!conditionHolds(template)) {
			return null;
		}
		String forList = template.getOperator(TemplateOperator.FOR);
		if (forList == null) {
			return createOne(host, root, template, parent, layouter);
		}
		// A missing value, a map or a string builds nothing; only a List is iterated.
		Object list = lookup(forList);
		if (!(list instanceof List)) {
			return null;
		}
		String itemName = template.getOperator(TemplateOperator.FOR_ITEM);
		String indexName = template.getOperator(TemplateOperator.FOR_INDEX);
		DataMap outer = scope;
		List<?> items = (List<?>) list;
		Widget<?> last = null;
		for (int i = 0; i < items.size(); i++) {
			// Only the last item gets the caller's layouter, because the caller adds the returned
			// widget with it. Earlier items are added here, each with its own layouter.
			boolean isLast = i == items.size() - 1;
			LayoutBuilder itemLayouter = isLast ? layouter : new LayoutBuilder();
			// Each item gets a fresh copy of the outer scope, so its item and index neither leak
			// into the next item nor outlive the loop. For [a, b] that is item=a, index=0, then
			// item=b, index=1, with "item" and "index" as the default names.
			scope = new DataMap();
			scope.putAll(outer);
			scope.put(itemName != null ? itemName : "item", items.get(i));
			scope.put(indexName != null ? indexName : "index", i);
			last = createOne(host, root, template, parent, itemLayouter);
			if (!isLast && last != null) {
				// The parent's view must be a ViewGroup here.
				addChild((ViewGroup) parent.getView(), last.getView(), itemLayouter);
			}
		}
		// Restored so that siblings after the loop read the outer data again.
		scope = outer;
		return last;
	}

	private Widget<?> createOne(ScriptHost host, RootLayoutManager root, AdapterTemplate template,
			Widget<?> parent, LayoutBuilder layouter) throws ValidationException {
		Widget<?> widget = buildWidget(host, root, template, parent, layouter);
		if (widget != null) {
			// Children evaluate their own wx:if chains. Saving and restoring this flag keeps this
			// element's chain intact for its next sibling.
			boolean matched = chainMatched;
			widget.layoutChildren(this, null, root);
			chainMatched = matched;
			inherited.pop();
		}
		return widget;
	}

	/**
	 * Makes, styles and registers one widget, and opens its level of inherited properties, which
	 * the caller closes once its children are built.
	 */
	private Widget<?> buildWidget(ScriptHost host, RootLayoutManager root, AdapterTemplate template,
			Widget<?> parent, LayoutBuilder layouter) throws ValidationException {
		Widget<?> widget = ComponentFactory.create(template.getTag());
		if (widget == null) {
			LogUtil.warn("skip the unknown tag " + template.getTag());
			return null;
		}
		widget.initView(activity);
		widget.setElement(template);
		if (widget.needsChildLayout()) {
			widget.onTemplateBound(template);
		} else if (widget.isContainer()) {
			widget.setParentTemplate(template);
		}

		ViewDelivery style = widget.getStyle();
		// parent must not be null: its style is read even for the top element, whose parent is
		// root.
		ParentDelivery parentStyle = ParentDelivery.fromDelivery(parent.getStyle());
		// Opened before styling, so that the sheet and inline entries passed with inherited land
		// on this widget's level.
		inherited.push();
		try {
			// Order of application: the widget's deliveries, then inherited entries, then the
			// style sheet, then inline styles.
			StyleApplier.applyDeliveries(activity, host, widget, parent, style, parentStyle, layouter);
			// the ancestors' entries, which this widget's level doesn't take again
			for (StyleApplier.StyleEntry entry : inherited) {
				StyleApplier.applyEntry(host, widget, layouter, parent, style, parentStyle,
						entry.getName(), entry.getValue(), null);
			}
			for (StyleApplier.StyleEntry entry : page.getStyleSheet().dispatch(template)) {
				StyleApplier.applyEntry(host, widget, layouter, parent, style, parentStyle,
						entry.getName(), entry.getValue(), inherited);
			}
			StyleApplier.applyInlineStyles(host, page.getInnerStyle(), widget, template, parent,
					layouter, style, parentStyle, inherited);
		} catch (CoreException e) {
			// The caller pops only when a widget is returned, so the level opened above is closed
			// here before rethrowing.
			inherited.pop();
			throw new ValidationException(e.getMessage());
		}

		// Identity, not equals: this is true only outside any wx:for.
		if (scope == data) {
			// Only widgets outside loops are registered with root. Loop items get their text
			// rendered once, just below.
			root.addChild(widget);
		} else {
			// an item of a wx:for shows its own data, which later page data doesn't replace
			MustacheText text = widget.resolveMustache("{{");
			if (text != null && widget.isRootElement()) {
				widget.setMustacheValue(text.render(scope));
			}
		}
		return widget;
	}

	/**
	 * wx:if, and wx:elif and wx:else on the siblings that follow it, against the page data.
	 */
	private boolean conditionHolds(AdapterTemplate template) {
		String condition = template.getOperator(TemplateOperator.IF);
		if (condition != null) {
			// The assignment is intended: a wx:if starts a new chain and records whether it
			// matched.
			return chainMatched = isTrue(lookup(condition));
		}
		condition = template.getOperator(TemplateOperator.ELIF);
		if (condition != null) {
			// A wx:elif is evaluated only when nothing earlier in the chain matched, and it marks
			// the chain as matched when it holds.
			return !chainMatched && (chainMatched = isTrue(lookup(condition)));
		}
		if (template.getOperator(TemplateOperator.ELSE) != null) {
			return !chainMatched;
		}
		// An element without a condition is always built and leaves chainMatched unchanged.
		return true;
	}

	/** The value that a {{a.b}} expression names in the data being built. */
	private Object lookup(String expression) {
		// Example: "{{ user.name }}" gives the path "user.name", then
		// scope.get("user").get("name"). A step that hits a non-map gives null.
		String path = expression.trim();
		if (path.startsWith("{{") && path.endsWith("}}")) {
			path = path.substring(2, path.length() - 2).trim();
		}
		Object value = scope;
		// Splits on every '.', so a key that itself contains a dot can't be reached.
		for (String name : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
		}
		return value;
	}

	/** False for a missing or empty value, false, 0 and null. */
	private static boolean isTrue(Object value) {
		// Zero is compared as a double, so 0, 0L and 0.0 are all false. The strings "0" and
		// "false" count as true.
		return value != null && !Boolean.FALSE.equals(value) && !"".equals(value)
				&& !(value instanceof Number && ((Number) value).doubleValue() == 0)
				&& !(value instanceof Collection && ((Collection<?>) value).isEmpty());
	}

	public static void addChild(ViewGroup parent, View child, LayoutBuilder layouter) {
		// The layout params come from the layouter, so styling must be done before the child is
		// added.
		parent.addView(child, layouter.buildLayoutParams(child, parent));
	}
}
