package com.ralrotix.kongchepei.view;

class SplashEndRunnable implements Runnable {
	final BaseSplashActivity activity;

	SplashEndRunnable(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The user may have left the splash meanwhile.
		if (!activity.isFinishing()) {
			activity.startNextScreen();
		}
	}
}
