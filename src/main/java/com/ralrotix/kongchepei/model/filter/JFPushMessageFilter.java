package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.MessageState;

import java.util.ArrayList;
import java.util.List;

/** Push messages of one type (any when unset) in the states added (any when none). */
public class JFPushMessageFilter extends JFFilter {
	private JFPushMessageType messageType;
	private final List<MessageState> messageStates = new ArrayList<MessageState>();

	public void setMessageType(JFPushMessageType messageType) {
		this.messageType = messageType;
	}

	public JFPushMessageType getMessageType() {
		return messageType;
	}

	public void addMessageState(MessageState state) {
		messageStates.add(state);
	}

	public List<MessageState> getMessageStates() {
		return messageStates;
	}
}
