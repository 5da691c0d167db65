package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Handler;

/**
 * A job run by TaskManager or JoinRequestQueue; the Handler runs on the main thread.
 */
public interface BackgroundTask {
	void start(Context context, Handler handler);
}
