package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.pushservice.PushMessage;

import org.json.JSONObject;

/**
 * The driver was removed from a logistic group ("group" holds its "objectId").
 */
public class JFRemoveDriverFromLogisticGroupMessage extends PushMessage {
	public JFRemoveDriverFromLogisticGroupMessage(JSONObject data) {
		super(data);
	}
}
