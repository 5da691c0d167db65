/*
 * Dismiss listener that recycles the full-size bitmap decoded for a capture preview when its
 * dialog closes; the bitmap is unusable afterwards.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;

class RecycleOnDismiss implements OnDismissListener {

	final Bitmap bitmap;
	final ImageUploadWatcher watcher;

	RecycleOnDismiss(ImageUploadWatcher owner, Bitmap bitmap) {
		watcher = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		bitmap.recycle();
	}
}
