/*
 * Builds and shows a MessageDialog with OK and cancel labels, formatting the driver name into the
 * invitation message. The click listener it attaches is InviteAcceptClickListener, which is given
 * the dialog so it can dismiss it.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.widget.MessageDialog;

class InviteDialogRunnable implements Runnable {
	final LogisticGroupQueryListener listener;
	InviteDialogRunnable(LogisticGroupQueryListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		MessageDialog dialog = new MessageDialog(
				this.listener.activity,
				android.R.string.ok,
				R.string.cancel,
				0, false);
		dialog.setMessage(this.listener.activity.getResources().getString(R.string.push_invite_lg_driver_msg, this.listener.driverName));
		dialog.setButtonClickListener(new InviteAcceptClickListener(this, dialog));
		dialog.show();
	}
}
