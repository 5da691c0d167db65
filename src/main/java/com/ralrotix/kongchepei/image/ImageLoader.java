package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into ImageViews off the main thread, through a memory cache and a file
 * cache (one file per URL). An image is decoded to the size its view is laid out at.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static final ExecutorService sWorkers = Executors.newFixedThreadPool(3);
	private static File sCacheDir;

	/**
	 * While true (the caller shows a preview), loads show the default image they are given while
	 * they run, in place of the placeholder.
	 */
	public boolean placeholderShown = false;

	final Handler mainHandler = new Handler(Looper.getMainLooper());
	final BitmapCache memoryCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
	/** The image each view waits for; a reused view takes only its latest. */
	final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private final Resources resources;
	private Bitmap placeholder;
	private boolean placeholderVisible = true;

	public ImageLoader(Context context) {
		resources = context.getResources();
		sCacheDir = new File(context.getCacheDir(), "images");
	}

	/**
	 * The image views show while theirs loads, and keep when it fails; may be null.
	 */
	public Bitmap getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(int drawableRes) {
		placeholder = BitmapFactory.decodeResource(resources, drawableRes);
	}

	/**
	 * Whether loads put the placeholder into their view while they run.
	 */
	public void setPlaceholderVisible(boolean visible) {
		placeholderVisible = visible;
	}

	public void load(String url, ImageView view) {
		load(url, view, 0);
	}

	/**
	 * Shows the image at url in view; defaultRes (0: none) is shown when it can't be loaded.
	 */
	public void load(String url, ImageView view, int defaultRes) {
		int pixels = boundOf(view);
		String key = url + "#" + pixels;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			pending.remove(view);
			view.setImageBitmap(bitmap);
			return;
		}
		pending.put(view, key);
		if (placeholderShown && defaultRes != 0) {
			view.setImageResource(defaultRes);
		} else if (placeholderVisible && placeholder != null) {
			view.setImageBitmap(placeholder);
		}
		sWorkers.execute(new ImageLoadTask(this, url, key, pixels, view, defaultRes));
	}

	/**
	 * Drops the image at url from the memory cache.
	 */
	public void evict(String url) {
		for (String key : memoryCache.snapshot().keySet()) {
			if (key.startsWith(url + "#")) {
				memoryCache.remove(key);
			}
		}
	}

	// The longer edge of the view's laid out size, or BitmapSize.Little when it has none
	private static int boundOf(ImageView view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null && params.width > 0 && params.height > 0) {
			return Math.max(params.width, params.height);
		}
		return BitmapSize.Little.pixels;
	}

	/**
	 * Runs on a worker: the image from the file cache, downloaded first when it isn't there;
	 * null when it can't be had.
	 */
	static Bitmap fetch(String url, int pixels) {
		File file = cacheFile(url);
		if (!file.exists()) {
			try {
				download(url, file);
			} catch (IOException e) {
				Log.w(TAG, "can't load " + url + ": " + e);
				return null;
			}
		}
		return BitmapDecoder.decode(file.getAbsolutePath(), pixels);
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			sCacheDir.mkdirs();
			File part = File.createTempFile("load", null, sCacheDir);
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part)) {
				copy(in, out);
			}
			if (!part.renameTo(file)) {
				part.delete();
			}
		} finally {
			connection.disconnect();
		}
	}

	static File cacheFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(sCacheDir, String.format("%032x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
