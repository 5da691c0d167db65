/*
 * Tests the push message store fed by TestSupport.sendPush. It covers the broadcasts a freight
 * push causes and how they change once the driver turns notifications off. It also checks the
 * unread count, queries by state and by page, and removal. freightPush builds the JSON of a
 * PublishFreight push from a message id and a freight object id.
 */
package com.ralrotix.kongchepei.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
	@Rule
	public ParseReset parse = new ParseReset();

	public static String freightPush(String id, String freightId) {
		return "{\"type\":\"PublishFreight\",\"id\":\"" + id + "\",\"alert\":\"新货源\","
				+ "\"freight\":{\"objectId\":\"" + freightId + "\"}}";
	}

	@Test
	public void aFreightPushIsBroadcastOnlyToADriverWithNotificationsOn() {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		TestSupport.sendPush(freightPush("m1", "f1"));
		// A freshly received push is stored as Unread.
		assertEquals(MessageState.Unread, PushManager.getInstance().getMessageStore()
				.getMessage("m1").getMessageState());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The freight broadcast comes second to last, with the freight and message ids as extras,
		// followed by the notification broadcast.
		Intent freight = sent.get(sent.size() - 2);
		assertEquals("kongchepei.INTENT_NEW_FREIGHT", freight.getAction());
		assertEquals("f1", freight.getStringExtra("objectId"));
		assertEquals("m1", freight.getStringExtra("messageId"));
		assertEquals("kongchepei.NEW_PUSH_NOTIFICATION_INTENT", sent.get(sent.size() - 1).getAction());

		driver.setAcceptNotification(false);
		// Baseline for counting the broadcasts this second push adds.
		int before = sent.size();
		TestSupport.sendPush(freightPush("m2", "f2"));
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The push itself, then the count refresh alone
		assertEquals(before + 2, sent.size());
		assertEquals("kongchepei.NEW_PUSH_NOTIFICATION_INTENT", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void unreadCountAndQueriesFollowTheStates() {
		TestSupport.sendPush(freightPush("m1", "f1"));
		TestSupport.sendPush(freightPush("m2", "f2"));
		TestSupport.sendPush("{\"type\":\"InviteD2L\",\"id\":\"m3\",\"group\":{}}");
		TestSupport.sendPush("{\"type\":\"SomethingElse\",\"id\":\"m4\"}");
		MessageStore store = PushManager.getInstance().getMessageStore();
		// Freight pushes only: invitations are counted apart
		assertEquals(2, store.getUnreadCount());

		// m1 is read; m2 is set Processed first and then markRead, after which it must still be
		// Processed.
		store.markRead("m1");
		store.setMessageState("m2", MessageState.Processed);
		store.markRead("m2");
		assertEquals(0, store.getUnreadCount());
		assertEquals(MessageState.Processed, store.getMessage("m2").getMessageState());

		JFPushMessageFilter unread = new JFPushMessageFilter();
		unread.addMessageState(MessageState.Unread);
		// Only m3 is still Unread: m1 is read, m2 is Processed, and m4 is not returned.
		List found = store.findMessages(unread);
		assertEquals(1, found.size());
		assertEquals("m3", ((PushMessage) found.get(0)).getMessageId());

		// Newest first, one a page
		JFPushMessageFilter secondPage = new JFPushMessageFilter();
		secondPage.setMessageType(JFPushMessageType.PublishFreight);
		secondPage.setNumberOfResults(1);
		secondPage.setSkip(1);
		// Of the two freight pushes, m2 is newest, so skipping one on a page of one gives m1.
		assertEquals("m1", ((PushMessage) store.findMessages(secondPage).get(0)).getMessageId());

		// After removal, getMessage must throw IllegalArgumentException rather than return
		// anything.
		store.removeMessage("m3");
		try {
			store.getMessage("m3");
			fail("a removed message is found");
		} catch (IllegalArgumentException expected) {
		}
	}
}
