package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.MessageDialog;

class GroupSelectClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final GroupListAcivity activity;
    final String groupId;

    GroupSelectClickListener(GroupListAcivity activity, MessageDialog dialog, String groupId) {
        this.activity = activity;
        this.dialog = dialog;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the chosen group id is handed to the activity's invite
        // handling.
        dialog.dismiss();
        this.activity.handleInviteMessage(groupId);
    }
}
