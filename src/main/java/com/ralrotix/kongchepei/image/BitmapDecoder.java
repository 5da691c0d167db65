package com.ralrotix.kongchepei.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down by a power of two.
 */
public class BitmapDecoder {

	/**
	 * The image at path, halved as long as its longer edge stays at least size; null when the
	 * file can't be decoded.
	 */
	public static Bitmap decode(String path, BitmapSize size) {
		return decode(path, size.pixels);
	}

	static Bitmap decode(String path, int pixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= pixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
