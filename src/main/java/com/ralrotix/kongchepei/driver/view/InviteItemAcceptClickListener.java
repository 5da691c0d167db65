/*
 * Accepts one group invitation from its list row. For a registered installation it records the
 * message id as pending, then either replies to the invitation through the current driver while a
 * dialog is shown or, in offline mode, handles the message locally. An unregistered installation
 * is sent to sign-up instead.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;

class InviteItemAcceptClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final JFInviteDriverToLogisticGroupMessage message;

    InviteItemAcceptClickListener(GroupListAdapter adapter, JFInviteDriverToLogisticGroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            // pendingMessageId is set before either branch runs, so it already holds this row's id
            // when the reply or the local handling starts.
            this.adapter.activity.pendingMessageId = message.getMessageId();
            if (!AppConfig.offlineMode) {
                this.adapter.activity.createDialog();
                // The activity itself is passed as the last argument of the reply call, with true
                // as the second argument.
                this.adapter.activity.currentDriver.replyGroupMemberDriverInvitation(message.getMessageId(), true, this.adapter.activity);
                return;
            }
            this.adapter.activity.handleInviteMessage(message.getMessageId());
            return;
        }
        Intent intent = new Intent(this.adapter.activity, DriverSignupActivity.class);
        intent.putExtra("isFinish", true);
        this.adapter.activity.startActivity(intent);
    }
}
