package com.ralrotix.kongchepei.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a query asks for: the page (skip counts pages of numberOfResults), the order, the pointers
 * to include, and whether cached objects may stand in for the server's. The filter also keeps
 * the pages found so far; clearCachedResult starts them afresh.
 */
public class JFFilter {
	public static final OrderBy ORDER_BY_UPDATED_TIME = new OrderBy("updatedAt", false);
	public static final OrderBy ORDER_BY_CREATED_TIME = new OrderBy("createdAt", false);
	public static final OrderBy ORDER_BY_DISTANCE = new OrderBy(null, true);

	private int skip = 0;
	private int numberOfResults = 20;
	private OrderBy[] orderBy = new OrderBy[0];
	private final List<String> includes = new ArrayList<String>();
	private boolean ignoreCache = false;
	private boolean clearCachedResult = true;
	private final List cachedResults = new ArrayList();

	public JFFilter increaseSkip() {
		skip++;
		return this;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getSkip() {
		return skip;
	}

	public void setNumberOfResults(int numberOfResults) {
		this.numberOfResults = numberOfResults;
	}

	public int getNumberOfResults() {
		return numberOfResults;
	}

	public void setOrderBy(OrderBy[] orderBy) {
		this.orderBy = orderBy;
	}

	public OrderBy[] getOrderBy() {
		return orderBy;
	}

	public void addIncludes(String[] keys) {
		includes.addAll(Arrays.asList(keys));
	}

	public List<String> getIncludes() {
		return includes;
	}

	public void setIgnoreCache(boolean ignoreCache) {
		this.ignoreCache = ignoreCache;
	}

	public boolean isIgnoreCache() {
		return ignoreCache;
	}

	public void setClearCachedResult(boolean clearCachedResult) {
		this.clearCachedResult = clearCachedResult;
	}

	public boolean isClearCachedResult() {
		return clearCachedResult;
	}

	/** The pages found so far with this filter. */
	public List getCachedResults() {
		return cachedResults;
	}
}
