package com.parse;

import android.content.Context;

import org.junit.rules.ExternalResource;

/**
 * The rule every test class that starts Parse uses: Parse.initialize may run once per JVM, and
 * Robolectric makes a new Application (which initializes Parse) for each test, so each test ends
 * with Parse.destroy().
 */
public class ParseReset extends ExternalResource {
	/** Connects Parse to another server for the rest of the test, retrying failures at once. */
	public void useServer(Context context, String serverUrl) {
		destroy();
		ParseRequest.setDefaultInitialRetryDelay(1);
		Parse.initialize(new Parse.Configuration.Builder(context)
				.applicationId("kongchepei").server(serverUrl).build());
	}

	@Override
	protected void after() {
		ParseRequest.setDefaultInitialRetryDelay(ParseRequest.DEFAULT_INITIAL_RETRY_DELAY);
		destroy();
	}

	private static void destroy() {
		try {
			Parse.destroy();
		} catch (NullPointerException e) {
			// Without the network-state permission (Robolectric grants none) the command cache
			// has no connectivity notifier to leave; the rest of destroy() is done here.
			ParseCorePlugins.getInstance().reset();
			ParsePlugins.reset();
		}
	}
}
