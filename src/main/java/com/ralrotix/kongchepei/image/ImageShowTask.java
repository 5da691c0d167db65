package com.ralrotix.kongchepei.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * On the main thread: caches a fetched image and shows it, or the default image when it is null,
 * unless the view waits for another image by now.
 */
class ImageShowTask implements Runnable {
	final ImageLoader loader;
	final String key;
	final ImageView view;
	final Bitmap bitmap;
	final int defaultRes;

	ImageShowTask(ImageLoader loader, String key, ImageView view, Bitmap bitmap, int defaultRes) {
		this.loader = loader;
		this.key = key;
		this.view = view;
		this.bitmap = bitmap;
		this.defaultRes = defaultRes;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			loader.memoryCache.put(key, bitmap);
		}
		if (!key.equals(loader.pending.get(view))) {
			return;
		}
		loader.pending.remove(view);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
	}
}
