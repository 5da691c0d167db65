/*
 * Closes the given dialog, then removes the message with the stored id from the push message
 * store, then asks the group list activity to reload its groups, in that order.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.widget.MessageDialog;

class AlreadyJoinedClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final GroupListAcivity activity;
    final String messageId;

    AlreadyJoinedClickListener(GroupListAcivity activity, MessageDialog dialog, String messageId) {
        this.activity = activity;
        this.dialog = dialog;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        PushManager.getInstance().getMessageStore().removeMessage(messageId);
        this.activity.reloadGroups();
    }
}
