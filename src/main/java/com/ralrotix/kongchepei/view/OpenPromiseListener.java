/*
 * Click handler for the group detail screen that opens the promise screen with the group's service
 * agreement as the "promise" extra. The group is read at click time, not when the listener is
 * made.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;

/** Opens the promise of the group shown. */
class OpenPromiseListener implements View.OnClickListener {
	final LogisticgroupDetailActivity activity;

	OpenPromiseListener(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LogisticgroupPromiseActivity.class);
		intent.putExtra("promise", activity.logisticGroup.getServiceAgreement());
		activity.startActivity(intent);
	}
}
