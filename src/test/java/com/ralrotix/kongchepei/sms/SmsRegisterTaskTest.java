/*
 * Sends a message through the registration SMS task and checks both outcomes: an accepted request
 * is reported as "ok" and lands once in the gateway's outbox for that phone, and an empty phone
 * number is reported as "error".
 */
package com.ralrotix.kongchepei.sms;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsRegisterTaskTest {
	@Test
	public void sentMessageReachesTheGateway() throws Exception {
		String phone = TestSupport.freshPhone();
		Outcome outcome = new Outcome();
		new SmsRegisterTask(outcome).send(phone, "验证码 4711");
		// await blocks until the task reports, so the outbox check below runs only after the send
		// has finished.
		assertEquals("ok", outcome.await().result);
		JSONArray kept = TestSupport.smsOutbox(phone);
		// A fresh phone number means the outbox holds exactly this one message.
		assertEquals(1, kept.length());
		assertEquals("验证码 4711", kept.getJSONObject(0).getString("msg"));
	}

	@Test
	public void refusedRequestReportsAnError() {
		Outcome outcome = new Outcome();
		new SmsRegisterTask(outcome).send("", "验证码 4711");
		assertEquals("error", outcome.await().result);
	}
}
