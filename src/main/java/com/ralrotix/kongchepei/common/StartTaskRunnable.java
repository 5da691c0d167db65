/*
 * Posted by TaskManager and JoinRequestQueue, it starts its task with the application context and
 * the same handler that ran it.
 */
package com.ralrotix.kongchepei.common;

import android.os.Handler;

import com.ralrotix.kongchepei.AppContextHolder;

class StartTaskRunnable implements Runnable {
	final BackgroundTask task;
	final Handler handler;

	StartTaskRunnable(BackgroundTask task, Handler handler) {
		this.task = task;
		this.handler = handler;
	}

	@Override
	public void run() {
		task.start(AppContextHolder.getContext(), handler);
	}
}
