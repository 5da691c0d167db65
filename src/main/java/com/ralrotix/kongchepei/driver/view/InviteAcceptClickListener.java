/*
 * Handles the accept button of the invitation dialog. It closes the dialog first, then sends a
 * positive reply for the invitation id held by LogisticGroupQueryListener, and InviteReplyCallback
 * handles the outcome.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.MessageDialog;

class InviteAcceptClickListener implements View.OnClickListener {
	final InviteDialogRunnable parent;
	final MessageDialog dialog;
	InviteAcceptClickListener(InviteDialogRunnable parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		this.parent.listener.activity.user.replyGroupMemberDriverInvitation(this.parent.listener.invitationId, true, new InviteReplyCallback(this));
	}

}
