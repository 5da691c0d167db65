/*
 * Dismiss listener that clears the image loader's placeholderShown flag, which ImageUploadWatcher
 * sets while its preview dialog loads a remote image.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class ResetOnDismiss implements OnDismissListener {
	final ImageUploadWatcher watcher;

	ResetOnDismiss(ImageUploadWatcher owner) {
		watcher = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		watcher.imageLoader.placeholderShown = false;
	}
}
