/*
 * Builds the nodes of a template tree. Constructors register each node with a StyleTable that
 * every child inherits from its parent. setAttribute sends values into that table and also records
 * the order attribute. addText splits incoming text into plain text or compiled mustache
 * fragments. Order values clear the parent's sorted flag, and getChildren and getChild sort before
 * they return. Plain text only reaches the table when flushText is called.
 */
package com.dorrobex.mix.core.template;

import com.dorrobex.mix.core.Logger;
import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.style2.StyleTable;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Node of the parsed template tree. Attribute values are stored in the shared StyleTable, not on
 * the node. Children keep insertion order until one carries an order attribute; they are then
 * sorted lazily on the next read.
 */
public final class AdapterTemplate implements StyleTable.Positioned, Element {

	/**
	 * A stateless comparator, shared by every node for sorting its children.
	 */
	private static final OrderComparator ORDER_COMPARATOR = new OrderComparator();

	private String tag;
	private StyleTable layout;
	private AdapterTemplate parent;
	private LinkedList<AdapterTemplate> children;

	private List<TemplateOperator> operators;
	private List<MustacheText> mustaches;

	private int depth;
	private int index;
	private int position;

	private StringBuilder text = null;
	private String id = null;
	private String name = null;
	private String[] classes = null;
	/**
	 * -1 means no order was given; such children sort ahead of any child with a non-negative
	 * order.
	 */
	private int order = -1;
	/**
	 * Becomes false when an ordered child is added or a child's order is set, and becomes true
	 * again only in sort().
	 */
	private boolean sorted = true;

	@Override
	public Element getParent() {
		return getParentElement();
	}

	private AdapterTemplate(StyleTable layout, String tag, AdapterTemplate parent,
			int depth, int siblingIndex) {
		this.layout = layout;
		this.tag = tag;
		this.depth = depth;
		this.parent = parent;
		this.index = siblingIndex;
		this.children = new LinkedList<AdapterTemplate>();
		this.operators = new ArrayList<TemplateOperator>();
		this.mustaches = new ArrayList<MustacheText>();

		// Every node, whether root or child, is registered with the style table as it is
		// constructed.
		layout.allocate(this);
	}

	public AdapterTemplate(StyleTable layout, AdapterTemplate parent, int depth,
			int siblingIndex) {
		this(layout, null, parent, depth, siblingIndex);
	}

	/**
	 * Inherits the parent's style table and sits one level deeper, but it does not add itself to
	 * the parent; addChild must still be called.
	 */
	public AdapterTemplate(AdapterTemplate parent, String tag, int siblingIndex) {
		this(parent.layout, tag, parent, parent.depth + 1, siblingIndex);
	}

	public void setAttribute(String key, Object value) {
		// The key is matched ignoring case, so "Order" and "ORDER" also set the order.
		if ("order".equalsIgnoreCase(key)) {
			try {
				order = Environment.toInt(value);
				// Setting order to -1 leaves the parent's flag alone, so a child set to 3 and then
				// to -1 keeps the parent unsorted.
				if (parent != null && order != -1) {
					parent.markUnsorted();
				}
			} catch (IllegalArgumentException e) {
				Logger.logWarn(
						Logger.TAG_DOM,
						"Wrong when read order, expecting integer while actual is "
								+ value + ", " + value.getClass().toString());
			} catch (WrappedException e) {
				e.printStackTrace();
			}
		}

		// The raw value is stored in the table even when it could not be read as an integer, in
		// which case the order keeps its earlier value.
		layout.put(this, key, value);
	}

	private void markUnsorted() {
		if (sorted) {
			sorted = false;
		}
	}

	public void addChild(AdapterTemplate node) {
		// A child whose order is set after it was added reaches this flag through markUnsorted
		// instead.
		if (node.order != -1 && sorted) {
			sorted = false;
		}
		children.add(node);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public void addText(String text) {
		// Text containing "{{" is trimmed and compiled as a mustache and never joins the plain
		// text buffer; for example, " {{a}} " becomes the mustache "{{a}}".
		if (containsMustache(text)) {
			String tmpl = text.trim();
			addMustache(MustacheText.create(tmpl));
			LogUtil.debug("MustacheTmpl: " + tmpl);
		} else {
			if (text != null) {
				if (null == this.text) {
					this.text = new StringBuilder(text);
				} else {
					this.text.append(text);
				}
			}
		}
	}

	public void handleMustache(String text) {

	}

	public List<AdapterTemplate> getChildren() {
		// Returns the live list, sorted first if needed.
		sort();
		return children;
	}

	public AdapterTemplate getChild(int location) {
		sort();
		return children.get(location);
	}

	private void sort() {
		if (!sorted) {
			// Collections.sort is stable, so children with equal order keep their insertion order;
			// for example, orders 2, -1, 0 become -1, 0, 2.
			Collections.sort(children, ORDER_COMPARATOR);
			sorted = true;
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	public String getText() {
		return text != null ? text.toString() : null;
	}

	public void setTag(String type) {
		this.tag = type;
	}

	public void flushText() {
		// Does nothing when only mustache text, or no text, was added.
		if (text != null) {
			layout.put(this, "text", text);
		}
	}

	public AdapterTemplate getParentElement() {
		return parent;
	}

	@Override
	public boolean hasClasses() {
		return classes != null && classes.length > 0;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int pos) {
		position = pos;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addOperator(TemplateOperator op) {
		operators.add(op);
	}

	/**
	 * The condition of this node's wx: operator with the given key, or null when it has none.
	 */
	public String getOperator(String key) {
		// When several operators share a key, the first one added wins.
		for (TemplateOperator op : operators) {
			if (op.key.equals(key)) {
				return op.condition;
			}
		}
		return null;
	}

	public void addMustache(MustacheText text) {
		mustaches.add(text);
	}

	public MustacheText findMustache(String text) {
		for (MustacheText mustache : mustaches) {
			if (mustache.containsText(text)) {
				return mustache;
			}
		}
		return null;
	}

	// 样式
	@Override
	public String[] getClasses() {
		return classes;
	}

	public void setClasses(String[] clazz) {
		classes = clazz;
	}

	private boolean containsMustache(String text) {
		return text != null && text.contains("{{");
	}

	@Override
	public String toString() {
		String label = name != null ? name : "";

		// For example, a node named "btn" at index 2 with no order gives "btn@2:-1, ".
		label += "@" + index + ":" + order + ", ";

		String attrs = text == null ? "" : ", text=" + text;
		return ("[" + label + tag + ", " + "attrs=" + this.layout
				.describe(this) + attrs + ", children=" + children.size())
				+ "]";
	}

	private static class OrderComparator implements Comparator<AdapterTemplate> {

		@Override
		public int compare(AdapterTemplate object1, AdapterTemplate object2) {
			return compareOrder(object1, object2);
		}

		public int compareOrder(AdapterTemplate obj1, AdapterTemplate obj2) {
			return obj1.order - obj2.order;
		}
	}
}
