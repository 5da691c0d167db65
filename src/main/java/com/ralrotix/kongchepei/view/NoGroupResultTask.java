/*
 * Has LogisticgroupAboutActivity redraw its description through updateDescription.
 */
package com.ralrotix.kongchepei.view;

class NoGroupResultTask implements Runnable {
	final LogisticgroupAboutActivity activity;

	NoGroupResultTask(LogisticgroupAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDescription();
	}
}
