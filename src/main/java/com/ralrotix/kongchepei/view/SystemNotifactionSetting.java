/*
 * Notification list screen. onCreate sets up the list with its adapter, empty view and click
 * listener. Each onResume replaces the adapter contents with what the push message store returns
 * for a new filter. A tap on a row toggles that row's detail view.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.pushservice.PushMessage;

/**
 * The push messages this device got, newest first; a tap on one shows or hides its text.
 */
public class SystemNotifactionSetting extends BaseActivity {

	protected ArrayAdapter<PushMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_list);
		setTopTitle(R.string.view_notification_title);
		setMenuVisible(false);
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setEmptyView(findViewById(android.R.id.empty));
		adapter = new NotificationAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new NotificationClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The messages may have changed meanwhile (read, answered, new ones).
		JFPushMessageFilter filter = new JFPushMessageFilter();
		filter.setNumberOfResults(0);
		// Clearing first keeps each resume from appending the same messages again.
		adapter.clear();
		adapter.addAll(PushManager.getInstance().getMessageStore().findMessages(filter));
	}

	protected void onNotificationItemClick(AdapterView parent, View view, int position, long id) {
		View detail = view.findViewById(R.id.detail);
		// Only GONE counts as hidden, so a detail view that is INVISIBLE or VISIBLE switches to
		// GONE.
		detail.setVisibility(detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}
}
