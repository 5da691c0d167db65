/*
 * Reads the "objectId" extra from the detail activity's intent and fetches that one
 * JFLogisticGroup. The activity itself receives the answer.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

/** Fetches the group the intent names; the activity gets the answer. */
class LoadDetailGroupTask implements Runnable {
	final LogisticgroupDetailActivity activity;

	LoadDetailGroupTask(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String objectId = activity.getIntent().getStringExtra("objectId");
		JFObjectFactory.getInstance().fetchObject(JFLogisticGroup.class, new String[] { objectId }, activity);
	}
}
