/*
 * Runnable that refreshes the detail activity's views and then loads its images, in that order.
 */
package com.ralrotix.kongchepei.view;

class ShowDetailResultTask implements Runnable {
	final LogisticgroupDetailActivity activity;

	ShowDetailResultTask(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateViews();
		activity.loadImages();
	}
}
