/*
 * Click listener that dismisses the dialog it was built with; ImageUploadWatcher wraps it in a
 * ClickOnTouchListener on its preview image.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissOnClick implements OnClickListener {
	final Dialog dialog;
	final ImageUploadWatcher watcher;

	DismissOnClick(ImageUploadWatcher owner, Dialog dialog) {
		watcher = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
