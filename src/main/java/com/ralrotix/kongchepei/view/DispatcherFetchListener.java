/*
 * Handles the dispatcher query of LogisticgroupDetailActivity by calling the first user of the
 * result through PhoneCallHelper. A null or empty result, or a failed query, is dropped without
 * any message.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.PhoneCallHelper;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

/** Calls the group's dispatcher once fetched. */
class DispatcherFetchListener implements JFQueryResultListener {
	final LogisticgroupDetailActivity activity;

	DispatcherFetchListener(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryResult(List result) {
		if (result != null && result.size() > 0) {
			PhoneCallHelper.call((JFUser) result.get(0));
		}
	}

	@Override
	public void onQueryFailed(JFException e) {
	}
}
