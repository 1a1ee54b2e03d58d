/*
 * Classifies tag names using two sets filled once in the static block, one for form controls and
 * one for containers, plus a single check for "block". Nothing changes the sets after class
 * loading, so lookups only read them.
 */
package com.dorrobex.mix.core;

import java.util.HashSet;
import java.util.Set;

public final class HtmlTags {
	
	private static final Set<String> formTags = new HashSet<String>(7);
	
	private static final Set<String> containerTags;
	
	static {
		formTags.add("input");
		formTags.add("text");
		formTags.add("button");
		formTags.add("checkbox");
		formTags.add("radio");
		formTags.add("switch");
		
		containerTags = new HashSet<String>(7);
		
		containerTags.add("view");
		containerTags.add("swiper");
		containerTags.add("scroll-view");
		containerTags.add("cover-view");
		containerTags.add("checkbox-group");
		containerTags.add("form");
		containerTags.add("picker-view");
		containerTags.add("radio-group");
		containerTags.add("navigator");
	}

	public static boolean isFormControl(String tag) {
		 if (tag == null) {
			 return true;
		 }
		 // The tag is lowercased first, so "Input" counts as a form control; isContainer does no
		 // such folding, so "View" is not a container.
		 return formTags.contains(tag.toLowerCase());
	}
	
	public static boolean isContainer(String tag) {
		return tag != null && containerTags.contains(tag);
	}
	
	public static boolean isBlock(String tag) {
		return "block".equals(tag);
	}
}
