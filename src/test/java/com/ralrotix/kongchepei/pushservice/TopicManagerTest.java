/*
 * Checks that subscribing to a push topic through the push manager ends with that topic stored
 * among the current installation's channels on the server. The save runs in the background, so the
 * test polls until the installation has an object id and the server's copy of it names the topic.
 */
package com.ralrotix.kongchepei.pushservice;

import com.parse.ParseInstallation;
import com.parse.ParseReset;
import com.ralrotix.core.config.ServerConfig;
import com.ralrotix.kongchepei.TestSupport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicManagerTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aSubscribedTopicIsSavedAsAChannelOfThisInstall() {
		// nanoTime makes the topic unique for each run, so a channel left over from an earlier run
		// cannot satisfy the check.
		String topic = "route_" + System.nanoTime() + "_to_1_2";
		PushManager.getInstance().getTopicManager().subscribe(topic);
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// Wrapping the topic in quotes makes it match only as a whole JSON string, not as part of
		// a longer channel name.
		TestSupport.waitFor("the channel on the server", () -> installation.getObjectId() != null
				&& savedInstallation(installation.getObjectId()).contains("\"" + topic + "\""));
	}

	/** The installation as the server keeps it (clients may not read installations: master key). */
	private static String savedInstallation(String objectId) {
		try {
			ServerConfig config = ServerConfig.getInstance();
			HttpURLConnection connection = (HttpURLConnection) new URL(
					config.getParseServerUrl() + "installations/" + objectId).openConnection();
			connection.setRequestProperty("X-Parse-Application-Id", config.getParseApplicationId());
			connection.setRequestProperty("X-Parse-Master-Key", "kongchepei-local-master");
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Any failure, such as the installation not being saved yet, gives an empty string, so
			// the wait condition stays false and is checked again.
			return "";
		}
	}
}
