/*
 * Entry point of the SDK: init stores the Application and Settings and sets up the environment,
 * getInstance lazily builds one shared instance, and createView turns a page source into a
 * ViewContext. The constructor starts the page and script queues, so they start on the first
 * getInstance call after init rather than inside init itself.
 */
package com.dorrobex.mix.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.core.queue.PageQueue;
import com.dorrobex.mix.core.queue.ScriptQueue;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.util.PageSource;

/**
 * SDK入口类
 * <p>
 * 应用一般仅需要获取一次存活的单例
 * </p>
 * 
 */

public final class MixSdk {
	private static Settings settings;
	private static volatile boolean initialized = false;
	private static MixSdk instance = null;

	private MixSdk() {
		PageQueue.start();
		ScriptQueue.initHandler(false);
	}

	/**
	 * SDK初始化
	 */
	public static void init(Application application, Settings settings) {
		// The context and environment are set before the settings check, so a null settings still
		// leaves them registered when the exception is thrown.
		AppContextHolder.setApplication(application);
		initResources(application);
		if (settings == null)
			throw new IllegalArgumentException("settings can't be null!");
		MixSdk.settings = settings;
		MixSdk.settings.applyHandlers();
		initialized = true;
	}

	private static void initResources(Context context) {
		Environment.init(context);
	}

	/**
	 * 获取SDK单例
	 * 
	 * @return 如果过没调用{@link #init(Application, Settings)}
	 *         会抛出IllegalStateException
	 */
	public static MixSdk getInstance() {
		if (!initialized)
			throw new IllegalStateException("You must call init() first");
		if (instance == null) {
			synchronized (MixSdk.class) {
				if (instance == null) {
					instance = new MixSdk();
				}
			}
		}
		return instance;
	}

	/**
	 * 通过源数据创建合适的View
	 * 
	 * @param source
	 *            源数据 {@link PageSource}
	 * @return 目标View，创建失败时返回null
	 */

	public final ViewContext createView(Activity context, PageSource source) {
		return PageInflater.createView(context, source);
	}
	
	/**
	 * settings is assigned only in init, and these static accessors read it without checking
	 * initialized.
	 */
	public static ImageFetcher getImageFetcher() {
		return settings.getImageFetcher();
	}

	public static void setImageFetcher(ImageFetcher bitmapFetcher) {
		settings.setImageFetcher(bitmapFetcher);
	}
	
	public static ElementFilter getListener() {
		return settings.getListener();
	}
}
