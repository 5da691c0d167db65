/*
 * Turns a 1-based page into the skip, so page 3 of 10 sets skip 2.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFPhoneRecordFilter extends JFFilter {
	/** page counts from 1. */
	public JFPhoneRecordFilter(int page, int numberOfResults) {
		setSkip(page - 1);
		setNumberOfResults(numberOfResults);
	}
}
