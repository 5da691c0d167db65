/*
 * Keeps one handler per message class and passes each dispatched message to it; a message without
 * a handler is ignored.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each push message to the handler registered for its class.
 */
public class MessageDispatcher {
	private final Map<Class, PushMessageHandler> handlers = new HashMap<Class, PushMessageHandler>();

	public void register(Class messageClass, PushMessageHandler handler) {
		handlers.put(messageClass, handler);
	}

	void dispatch(Context context, PushMessage message) {
		// Exact-class lookup: a subclass of a registered class matches nothing.
		PushMessageHandler handler = handlers.get(message.getClass());
		if (handler != null) {
			handler.handle(context, message);
		}
	}
}
