/*
 * Accepts a group invitation for a driver and reports the outcome. start stores the context and
 * handler, sends the reply with this object as callback, and shows a joining dialog. The server
 * result then shows a success or failure dialog and notifies the current listener. The listener is
 * read and written only under the object's lock, so it can be swapped or removed while a reply is
 * pending.
 */
package com.ralrotix.kongchepei.driver.task;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.common.BackgroundTask;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.CreditScoreBinder;

public class GroupJoinRequest implements JFCallback, BackgroundTask {
	private String groupId;

	private GroupJoinListener listener;

	private JFUserDriver driver;

	private Context context;

	private Handler handler;

	private void showJoiningDialog() {
		// Dialogs use the application context from AppContextHolder, not the context passed to
		// start.
		CreditScoreBinder.showDialog(AppContextHolder.getContext(),
				0, R.string.msg_jointo_group, 0, 0, 0, false,
				true);
	}

	private void showJoinSucceededDialog() {
		String message = AppContextHolder.getContext()
				.getString(R.string.msg_jointo_group_succ);
		CreditScoreBinder.showTextDialog(AppContextHolder.getContext(), null, message, 0, 0, 0, false,
				true);
	}

	private void showJoinFailedDialog() {
		CreditScoreBinder.showDialog(AppContextHolder.getContext(),
				0, R.string.msg_jointo_group_fail, 0, 0, 0, false,
				true);
	}

	public GroupJoinRequest(JFUserDriver driver, String groupId) {
		this.driver = driver;
		this.groupId = groupId;
	}

	public GroupJoinListener getListener() {
		return listener;
	}

	@Override
	public void start(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		// The reply is sent before the joining dialog appears; the result comes back through this
		// object's JFCallback methods.
		driver.replyGroupMemberDriverInvitation(groupId, true, this);
		showJoiningDialog();
	}

	public void setListener(GroupJoinListener listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Clears the listener only if it is the one passed in, so an old caller cannot remove a
	 * listener that was set later.
	 */
	public void removeListener(GroupJoinListener listener) {
		synchronized (this) {
			if (this.listener == listener) {
				this.listener = null;
			}
		}
	}

	/**
	 * The listener runs while the lock is held, so setListener and removeListener wait until it
	 * returns.
	 */
	void notifyJoinSucceeded() {
		synchronized (this) {
			if (listener != null) {
				listener.onJoinSucceeded(this);
			}
		}
	}

	void notifyJoinFailed() {
		synchronized (this) {
			if (listener != null) {
				listener.onJoinFailed(this);
			}
		}
	}

	@Override
	public void onServerError(JFIOException e) {
		// Server and user errors both get the same dialog and failure notice.
		showJoinFailedDialog();
		notifyJoinFailed();
	}

	@Override
	public void onSuccess() {
		showJoinSucceededDialog();
		notifyJoinSucceeded();
	}

	@Override
	public void onUserError(JFUserException e) {
		showJoinFailedDialog();
		notifyJoinFailed();
	}

}
