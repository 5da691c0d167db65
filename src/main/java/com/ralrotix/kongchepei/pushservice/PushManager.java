package com.ralrotix.kongchepei.pushservice;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseInstallation;
import com.ralrotix.kongchepei.common.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's push layer: the handlers of the message classes, the messages kept on the device and
 * the topics this install is subscribed to.
 */
public class PushManager {
	private static PushManager sInstance;

	private final MessageDispatcher dispatcher = new MessageDispatcher();
	private final MessageStore store;
	private final TopicManager topicManager = new TopicManager();

	private PushManager(Context context) {
		store = new MessageStore(context);
	}

	public static PushManager getInstance() {
		return sInstance;
	}

	/** Starts the push layer of the application and registers this install for pushes. */
	public static void start(Context context) {
		sInstance = new PushManager(context);
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}

	public MessageDispatcher getMessageDispatcher() {
		return dispatcher;
	}

	public MessageStore getMessageStore() {
		return store;
	}

	public TopicManager getTopicManager() {
		return topicManager;
	}

	/** A push's JSON: the message is kept, handed to its handler, and the screens are told. */
	void onPushReceived(Context context, String json) {
		PushMessage message;
		try {
			message = PushMessage.fromJSON(new JSONObject(json), MessageState.Unread);
		} catch (JSONException e) {
			AppLog.error("Push not understood: " + json, e);
			return;
		}
		if (message == null) {
			AppLog.log("Push of another type: " + json);
			return;
		}
		store.addMessage(message);
		dispatcher.dispatch(context, message);
		// The main screen refreshes its counts
		context.sendBroadcast(new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT"));
	}
}
