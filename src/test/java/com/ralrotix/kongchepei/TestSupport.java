package com.ralrotix.kongchepei;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.ralrotix.core.config.ServerConfig;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: waiting on the main looper, reading the SMS gateway's outbox, and sending
 * a push.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until the condition holds, failing after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The messages the SMS gateway stand-in holds for a phone, oldest first. */
	public static JSONArray smsOutbox(String phone) throws Exception {
		URL url = new URL(ServerConfig.getInstance().getServerUrl() + "SmsApi/outbox?phone="
				+ URLEncoder.encode(phone, "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Sends a push's JSON as the Parse SDK hands it to the app, and lets the app take it. */
	public static void sendPush(String json) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE);
		intent.setPackage(app.getPackageName());
		intent.putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, json);
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** A mobile number no other test run has used. */
	public static String freshPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}
}
