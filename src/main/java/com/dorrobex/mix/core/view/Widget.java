/*
 * Base of the element wrappers, pairing one Android view, created by the subclass in initView,
 * with the templates it was built from. initView must run before getView, applyBackground or
 * bindEvent, since it stores the view and creates the background binding. Mustache lookups check
 * the parent template before the widget's own element. layoutChildren walks the parent template's
 * children to build and attach child widgets.
 */
package com.dorrobex.mix.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.ViewBuilder;
import com.dorrobex.mix.core.exception.ValidationException;
import com.dorrobex.mix.core.style2.BackgroundStyle;
import com.dorrobex.mix.core.delivery.DefaultDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.template.MustacheText;
import com.dorrobex.mix.core.ui.root.RootLayoutManager;
import com.dorrobex.mix.core.util.JsonSource;
import com.dorrobex.mix.util.LogUtil;

import java.util.List;

public abstract class Widget<T extends View> {
    private T view;
    private BackgroundBinding binding;
    private AdapterTemplate element;
    private AdapterTemplate parentTemplate;

    public abstract String getTagName();

    protected abstract T createView(Context activity);

    public final T initView(Context activity) {
        final T createdView = this.createView(activity);
        if (createdView == null) {
            // A subclass returning null is rejected here, before any state changes.
            throw new NullPointerException("create view instance is null!!");
        }

        this.view = createdView;
        this.binding = new BackgroundBinding(view);
        return view;
    }

    public final T getView() {
        return this.view;
    }

    public boolean needsChildLayout() {
        return false;
    }

    public boolean isContainer() {
        return false;
    }

    public boolean isRootElement() {
        return false;
    }

    /**
     * Without a bound element, mustache values are ignored.
     */
    public void setMustacheValue(String value) {
        if (element != null) {
            element.handleMustache(value);
        }
    }

    public CharSequence getText() {
        return null != element ? element.getText() : null;
    }

    public void onTemplateBound(final AdapterTemplate element) {

    }

    public void setParentTemplate(AdapterTemplate parent) {
        this.parentTemplate = parent;
    }

    public void setElement(final AdapterTemplate element) {
        this.element = element;
    }

    public AdapterTemplate getElement() {
        return this.element;
    }

    public MustacheText resolveMustache(String name) {
        MustacheText value = null;
        // A name defined in both templates resolves to the parent template's value; the element is
        // consulted only when the parent has none.
        if (parentTemplate != null) {
            value = parentTemplate.findMustache(name);
        }

        if (value == null) {
            value = null == element ? null : element.findMustache(name);
        }

        return value;
    }

    public void applyBackground(Drawable bgDrawable, BackgroundStyle background) {
        binding.applyBackground(bgDrawable, background);
    }

    /**
     * Shared by all widgets that do not override getStyle.
     */
    private static final DefaultDelivery defaultStyle = new DefaultDelivery();

    public ViewDelivery getStyle() {
        return defaultStyle;
    }

    /**
     * The base implementation ignores every style name and value.
     */
    public void applyStyle(LayoutBuilder layout, String name, Object value) {

    }


    /**
     * Only widgets given a parent template lay out children; each child gets its own
     * LayoutBuilder.
     */
    public void layoutChildren(ViewBuilder builder, JsonSource values, RootLayoutManager root) {
        if (parentTemplate != null) {
            List<AdapterTemplate> children = parentTemplate.getChildren();
            if (children == null || children.isEmpty()) {
                return;
            }

            for (AdapterTemplate tree : children) {
                try {
                    // Each child gets a fresh LayoutBuilder, which is passed to createWidget and
                    // then to addChild for that child.
                    final LayoutBuilder layouter = new LayoutBuilder();
                    final Widget<?> child = builder.createWidget(
                            root.getScriptContext(), root, tree, this, layouter);
                    LogUtil.info("ViewManager initBlock view: " + child);
                    // Null children are logged but not attached.
                    if (child != null) {
                        // The cast requires this widget's view to be a ViewGroup whenever a child
                        // is attached.
                        ViewBuilder.addChild((ViewGroup) this.getView(), child.getView(), layouter);
                    }
                } catch (ValidationException e) {
                    // A failing child is skipped and the loop continues with the next one.
                    e.printStackTrace();
                }
            }
        }
    }

    public void bindEvent(final ScriptHost scriptContext, String attributeName, final String actionFun) {
        T content = getView();
        switch (attributeName) {
            // Only tap events are wired, and the bind and catch variants behave the same, firing
            // actionFun with a null argument. Any other attribute is ignored.
            case "bindtap":
            case "catchtap":
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scriptContext.fireEvent(actionFun, null);
                    }
                });
                break;
            default:
                break;
        }
    }
}
