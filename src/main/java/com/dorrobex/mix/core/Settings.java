/*
 * Holds SDK configuration built through SettingsBuilder: an image fetcher that decodes locally
 * before delegating, a link handler that falls back to a VIEW intent, and an error handler that
 * MixSdk.init passes to ScriptQueue through applyHandlers. Both default objects are static
 * singletons, so every Settings instance shares the same fetcher and listener, and the latest
 * setter wins.
 */
package com.dorrobex.mix.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dorrobex.mix.core.queue.ScriptQueue;
import com.dorrobex.mix.core.util.ResourceUtils;
import com.dorrobex.mix.core.view.BitmapApplier;
import com.dorrobex.mix.util.LogUtil;

/**
 * SDK配置类，请以SettingsBuilder为入口进行配置
 * 
 */
public class Settings {

	private DefaultImageFetcher imageFetcher = DefaultImageFetcher.INSTANCE;
	private DefaultLinkHandler listener = DefaultLinkHandler.INSTANCE;
	private ErrorHandler errorHandler;

	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	public void setImageFetcher(ImageFetcher bitmapFetcher) {
		// Replaces only the fallback fetcher inside the default one; local decoding is still tried
		// first.
		imageFetcher.setFetcher(bitmapFetcher);
	}

	private static final class DefaultImageFetcher implements ImageFetcher {
		static DefaultImageFetcher INSTANCE = new DefaultImageFetcher();
		private ImageFetcher fetcher;

		public void setFetcher(ImageFetcher fetcher) {
			this.fetcher = fetcher;
		}

		@Override
		public void loadImage(String src, BitmapApplier applier) {
			Bitmap bitmap = ResourceUtils.decodeBitmap(src);
			// When local decoding fails and no external fetcher is set, the applier is never
			// called.
			if (bitmap != null) {
				applier.apply(bitmap);
			} else {
				// 交给外部设置的图片下载器
				if (fetcher != null) {
					fetcher.loadImage(src, applier);
				}
			}
		}
	}

	/**
	 * 默认打开其他Activity
	 * 
	 * 
	 */
	private static final class DefaultLinkHandler implements ElementFilter {

		static final DefaultLinkHandler INSTANCE = new DefaultLinkHandler();
		private ElementFilter listener;

		public void setListener(ElementFilter listener) {
			this.listener = listener;
		}

		@Override
		public boolean accept(String uri, View v) {
			// A custom listener that returns true handles the link itself; otherwise, or when none
			// is set, the URI is opened with a VIEW intent, and a missing activity is only logged.
			if (listener == null || !listener.accept(uri, v)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(uri);
				intent.setData(content_url);
				try {
					v.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtil.warn("no activity opens " + uri);
				}
			}
			// Always reports the link as handled, whatever the listener or the intent did.
			return true;
		}
	}

	public static class SettingsBuilder {
		private Settings settings;

		public SettingsBuilder() {
			settings = new Settings();
		}

		public SettingsBuilder setListener(ElementFilter listener) {
			// Null arguments to this method and setErrorHandler are ignored and leave the current
			// value.
			if (listener != null) {
				settings.listener.setListener(listener);
			}
			return this;
		}

		public SettingsBuilder setErrorHandler(ErrorHandler scriptCallback) {
			if (scriptCallback != null) {
				settings.errorHandler = scriptCallback;
			}
			return this;
		}

		public Settings build() {
			return settings;
		}
	}

	public ElementFilter getListener() {
		return listener;
	}

	void applyHandlers() {
		ScriptQueue.setErrorCallback(errorHandler);
	}

	public static void enableVerboseLogs() {
		Logger.enableTag(Logger.TAG_LEXER);
		Logger.enableTag(Logger.TAG_PARSER);
		Logger.enableTag(Logger.TAG_CSSPARSER);
	}

	public static void enableBasicLogs() {
		Logger.enableTag(Logger.TAG_LAYOUT);
		Logger.enableTag(Logger.TAG_STYLE);
		Logger.enableTag(Logger.TAG_THREAD_MODEL);
	}
}
