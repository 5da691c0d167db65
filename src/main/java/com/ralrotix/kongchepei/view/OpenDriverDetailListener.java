/*
 * Click handler for the group detail screen that opens the about screen for the activity's current
 * group. It passes the group both as the shared object and by its id in the "objectId" extra.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.AppStateHolder;

/** Opens the about page of the group shown. */
class OpenDriverDetailListener implements View.OnClickListener {
	final LogisticgroupDetailActivity activity;

	OpenDriverDetailListener(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The shared object is set before startActivity, so it is in place before the about screen
		// is created.
		AppStateHolder.setSharedObject(activity.logisticGroup);
		Intent intent = new Intent(activity, LogisticgroupAboutActivity.class);
		intent.putExtra("objectId", activity.logisticGroup.getObjectId());
		activity.startActivity(intent);
	}
}
