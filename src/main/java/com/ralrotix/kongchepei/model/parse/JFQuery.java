package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

import java.util.ArrayList;
import java.util.List;

/**
 * A query for the objects of a model interface, shaped by a filter: the interface's table and
 * type, the page, the includes and the order. Results come back as model objects.
 */
public class JFQuery {
	/** Half the Earth's circumference: a distance that takes in every place. */
	public static final double MAX_DISTANCE_IN_KM = 20037.5;

	private final Class interfaceClaz;
	private final JFFilter filter;
	private final ParseQuery query;
	private boolean withinDistance = false;
	private String originKey;
	private JFGeoLocation origin;

	public JFQuery(Class interfaceClaz, JFFilter filter) {
		this.interfaceClaz = interfaceClaz;
		this.filter = filter;
		JFObjectFactory factory = JFObjectFactory.getInstance();
		String table = factory.interfaceToDBTable(interfaceClaz);
		query = table == null ? ParseUser.getQuery() : ParseQuery.getQuery(table);
		String type = factory.interfaceToTypeValue(interfaceClaz);
		if (type != null) {
			query.whereEqualTo(JFObject.CommonProps.type.toString(), type);
		}
		for (String key : filter.getIncludes()) {
			query.include(key);
		}
		// Unless told to ignore the cache, the last answer stands in when the server can't be
		// reached.
		if (!filter.isIgnoreCache()) {
			query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		}
		applyPage(query, filter);
	}

	public ParseQuery getRawQuery() {
		return query;
	}

	/** Only rows whose place in the column lies within the distance; nearest first. */
	public void whereWithinKilometers(String key, JFGeoLocation location, double distanceInKm) {
		query.whereWithinKilometers(key, JFAbstractObjectProxy.toPoint(location), distanceInKm);
		withinDistance = true;
	}

	/** Where distances are measured from when the filter orders by distance. */
	public void setDistanceOrigin(String key, JFGeoLocation location) {
		originKey = key;
		origin = location;
	}

	/**
	 * Runs the query. With keepResults the page joins the filter's cached results (cleared first
	 * when the filter says so) and the listener gets all of them; otherwise only this page.
	 */
	public void findInBackground(JFQueryResultListener listener, boolean keepResults) {
		applyOrder();
		query.findInBackground(new QueryResultCallback(this, listener, keepResults));
	}

	static void applyPage(ParseQuery query, JFFilter filter) {
		if (filter.getNumberOfResults() > 0) {
			query.setLimit(filter.getNumberOfResults());
			query.setSkip(filter.getSkip() * filter.getNumberOfResults());
		}
	}

	// The server sorts a distance query nearest first unless another order is given.
	private void applyOrder() {
		OrderBy[] orders = filter.getOrderBy();
		if (orders.length > 0 && orders[0].isDistance()) {
			if (!withinDistance && origin != null) {
				whereWithinKilometers(originKey, origin, MAX_DISTANCE_IN_KM);
			}
			if (withinDistance) {
				return;
			}
		}
		for (OrderBy order : orders) {
			if (order.isDistance()) {
				continue;
			}
			if (order.isAscending()) {
				query.addAscendingOrder(order.getKey());
			} else {
				query.addDescendingOrder(order.getKey());
			}
		}
	}

	List wrap(List<ParseObject> found, boolean keepResults) {
		List result = new ArrayList(found.size());
		for (ParseObject parseObject : found) {
			result.add(JFObjectFactory.getInstance().getJFObject(interfaceClaz, parseObject));
		}
		if (!keepResults) {
			return result;
		}
		List cached = filter.getCachedResults();
		if (filter.isClearCachedResult()) {
			cached.clear();
		}
		cached.addAll(result);
		return new ArrayList(cached);
	}
}
