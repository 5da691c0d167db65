/*
 * Worker job queued by ImageLoader.load: fetches one image at the view's bound, then posts the
 * result to the main looper as an ImageShowTask.
 */
package com.ralrotix.kongchepei.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Fetches one image on a worker and hands it to the main thread.
 */
class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final String key;
	final int pixels;
	final ImageView view;
	final int defaultRes;

	ImageLoadTask(ImageLoader loader, String url, String key, int pixels, ImageView view,
			int defaultRes) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		this.pixels = pixels;
		this.view = view;
		this.defaultRes = defaultRes;
	}

	@Override
	public void run() {
		// A null result from a failed fetch or decode is still posted, so the view can get
		// defaultRes.
		Bitmap bitmap = ImageLoader.fetch(url, pixels);
		loader.mainHandler.post(new ImageShowTask(loader, key, view, bitmap, defaultRes));
	}
}
