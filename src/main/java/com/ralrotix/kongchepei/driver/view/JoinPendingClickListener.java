/*
 * Closes the group list's dialog about a pending join request, drops that invitation from the push
 * message store, and has the activity reload its groups.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.widget.MessageDialog;

class JoinPendingClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final GroupListAcivity activity;
    /**
     * The key of the stored push message that the dialog was shown for.
     */
    final String messageId;

    JoinPendingClickListener(GroupListAcivity activity, MessageDialog dialog, String messageId) {
        this.activity = activity;
        this.dialog = dialog;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        // This has the same effect as AlreadyJoinedClickListener: dismiss, drop the stored message,
        // then reload groups.
        dialog.dismiss();
        PushManager.getInstance().getMessageStore().removeMessage(messageId);
        this.activity.reloadGroups();
    }
}
