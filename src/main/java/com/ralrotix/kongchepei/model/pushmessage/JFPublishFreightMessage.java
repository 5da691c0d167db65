package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.pushservice.PushMessage;

import org.json.JSONObject;

/**
 * New freight: "freight" holds the freight's JSON form (objectId and plain values).
 */
public class JFPublishFreightMessage extends PushMessage {
	public JFPublishFreightMessage(JSONObject data) {
		super(data);
	}

	public JFFreight getFreightInfo() {
		return (JFFreight) JFObjectFactory.getInstance().getJFObject(JFFreight.class,
				getData().optJSONObject("freight"));
	}
}
