package com.ralrotix.kongchepei.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The loader's memory cache, sized in bytes.
 */
class BitmapCache extends LruCache<String, Bitmap> {
	BitmapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
