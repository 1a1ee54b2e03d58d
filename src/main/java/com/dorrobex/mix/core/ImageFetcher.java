package com.dorrobex.mix.core;

import com.dorrobex.mix.core.view.BitmapApplier;

/**
 * 用于图片下载器接口
 * 
 */
public interface ImageFetcher {
	/**
	 * 下载指定链接的图片
	 */
	void loadImage(String url, BitmapApplier applier);
}
