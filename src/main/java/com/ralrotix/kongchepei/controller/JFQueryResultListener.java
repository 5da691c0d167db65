package com.ralrotix.kongchepei.controller;

import java.util.List;

/**
 * Gets the objects a query found, or why it failed; called on the main thread.
 */
public interface JFQueryResultListener {
	void onQueryResult(List result);

	void onQueryFailed(JFException e);
}
