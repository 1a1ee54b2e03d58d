/*
 * Attribute names starting with bind or catch count as events.
 */
package com.dorrobex.mix.core.view;

public final class EventAttributes {
	public static boolean isEventAttribute(String name) {
		return name.startsWith("bind") || name.startsWith("catch");
	}
}
