package com.ralrotix.kongchepei.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.image.BitmapDecoder;
import com.ralrotix.kongchepei.image.BitmapSize;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageLoader;
import com.ralrotix.kongchepei.image.UploadManager;
import com.ralrotix.kongchepei.image.UploadTask;

import java.io.File;

/**
 * One media slot of an UploadMediaAdapter: a captured photo or video file, and the ImageInfo of
 * the slot's media on the server. A new file takes the place of the one before.
 */
public class MediaWatcher {
	final Activity activity;
	final ImageLoader imageLoader;
	final UploadManager uploadManager;
	private ImageInfo imageInfo;
	private int defaultImage;
	private File imageFile;
	private File videoFile;
	private Bitmap thumbnail;

	public MediaWatcher(Activity activity, ImageLoader imageLoader, UploadManager uploadManager) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.uploadManager = uploadManager;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	/**
	 * defaultImage is shown while the server's image loads, when it can't be had, and for a video
	 * with no frame to show.
	 */
	public void setImageInfo(ImageInfo info, int defaultImage) {
		imageInfo = info;
		this.defaultImage = defaultImage;
	}

	public void setImageFile(File file) {
		imageFile = file;
		videoFile = null;
		thumbnail = null;
	}

	public void setVideoFile(File file) {
		videoFile = file;
		imageFile = null;
		thumbnail = null;
	}

	public boolean hasImage() {
		return imageFile != null && imageFile.exists();
	}

	public boolean hasVideo() {
		return videoFile != null && videoFile.exists();
	}

	/**
	 * A video file was set, or the slot's media on the server is a video.
	 */
	public boolean isVideo() {
		return videoFile != null || (imageFile == null && imageInfo != null
				&& imageInfo.getOriginalUrl().endsWith(".mp4"));
	}

	public String getImagePath() {
		return imageFile != null ? imageFile.getAbsolutePath() : null;
	}

	public String getVideoPath() {
		return videoFile != null ? videoFile.getAbsolutePath() : null;
	}

	public void displayThumbnail(ImageView view) {
		if (thumbnail == null && hasImage()) {
			thumbnail = BitmapDecoder.decode(imageFile.getAbsolutePath(), BitmapSize.Little);
		} else if (thumbnail == null && hasVideo()) {
			thumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
					MediaStore.Images.Thumbnails.MINI_KIND);
		}
		if (thumbnail != null) {
			view.setImageBitmap(thumbnail);
		} else if (imageInfo != null && !isVideo()) {
			imageLoader.load(imageInfo.getOriginalUrl(), view, defaultImage);
		} else {
			view.setImageResource(defaultImage);
		}
	}

	/**
	 * 0: the video file is here; 2: the video is on the server, and is played from there.
	 */
	public int getVideoState() {
		return hasVideo() ? 0 : 2;
	}

	/**
	 * Opens the slot's video in the player, from the file or else from the server. The player has
	 * its own screen, so nothing loads in the cell: this returns false.
	 */
	public boolean playVideo(ProgressBar progressView, ImageView playView) {
		if (!isVideo()) {
			return false;
		}
		Uri uri = hasVideo() ? Uri.fromFile(videoFile) : Uri.parse(imageInfo.getOriginalUrl());
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4"));
		} catch (ActivityNotFoundException e) {
			Log.e("MediaWatcher", "no video player", e);
		}
		return false;
	}

	/**
	 * Uploads the slot's video, or else its photo, as info; the callback hears the outcome.
	 */
	public void upload(ImageInfo info, String userName, JFCallback callback) {
		File file = hasVideo() ? videoFile : imageFile;
		info.setLocalPath(file.getAbsolutePath());
		new UploadTask(activity, userName, info, new UploadDoneCallback(callback)).execute();
	}

	public void releaseKeepFiles() {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
	}

	public void releaseAndDeleteFiles() {
		releaseKeepFiles();
		if (imageFile != null) {
			imageFile.delete();
		}
		if (videoFile != null) {
			videoFile.delete();
		}
	}
}
