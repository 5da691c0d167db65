package com.ralrotix.kongchepei.image;

import android.app.Activity;

/**
 * The uploads of one screen, shared by its media slots.
 */
public class UploadManager {
	final Activity activity;

	public UploadManager(Activity activity) {
		this.activity = activity;
	}
}
