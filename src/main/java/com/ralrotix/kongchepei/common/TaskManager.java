package com.ralrotix.kongchepei.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs background tasks that outlive the screen that made them; each starts on the main thread.
 */
public class TaskManager {
	private static TaskManager sInstance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized TaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new TaskManager();
		}
		return sInstance;
	}

	public void addTask(BackgroundTask task) {
		handler.post(new StartTaskRunnable(task, handler));
	}
}
