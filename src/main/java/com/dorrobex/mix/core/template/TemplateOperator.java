/*
 * Names the wx operator keys and the condition string each key carries. create maps a key to a new
 * operator, and AdapterTemplate later finds an operator's condition by its key.
 */
package com.dorrobex.mix.core.template;

public class TemplateOperator {

	/**
	 * Java already interns string literals, so intern() here returns that same instance;
	 * comparisons below still use equals.
	 */
	public static final String WX_PREFIX = "wx".intern();

	// WXML标签属性
	public static final String FOR = "for".intern();
	public static final String IF = "if".intern();
	public static final String ELIF = "elif".intern();
	public static final String ELSE = "else".intern();
	// WXML标签循环变量
	public static final String FOR_INDEX = "for-index".intern();
	public static final String FOR_ITEM = "for-item".intern();

	/**
	 * <pre>在 wx:for 中使用以下语法指定整个数组中遍历出来的每一项的变量名字：
	<view wx:for="{{array}}" wx:for-item="myItem">
	 {{index}}: {{myItem.msg}}
	</view>
	index 是默认的数组 Index 变量名，myItem 由属性 wx:for-item 指定即可。
 	</pre>
	 */

	final String key;
	/**
	 * Holds the operator's value string, which is passed through as given.
	 */
	final String condition;

	public TemplateOperator(String key, String condition) {
		this.key = key;
		this.condition = condition;
	}

	public static boolean isWxPrefix(String str) {
		// Only the exact, case-sensitive prefix "wx" matches; null gives false.
		return str != null && WX_PREFIX.equals(str);
	}

	public static TemplateOperator newFor(String cond) {
		return new TemplateOperator(FOR, cond);
	}

	public static TemplateOperator newIf(String cond) {
		return new TemplateOperator(IF, cond);
	}

	public static TemplateOperator newElif(String cond) {
		return new TemplateOperator(ELIF, cond);
	}

	public static TemplateOperator newElse(String cond) {
		return new TemplateOperator(ELSE, cond);
	}

	public static TemplateOperator newForIndex(String cond) {
		return new TemplateOperator(FOR_INDEX, cond);
	}

	public static TemplateOperator newForItem(String cond) {
		return new TemplateOperator(FOR_ITEM, cond);
	}

	/**
	 * Returns null for any key that is not one of the six constants, for example "For" or "key".
	 * The comparison is case-sensitive.
	 */
	public static TemplateOperator create(String key, String cond) {
		TemplateOperator operator = null;

		if (FOR.equals(key)) {
			operator = newFor(cond);
		} else if (IF.equals(key)) {
			operator = newIf(cond);
		} else if (ELIF.equals(key)) {
			operator = newElif(cond);
		} else if (ELSE.equals(key)) {
			operator = newElse(cond);
		} else if (FOR_INDEX.equals(key)) {
			operator = newForIndex(cond);
		} else if (FOR_ITEM.equals(key)) {
			operator = newForItem(cond);
		}

		return operator;
	}

	@Override
	public String toString() {
		return "Operator: " + key + "=" + condition;
	}
}
