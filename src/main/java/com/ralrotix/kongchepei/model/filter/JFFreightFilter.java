/*
 * Extends the paging filter with a departure city, a destination city and a search type that picks
 * which of them a freight query matches on. Both cities start null.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * Which cities a freight query matches: both, the departure, the destination, or neither
 * (smart).
 */
public class JFFreightFilter extends JFFilter {
	/**
	 * Values for setSearchType; the setter does not check them, so any int is kept as given.
	 */
	public static final int SEARCH_BY_SMART = 0;
	public static final int SEARCH_BY_DEPARTURE_CITY = 1;
	public static final int SEARCH_BY_DEST_CITY = 2;
	public static final int SEARCH_BY_DEPARTURE_AND_DEST_CITY = 3;

	/** The freight's price column, highest first. */
	public static final OrderBy ORDER_BY_DRICE_HIGH_LOW = new OrderBy("Price", false);

	/**
	 * Stays SEARCH_BY_SMART until setSearchType is called.
	 */
	private int searchType = SEARCH_BY_SMART;
	/**
	 * A null or unknown city passed to JFAbstractObjectProxy.whereCity adds no condition to the
	 * query.
	 */
	private JFCityLocation startCity;
	private JFCityLocation endCity;

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setStartCity(JFCityLocation startCity) {
		this.startCity = startCity;
	}

	public JFCityLocation getStartCity() {
		return startCity;
	}

	public void setEndCity(JFCityLocation endCity) {
		this.endCity = endCity;
	}

	public JFCityLocation getEndCity() {
		return endCity;
	}
}
