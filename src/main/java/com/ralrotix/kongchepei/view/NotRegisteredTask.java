package com.ralrotix.kongchepei.view;

import android.widget.Toast;

import com.ralrotix.kongchepei.R;

/** Tells a user who has not signed up that the list is theirs only after signing up. */
class NotRegisteredTask implements Runnable {
	final InsuranceHistoryListActivity activity;

	NotRegisteredTask(InsuranceHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.view_not_registered, Toast.LENGTH_SHORT).show();
	}
}
