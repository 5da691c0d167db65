/*
 * Asks for the next page of insurance purchases by reusing the filter that InstalledQueryTask
 * stored on the activity. It advances the skip and turns off clearing of cached results before
 * querying again. It must run after activity.insuranceFilter has been set.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;

/** Asks for the next page with the filter of the pages shown. */
class FilteredQueryTask implements Runnable {
	final InsuranceHistoryListActivity activity;
	final JFQueryResultListener listener;

	FilteredQueryTask(InsuranceHistoryListActivity activity, JFQueryResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		activity.insuranceFilter.increaseSkip();
		activity.insuranceFilter.setClearCachedResult(false);
		JFUserFactory.getInstance().getCurrentLoginUser()
				.queryInsuranceTransactions(activity.insuranceFilter, listener);
	}
}
