package com.ralrotix.kongchepei.pushservice;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONObject;

/**
 * A push message as its JSON came: "type" (a JFPushMessageType), "id" and the payload of its
 * class; plus its state on this device.
 */
public class PushMessage {
	static final String TYPE = "type";
	static final String ID = "id";

	private final JSONObject data;
	private MessageState state = MessageState.Unread;

	public PushMessage(JSONObject data) {
		this.data = data;
	}

	/** The message of the class its type names; null for a type this app doesn't know. */
	static PushMessage fromJSON(JSONObject data, MessageState state) {
		JFPushMessageType type;
		try {
			type = JFPushMessageType.valueOf(data.optString(TYPE));
		} catch (IllegalArgumentException e) {
			return null;
		}
		try {
			PushMessage message = (PushMessage) type.getMessageClass()
					.getConstructor(JSONObject.class).newInstance(data);
			message.state = state;
			return message;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getMessageId() {
		return data.optString(ID, null);
	}

	public JFPushMessageType getMessageType() {
		return JFPushMessageType.valueOf(data.optString(TYPE));
	}

	public MessageState getMessageState() {
		return state;
	}

	/** Sets the state, in the store as well. */
	public void setMessageState(MessageState state) {
		this.state = state;
		PushManager.getInstance().getMessageStore().setMessageState(getMessageId(), state);
	}

	protected JSONObject getData() {
		return data;
	}
}
