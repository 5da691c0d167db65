package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.MessageDialog;

class GroupSelectClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final GroupListAcivity activity;
    final String messageId;

    GroupSelectClickListener(GroupListAcivity activity, MessageDialog dialog, String messageId) {
        this.activity = activity;
        this.dialog = dialog;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the message id is handed to the activity's invite
        // handling.
        dialog.dismiss();
        this.activity.handleInviteMessage(messageId);
    }
}
