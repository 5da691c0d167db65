package com.ralrotix.kongchepei.pushservice;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

/**
 * Takes the pushes the Parse SDK hands to the app (com.parse.push.intent.RECEIVE, the message JSON
 * in com.parse.Data) and passes them to the push layer instead of the SDK's notification.
 */
public class PushReceiver extends ParsePushBroadcastReceiver {
	@Override
	protected void onPushReceive(Context context, Intent intent) {
		PushManager.getInstance().onPushReceived(context, intent.getStringExtra(KEY_PUSH_DATA));
	}
}
