package com.ralrotix.kongchepei.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs group join requests in the order they are submitted, each on the main thread.
 */
public class JoinRequestQueue {
	private static JoinRequestQueue sInstance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized JoinRequestQueue getInstance() {
		if (sInstance == null) {
			sInstance = new JoinRequestQueue();
		}
		return sInstance;
	}

	public void submit(BackgroundTask request) {
		handler.post(new StartTaskRunnable(request, handler));
	}
}
