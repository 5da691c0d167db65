package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the preview dialog when its image is tapped, via ClickOnTouchListener.
 */
class DismissOnClick implements OnClickListener {
	final Dialog dlg;
	final ImageUploadWatcher watcher;

	DismissOnClick(ImageUploadWatcher owner, Dialog dialog) {
		watcher = owner;
		dlg = dialog;
	}

	@Override
	public void onClick(View v) {
		dlg.dismiss();
	}
}
