package com.ralrotix.kongchepei.pushservice;

import static org.junit.Assert.assertTrue;

import com.parse.ParseInstallation;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.TestSupport;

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
		String topic = "route_" + System.nanoTime() + "_to_1_2";
		PushManager.getInstance().getTopicManager().subscribe(topic);
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// A failed save leaves the installation dirty
		TestSupport.waitFor("the installation saved",
				() -> installation.getObjectId() != null && !installation.isDirty());
		assertTrue(installation.getList(TopicManager.CHANNELS).contains(topic));
	}
}
