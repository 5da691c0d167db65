package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.core.config.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A photo (or a receipt's photo or video) of an owner. Owner, kind and index name one fixed file
 * on the server's files endpoint, so a new upload replaces the old one.
 */
public class ImageInfo {
	private static final String TAG = "ImageInfo";
	private static final String PHOTO = "jpg";
	private static final String VIDEO = "mp4";

	/**
	 * The capture time in epoch milliseconds, taken from a receipt; null without one.
	 */
	public String shotTime;

	private final Context context;
	private final String ownerId;
	private final ImageKind kind;
	private final int index;
	private String url;
	private String extension = PHOTO;
	private String localPath;
	private boolean unsaved;

	public ImageInfo(Context context, String ownerId, ImageKind kind, int index) {
		this.context = context;
		this.ownerId = ownerId;
		this.kind = kind;
		this.index = index;
	}

	/**
	 * url is the photo's stored URL (null: the fixed one), or a receipt made by newImageReceipt or
	 * newVideoReceipt with ownerId as its key.
	 */
	public ImageInfo(Context context, String ownerId, ImageKind kind, int index, String url) {
		this(context, ownerId, kind, index);
		if (url != null && url.startsWith(ownerId + "_")) {
			shotTime = url.split("[_.]")[3];
			if (url.endsWith("." + VIDEO)) {
				extension = VIDEO;
			}
		} else {
			this.url = url;
		}
	}

	/**
	 * The URL of the photo of owner, kind and index on the files endpoint; extension null means
	 * "jpg".
	 */
	public static String buildPhotoUrl(String ownerId, ImageKind kind, int index, String extension) {
		return fileUrl(fileName(ownerId, kind, index, extension));
	}

	static String fileUrl(String fileName) {
		ServerConfig config = ServerConfig.getInstance();
		return config.getParseServerUrl() + "files/" + config.getParseApplicationId() + "/" + fileName;
	}

	static String fileName(String ownerId, ImageKind kind, int index, String extension) {
		return ownerId + "_" + kind + "_" + index + "." + (extension != null ? extension : PHOTO);
	}

	/**
	 * The URL to show an image at width by height. The server keeps one size; the loader scales
	 * on decode.
	 */
	public static String getThumbnailUrl(Context context, String url, int width, int height) {
		return url;
	}

	public String getUrl(int width, int height) {
		return getThumbnailUrl(context, getOriginalUrl(), width, height);
	}

	public String getOriginalUrl() {
		if (url != null) {
			return url;
		}
		return buildPhotoUrl(ownerId, kind, index, extension);
	}

	/**
	 * The name the upload stores the file under.
	 */
	String getFileName() {
		return fileName(ownerId, kind, index, extension);
	}

	String getContentType() {
		return VIDEO.equals(extension) ? "video/mp4" : "image/jpeg";
	}

	/**
	 * The photo's file on this device: the copy taken for its upload, else the file the loader
	 * keeps it in.
	 */
	public String getLocalPath() {
		return localPath != null ? localPath : ImageLoader.cacheFile(getOriginalUrl()).getAbsolutePath();
	}

	/**
	 * Takes a copy of the file at path at once, so the capture may be deleted before the upload
	 * runs; the local path is then the copy's.
	 */
	public void setLocalPath(String path) {
		localPath = path;
		File dir = new File(context.getCacheDir(), "upload");
		dir.mkdirs();
		File copy = new File(dir, getFileName());
		try (InputStream in = new FileInputStream(path);
				OutputStream out = new FileOutputStream(copy)) {
			ImageLoader.copy(in, out);
			localPath = copy.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "can't copy " + path, e);
		}
	}

	/**
	 * Notes that saving this photo (or its owner's record) failed.
	 */
	public void markUnsaved() {
		unsaved = true;
	}

	/**
	 * Deletes the file cache of the image at url.
	 */
	public static void deleteCache(String url) {
		ImageLoader.cacheFile(url).delete();
	}

	/**
	 * A receipt for the photo taken now for key, kind and index at point (may be null):
	 * key_kind_index_time[_latitudeE6_longitudeE6].jpg
	 */
	public static String newImageReceipt(String key, ImageKind kind, int index, GeoPoint point) {
		return newReceipt(key, kind, index, point, PHOTO);
	}

	/**
	 * The same for a video: the receipt ends in ".mp4".
	 */
	public static String newVideoReceipt(String key, ImageKind kind, int index, GeoPoint point) {
		return newReceipt(key, kind, index, point, VIDEO);
	}

	private static String newReceipt(String key, ImageKind kind, int index, GeoPoint point,
			String extension) {
		StringBuilder receipt = new StringBuilder(key).append('_').append(kind).append('_')
				.append(index).append('_').append(System.currentTimeMillis());
		if (point != null) {
			receipt.append('_').append(point.getLatitudeE6()).append('_')
					.append(point.getLongitudeE6());
		}
		return receipt.append('.').append(extension).toString();
	}
}
