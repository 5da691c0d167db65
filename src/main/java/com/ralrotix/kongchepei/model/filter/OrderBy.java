package com.ralrotix.kongchepei.model.filter;

/**
 * A sort key of a query: a column, or the distance from the query's location.
 */
public class OrderBy {
	private final String key;
	private final boolean ascending;

	/** key null: by distance, nearest first. */
	public OrderBy(String key, boolean ascending) {
		this.key = key;
		this.ascending = ascending;
	}

	public String getKey() {
		return key;
	}

	public boolean isAscending() {
		return ascending;
	}

	public boolean isDistance() {
		return key == null;
	}
}
