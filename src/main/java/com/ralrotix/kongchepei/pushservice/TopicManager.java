package com.ralrotix.kongchepei.pushservice;

import com.parse.ParseInstallation;

/**
 * The topics this install gets pushes for: the channels of its Parse installation.
 */
public class TopicManager {
	static final String CHANNELS = "channels";

	public void subscribe(String topic) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.addUnique(CHANNELS, topic);
		installation.saveInBackground();
	}
}
