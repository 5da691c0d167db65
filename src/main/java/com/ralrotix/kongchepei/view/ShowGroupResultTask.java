/*
 * Runnable that, when run, loads the about activity's group photo and then updates its description
 * text.
 */
package com.ralrotix.kongchepei.view;

class ShowGroupResultTask implements Runnable {
	final LogisticgroupAboutActivity activity;

	ShowGroupResultTask(LogisticgroupAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadGroupPhoto();
		activity.updateDescription();
	}
}
