package com.ralrotix.kongchepei.pushservice;

import android.content.Context;

/**
 * Acts on the push messages of one message class (MessageDispatcher.register). The dispatcher
 * calls handle.
 */
public interface PushMessageHandler {
	void onReceived(Context context, PushMessage message);

	void handle(Context context, PushMessage message);
}
