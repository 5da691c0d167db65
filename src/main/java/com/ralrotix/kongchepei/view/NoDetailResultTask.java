/*
 * Has LogisticgroupDetailActivity redraw its views through updateViews.
 */
package com.ralrotix.kongchepei.view;

class NoDetailResultTask implements Runnable {
	final LogisticgroupDetailActivity activity;

	NoDetailResultTask(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateViews();
	}
}
