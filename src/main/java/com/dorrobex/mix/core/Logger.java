package com.dorrobex.mix.core;

import com.dorrobex.mix.util.LogUtil;

/**
 * 日志记录器
 *
 *
 */
public final class Logger {

	public static final int TAG_LAYOUT = 0;
	public static final int TAG_ATTR_SET = 1;
	public static final int TAG_SCRIPT = 2;
	public static final int TAG_THREAD_MODEL = 3;
	public static final int TAG_LEXER = 4;
	public static final int TAG_PARSER = 5;
	public static final int TAG_CSSPARSER = 6;
	public static final int TAG_DOM = 7;
	public static final int TAG_STYLE = 8;
	public static final int TAG_UTILS = 9;
	public static final int TAG_PERFORMANCE = 10;

	/**
	 * Index order must match the TAG constants, since tags index this array directly.
	 */
	private static final String[] tagNames = { "layout > ", "attrs_set > ", "script > ",
			"process_thread > ", "lexer > ", "parser > ", "css_parser > ", "dom > ","style > ", "utils > ", "performance > "};

	/**
	 * Bit mask of enabled tags; only debug output is filtered, and warn, info and error always
	 * log.
	 */
	private static int enabledTags = 0;

	/**
	 * 记录调试信息并打印出来
	 *
	 * @param tag 信息标签类别
	 * @param msg 信息内容
	 */
	public static void logDebug(int tag, String msg) {
		// A tag is enabled when its bit is set, so tag values must stay below 32.
		if ((enabledTags & (1 << tag)) != 0) {
			LogUtil.debug(tagNames[tag] + " " + msg);
		}
	}

	/**
	 * 记录警告信息
	 * @param tag 信息标签类别
	 * @param msg 信息内容
	 */
	public static void logWarn(int tag, String msg) {
		LogUtil.warn(tagNames[tag] + " " + msg);

	}

	/**
	 * 记录详细信息
 	 * @param tag 信息标签类别
	 * @param msg 信息内容
	 */
	public static void logInfo(int tag, String msg) {
		LogUtil.info(tagNames[tag] + " " + msg);

	}

	/**
	 * 记录错误信息
	 * @param tag 信息标签类别
	 * @param msg 信息内容
	 */
	public static void logError(int tag, String msg) {
		LogUtil.error(tagNames[tag] + " " + msg);

	}

	/**
	 * 激活指定标签类别的调试日志
	 */
	public static void enableTag(int tag) {
		enabledTags |= (1 << tag);
	}

}
