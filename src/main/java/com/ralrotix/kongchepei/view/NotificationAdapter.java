/*
 * Adapter for the push message list. Each row gets a title chosen by the message's type, shown
 * bold while the message's state is Unread, and a detail text built from the message. Freight
 * messages use the freight description, driver invitations put the group name into
 * push_invite_lg_driver_msg, and any other type gets the removed texts.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushMessage;

/** A row per push message: what kind it is (bold while unread) and, hidden, its text. */
class NotificationAdapter extends ArrayAdapter<PushMessage> {

	NotificationAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A row is inflated only when none is recycled, but its two views are looked up by id
			// on every call.
			row = LayoutInflater.from(getContext()).inflate(R.layout.system_notification_item, parent, false);
		}
		PushMessage message = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.notification_title);
		TextView detail = (TextView) row.findViewById(R.id.detail);
		JFPushMessageType type = message.getMessageType();
		if (type == JFPushMessageType.PublishFreight) {
			title.setText(R.string.view_push_freight);
			// The cast holds only while every PublishFreight message is a JFPublishFreightMessage
			// instance.
			detail.setText(((JFPublishFreightMessage) message).getFreightInfo().getDescription());
		} else if (type == JFPushMessageType.InviteD2L) {
			title.setText(R.string.view_push_invite);
			detail.setText(getContext().getString(R.string.push_invite_lg_driver_msg,
					((JFInviteDriverToLogisticGroupMessage) message).getGroupTeamInfo().getGroupName()));
		} else {
			title.setText(R.string.view_push_removed);
			// Every other type lands here, a null type included, since neither comparison above
			// matches it.
			detail.setText(R.string.view_push_removed_text);
		}
		// Set on every bind, because a recycled row may still carry the bold of an unread message.
		title.setTypeface(null, message.getMessageState() == MessageState.Unread ? Typeface.BOLD : Typeface.NORMAL);
		// The detail is filled but always hidden here, so the row shows only its title.
		detail.setVisibility(View.GONE);
		return row;
	}
}
