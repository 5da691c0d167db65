/*
 * Binds one ImageView to either a freshly captured photo file or a remote image described by an
 * ImageInfo, and starts the upload of a capture. setCaptureFile stores the capture, rewrites it as
 * a downsampled JPEG and shows that as the thumbnail. While the capture file exists it takes
 * precedence over the ImageInfo in showImageInfo, showImageInfoAt and onClick. uploadImage records
 * the capture path in the new ImageInfo, evicts the old image's cached URLs and starts an
 * UploadTask. Clicks open a preview dialog, or call AppStateHolder.showImage when AppConfig.debug
 * is set; the dialog's dismiss listeners recycle the decoded bitmap or reset the loader's
 * placeholderShown flag.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.image.BitmapDecoder;
import com.ralrotix.kongchepei.image.BitmapSize;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageLoader;
import com.ralrotix.kongchepei.image.OperationCallback;
import com.ralrotix.kongchepei.image.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUploadWatcher implements OnClickListener {

	/**
	 * Bitmap decoded from the capture; it is recycled here before being replaced and by
	 * recycleThumbnail.
	 */
	private Bitmap thumbnail;
	private ImageInfo imageInfo;
	/**
	 * Requested thumbnail size passed to ImageInfo.getUrl; the three-argument constructor leaves
	 * both at 0.
	 */
	private int thumbWidth = 0;
	private int thumbHeight = 0;
	/**
	 * Photo file for the current capture; hasCapture treats both null and a deleted file as no
	 * capture.
	 */
	private File captureFile;

	/**
	 * Package-visible so ResetOnDismiss can clear its placeholderShown flag.
	 */
	final ImageLoader imageLoader;

	private final Context context;
	private final ImageView imageView;

	public ImageUploadWatcher(final Context context,
			final ImageView imageView, final ImageLoader imageLoader) {
		this.context = context;
		this.imageView = imageView;
		this.imageLoader = imageLoader;

		// The loader's placeholder is shown at once, before showImageInfo loads anything.
		if (this.imageLoader.getPlaceholder() != null) {
			this.imageView.setImageBitmap(this.imageLoader.getPlaceholder());
		}
		thumbWidth = 0;
		thumbHeight = 0;
	}

	public ImageUploadWatcher(final Context context,
			final ImageView imageView, final ImageLoader imageLoader,
			int thumbnailWidth, int thumbnailHeight) {
		this.context = context;
		this.imageView = imageView;
		this.imageLoader = imageLoader;

		if (this.imageLoader.getPlaceholder() != null) {
			this.imageView.setImageBitmap(this.imageLoader.getPlaceholder());
		}

		thumbWidth = thumbnailWidth;
		thumbHeight = thumbnailHeight;
	}

	// Replaces the captured file with a downsampled JPEG copy
	private boolean loadCaptureAsJpeg() {
		// Decoding uses BitmapSize.Little; if it fails, the file is deleted and false is returned,
		// so hasCapture then reports false.
		Bitmap sampled = BitmapDecoder.decode(captureFile.getAbsolutePath(),
				BitmapSize.Little);
		if (sampled != null) {
			// The old thumbnail is recycled only once a replacement has decoded, and the view is
			// pointed at the new bitmap right after.
			if (thumbnail != null) {
				thumbnail.recycle();
			}
			thumbnail = sampled;
			imageView.setImageBitmap(thumbnail);

			// The original file is deleted and recreated at the same path with quality-80 JPEG
			// data from the sampled bitmap; write errors are only printed, and true is still
			// returned.
			captureFile.delete();
			try {
				OutputStream fileOstream = new FileOutputStream(captureFile);
				sampled.compress(Bitmap.CompressFormat.JPEG, 80, fileOstream);
				fileOstream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			captureFile.delete();
			return false;
		}
	}

	/**
	 * Null when there is no capture or its file has been deleted.
	 */
	public String getCapturePath() {
		if (captureFile != null && captureFile.exists()) {
			return captureFile.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Stores the info as the view's tag, loads the remote thumbnail only when no capture is
	 * pending, then routes clicks to onClick.
	 */
	public void showImageInfo(ImageInfo info) {
		imageInfo = info;
		imageView.setTag(imageInfo);

		if (!hasCapture()) {
			imageLoader.load(imageInfo.getUrl(thumbWidth, thumbHeight),
					imageView);
		}

		imageView.setOnClickListener(this);
	}

	/**
	 * Unlike showImageInfo, nothing is loaded when the info has an empty local path; pos is passed
	 * through to the loader.
	 */
	public void showImageInfoAt(ImageInfo info, int pos) {
		imageInfo = info;
		imageView.setTag(imageInfo);

		// A pending capture takes precedence, as in showImageInfo.
		if (!hasCapture() && !TextUtils.isEmpty(imageInfo.getLocalPath())) {
			imageLoader.load(imageInfo.getUrl(thumbWidth, thumbHeight),
					imageView, pos);
		}

		imageView.setOnClickListener(this);
	}

	/**
	 * Does nothing when info is null or no capture exists.
	 */
	public void uploadImage(ImageInfo info, String name,
			OperationCallback callback) {
		if (info == null) {
			Log.e("JFUploadImageWatcher", "upload failed: mImageInfo null");
			return;
		}

		if (hasCapture()) {
			// The previous image's thumbnail URL is evicted from the loader and the disk cache,
			// and its original URL from the loader.
			ImageInfo oldInfo = imageInfo;
			if (oldInfo != null) {
				String url = oldInfo.getUrl(thumbWidth, thumbHeight);
				imageLoader.evict(url);
				ImageInfo.deleteCache(url);
				url = oldInfo.getOriginalUrl();
				imageLoader.evict(url);
			}
			imageInfo = info;
			// The capture path is copied into the new info before captureFile is cleared below;
			// after this, hasCapture returns false.
			imageInfo.setLocalPath(captureFile.getAbsolutePath());

			if (captureFile != null) {
				if (captureFile.exists()) {
					captureFile.delete();
				}
				captureFile = null;
			}

			new UploadTask(context, name, imageInfo, callback).execute(new String[0]);
		}
	}

	/**
	 * Ignores null or nonexistent files; otherwise it deletes any earlier capture file, adopts the
	 * new one and converts it with loadCaptureAsJpeg. CENTER_CROP and the click listener are set
	 * even when decoding failed.
	 */
	public void setCaptureFile(File captureResult) {
		if (captureResult == null || !captureResult.exists()) {
			Log.e("JFUploadImageWatcher", "setNewCaptureFile error!");
			return;
		}
		if (captureFile != null && captureFile.exists()) {
			captureFile.delete();
		}
		captureFile = captureResult;

		loadCaptureAsJpeg();

		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setOnClickListener(this);
	}

	public boolean hasCapture() {
		return captureFile != null && captureFile.exists();
	}

	/**
	 * True once an ImageInfo has been shown or uploaded; otherwise true only while a capture file
	 * exists.
	 */
	public boolean hasContent() {
		if (imageInfo != null) {
			return true;
		} else {
			return hasCapture();
		}
	}

	/**
	 * Performs the same cache eviction that uploadImage does for the old info; no-op before any
	 * info is set.
	 */
	public void deleteImageFiles() {
		if (imageInfo == null || imageLoader == null) {
			return;
		}

		String url = imageInfo.getUrl(thumbWidth, thumbHeight);
		imageLoader.evict(url);
		ImageInfo.deleteCache(url);

		url = imageInfo.getOriginalUrl();
		imageLoader.evict(url);
	}

	public void recycleThumbnail() {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
	}

	/**
	 * captureFile itself stays set, but hasCapture reads false afterwards because the file is
	 * gone.
	 */
	public void clear() {
		recycleThumbnail();
		if (captureFile != null && captureFile.exists()) {
			captureFile.delete();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks act only when a capture exists or the info has a non-empty local path; all others
		// are ignored.
		if (hasCapture()
				|| (imageInfo != null && !TextUtils.isEmpty(imageInfo
						.getLocalPath()))) {
			if (AppConfig.debug) {
				String url;
				if (captureFile != null && captureFile.exists()) {
					url = captureFile.getAbsolutePath();
				} else {
					url = imageInfo.getOriginalUrl();
				}
				if (!TextUtils.isEmpty(url)) {
					AppStateHolder.showImage(context, url);
				}
			} else {
				ImageView image = new ImageView(context);

				Dialog dialog = new Dialog(context, R.style.Dialog);

				// The capture is decoded at full size into a fresh bitmap, which RecycleOnDismiss
				// frees when the dialog closes; a failed decode shows nothing.
				if (captureFile != null && captureFile.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(captureFile
							.getAbsolutePath());
					if (bitmap == null) {
						return;
					}
					image.setImageBitmap(bitmap);
					dialog.setOnDismissListener(new RecycleOnDismiss(this, bitmap));
				} else {
					if (imageInfo == null) {
						return;
					}
					// placeholderShown stays true while the dialog loads the thumbnail URL, with
					// ic_refresh_inverse given to the loader; ResetOnDismiss clears it afterwards.
					imageLoader.placeholderShown = true;
					imageLoader.setPlaceholderVisible(false);
					imageLoader.load(
							imageInfo.getUrl(thumbWidth, thumbHeight), image,
							R.drawable.ic_refresh_inverse);
					dialog.setOnDismissListener(new ResetOnDismiss(this));
				}

				dialog.setContentView(image);
				dialog.show();

				image.requestFocus();
				// Touches on the image go to a ClickOnTouchListener that is given a DismissOnClick
				// for this dialog.
				image.setScaleType(ScaleType.MATRIX);
				image.setOnTouchListener(new ClickOnTouchListener(
						new DismissOnClick(this, dialog)));
			}
		}
	}
}
