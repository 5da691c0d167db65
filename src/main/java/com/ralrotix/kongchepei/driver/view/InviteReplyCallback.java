/*
 * Receives the result of replying to an invitation. On success it marks the invitation's push
 * message as Processed in the message store, reaching the invitationId through the listener chain
 * back to LogisticGroupQueryListener. Server and user errors leave the message state unchanged.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;

class InviteReplyCallback implements JFCallback {
	final InviteAcceptClickListener parent;
	InviteReplyCallback(InviteAcceptClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onServerError(JFIOException e) {
	}

	@Override
	public void onSuccess() {
		PushManager.getInstance().getMessageStore().setMessageState(this.parent.parent.listener.invitationId, MessageState.Processed);
	}

	@Override
	public void onUserError(JFUserException e) {
	}
	
}
