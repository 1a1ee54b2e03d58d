package com.dorrobex.mix.core.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.style2.Length;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that pages are laid out for, and the parsing of CSS values against it. Until
 * {@link #init(Context)} runs, a density of 1 and a screen 750 pixels wide are assumed.
 */
public final class Environment {

	/**
	 * These are fallbacks until init runs. With density 1 and width 750, one px and one rpx are
	 * both one device pixel.
	 */
	private static float density = 1f;
	private static int screenWidth = 750;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
	}

	/** CSS pixels to device pixels. */
	public static int toDeviceSize(float px) {
		return Math.round(px * density);
	}

	/** rpx to device pixels: the screen is 750rpx wide. */
	public static int rpxToDeviceSize(float rpx) {
		// On a screen 1080 pixels wide, 100rpx is round(100 * 1080 / 750) = 144 device pixels.
		return Math.round(rpx * screenWidth / 750f);
	}

	/** Device pixels to CSS pixels. */
	public static float fromDeviceSize(int size) {
		return size / density;
	}

	/**
	 * Despite the parameter name, this is the same density scaling as toDeviceSize.
	 */
	public static int toPixels(float dp) {
		return toDeviceSize(dp);
	}

	/** A unitless length such as a line-height of 1.5 is a multiple of the font size. */
	public static int toPixels(float value, int fontSize) {
		// A line-height of 1.5 with a 16-pixel font gives 24.
		return Math.round(value * fontSize);
	}

	public static boolean isEmpty(CharSequence value) {
		return value == null || value.length() == 0;
	}

	/**
	 * px, rpx, em, %, pt, mm, auto or a unitless number.
	 */
	public static Length parseLength(String value) throws WrappedException {
		// Lower-casing first makes the unit checks case-insensitive. The value must not be null.
		String v = value.trim().toLowerCase();
		if ("auto".equals(v)) {
			return Length.AUTO;
		}
		try {
			// rpx is tested before px because it also ends in px.
			if (v.endsWith("rpx")) {
				return new Length(Float.parseFloat(v.substring(0, v.length() - 3)), 3);
			} else if (v.endsWith("px")) {
				return new Length(Float.parseFloat(v.substring(0, v.length() - 2)), 0);
			} else if (v.endsWith("em")) {
				return new Length(Float.parseFloat(v.substring(0, v.length() - 2)), 4);
			} else if (v.endsWith("pt")) {
				return new Length(Float.parseFloat(v.substring(0, v.length() - 2)), 1);
			} else if (v.endsWith("mm")) {
				return new Length(Float.parseFloat(v.substring(0, v.length() - 2)), 2);
			} else if (v.endsWith("%")) {
				// parsePercent already divides by 100, so "50%" is stored as 0.5.
				return new Length(parsePercent(v), 6);
			}
			// An empty string, or a number with an unknown unit such as "10vh", fails here and is
			// rethrown wrapped.
			return new Length(Float.parseFloat(v), -1);
		} catch (NumberFormatException e) {
			throw new WrappedException(e);
		}
	}

	/** Like {@link #parseLength(String)}, with zero for a value that is no length. */
	public static Length parseLength(Object value) {
		// A null value becomes the string "null", which fails to parse and gives ZERO.
		return toLength(String.valueOf(value));
	}

	public static Length toLength(String value) {
		try {
			return parseLength(value);
		} catch (WrappedException e) {
			return Length.ZERO;
		}
	}

	public static Length[] parseLengths(String value) {
		String[] values = splitValues(value);
		Length[] lengths = new Length[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each part falls back to ZERO on its own, so the array has one entry per split part.
			lengths[i] = toLength(values[i]);
		}
		return lengths;
	}

	/** "50%" is 0.5. */
	public static float parsePercent(String value) throws WrappedException {
		String v = value.trim();
		if (v.endsWith("%")) {
			v = v.substring(0, v.length() - 1);
		}
		try {
			return Float.parseFloat(v) / 100f;
		} catch (NumberFormatException e) {
			throw new WrappedException(e);
		}
	}

	/** A number, or a percentage as a fraction. */
	public static float parseFloat(Object value) throws WrappedException {
		if (value instanceof Number) {
			// Numbers are never divided by 100; only strings ending in % are.
			return ((Number) value).floatValue();
		}
		String v = String.valueOf(value).trim();
		if (v.endsWith("%")) {
			return parsePercent(v);
		}
		try {
			return Float.parseFloat(v);
		} catch (NumberFormatException e) {
			throw new WrappedException(e);
		}
	}

	public static int parseInt(String value) throws WrappedException {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new WrappedException(e);
		}
	}

	public static int toInt(Object value) throws WrappedException {
		if (value instanceof Number) {
			// intValue truncates, so 2.9 gives 2.
			return ((Number) value).intValue();
		}
		// A string must be an integer: "2.5" throws.
		return parseInt(String.valueOf(value));
	}

	public static boolean isColor(String value) {
		try {
			parseColor(value);
			return true;
		} catch (WrappedException e) {
			return false;
		}
	}

	/**
	 * #rgb, #rrggbb, #aarrggbb, rgb(r, g, b), rgba(r, g, b, a) or a colour name.
	 */
	public static int parseColor(Object value) throws WrappedException {
		String v = String.valueOf(value).trim().toLowerCase();
		try {
			if (v.startsWith("#") && v.length() == 4) {
				// #abc expands to #aabbcc.
				v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
			} else if (v.startsWith("rgb") && v.endsWith(")")) {
				// rgb( and rgba( share this branch, and anything before the parenthesis is
				// ignored.
				String[] parts = v.substring(v.indexOf('(') + 1, v.length() - 1).split(",");
				if (parts.length < 3) {
					throw new WrappedException("bad color: " + value);
				}
				// A fourth part is an alpha of 0..1 scaled to 0..255, so 0.5 gives 128.
				int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
				return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
						Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			} else if ("transparent".equals(v)) {
				return Color.TRANSPARENT;
			}
			return Color.parseColor(v);
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			// This also catches NumberFormatException from the rgb parts and unknown colour names
			// from Color.parseColor, since both are IllegalArgumentExceptions.
			throw new WrappedException(e);
		}
	}

	/**
	 * Splits on white space outside parentheses, so "url(a b) 0 0" and "rgb(1, 2, 3) ..." keep
	 * their groups.
	 */
	public static String[] splitValues(String value) {
		List<String> values = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		int depth = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			}
			// "rgb(1, 2, 3) 4px" splits into "rgb(1, 2, 3)" and "4px". Runs of white space give no
			// empty parts, and depth <= 0 keeps splitting after an unmatched ')'.
			if (Character.isWhitespace(c) && depth <= 0) {
				if (current.length() > 0) {
					values.add(current.toString());
					current.setLength(0);
				}
			} else {
				current.append(c);
			}
		}
		if (current.length() > 0) {
			values.add(current.toString());
		}
		return values.toArray(new String[values.size()]);
	}

	public static String[] splitClasses(String value) {
		return splitValues(value);
	}
}
