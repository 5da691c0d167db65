package com.ralrotix.kongchepei.sms;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralrotix.kongchepei.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsRegisterTaskTest {
	static class Outcome implements RegSmsListener {
		String result;

		public void onRegSmsStart() {
		}

		public void onRegSmsOk() {
			result = "ok";
		}

		public void onRegSmsError() {
			result = "error";
		}

		public void OnRegSmsReceived() {
		}
	}

	@Test
	public void sentMessageReachesTheGateway() throws Exception {
		String phone = TestSupport.freshPhone();
		Outcome outcome = new Outcome();
		new SmsRegisterTask(outcome).send(phone, "验证码 4711");
		TestSupport.waitFor("the sms result", () -> outcome.result != null);
		assertEquals("ok", outcome.result);
		JSONArray kept = TestSupport.smsOutbox(phone);
		assertEquals(1, kept.length());
		assertEquals("验证码 4711", kept.getJSONObject(0).getString("msg"));
	}

	@Test
	public void refusedRequestReportsAnError() {
		Outcome outcome = new Outcome();
		new SmsRegisterTask(outcome).send("", "验证码 4711");
		TestSupport.waitFor("the sms result", () -> outcome.result != null);
		assertEquals("error", outcome.result);
	}
}
