package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes a MessageDialog from one of its buttons.
 */
class DialogDismissClickListener implements OnClickListener {
	final Dialog dialog;

	DialogDismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
