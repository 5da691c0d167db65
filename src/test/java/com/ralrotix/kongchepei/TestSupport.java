package com.ralrotix.kongchepei;

import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: waiting on the main looper, and reading the SMS gateway's outbox. */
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
		URL url = new URL("http://127.0.0.1:1338/SmsApi/outbox?phone="
				+ URLEncoder.encode(phone, "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A mobile number no other test run has used. */
	public static String freshPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}
}
