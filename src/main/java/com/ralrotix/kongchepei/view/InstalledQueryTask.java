package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

/** Asks for the first page of the user's insurance purchases of the screen's type. */
class InstalledQueryTask implements Runnable {
	final InsuranceHistoryListActivity activity;
	final JFQueryResultListener listener;

	InstalledQueryTask(InsuranceHistoryListActivity activity, JFQueryResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		JFInsuranceFilter filter = new JFInsuranceFilter();
		filter.setInsuranceType(activity.insuranceType);
		filter.setOrderBy(new OrderBy[] { activity.orderBy });
		// Kept for the next pages (FilteredQueryTask).
		activity.insuranceFilter = filter;
		JFUserFactory.getInstance().getCurrentLoginUser().queryInsuranceTransactions(filter, listener);
	}
}
