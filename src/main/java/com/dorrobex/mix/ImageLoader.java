package com.dorrobex.mix;

import com.dorrobex.mix.core.ImageFetcher;

/**
 * Loads the images that pages name and the module cannot decode itself.
 */
public abstract class ImageLoader implements ImageFetcher {
}
