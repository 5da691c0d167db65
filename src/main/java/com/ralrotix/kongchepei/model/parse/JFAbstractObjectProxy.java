package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCallbackAdapter;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.Date;

/**
 * The base of the proxies: reads and writes the columns of its ParseObject. A city takes two
 * columns, key_state and key_city.
 */
public abstract class JFAbstractObjectProxy implements JFObject, JFObjectProxy {
	protected ParseObject parseObject;

	@Override
	public void setParseObject(ParseObject parseObject) {
		this.parseObject = parseObject;
	}

	@Override
	public ParseObject getParseObject() {
		return parseObject;
	}

	@Override
	public String getObjectId() {
		return parseObject.getObjectId();
	}

	@Override
	public Date getCreatedAt() {
		return parseObject.getCreatedAt();
	}

	public void saveInBackground(JFCallback callback) {
		parseObject.saveInBackground(new JFCallbackAdapter(callback));
	}

	public void refreshInBackground(JFCallback callback) {
		parseObject.fetchInBackground(new RefreshCallback(callback));
	}

	/** The place in the column, or null. */
	public JFGeoLocation getGeoLocation(String key) {
		ParseGeoPoint point = parseObject.getParseGeoPoint(key);
		return point == null ? null : new JFGeoLocation(point.getLatitude(), point.getLongitude());
	}

	protected String getString(Object key) {
		return parseObject.getString(key.toString());
	}

	/** Puts the value, or removes the column for null. */
	protected void put(Object key, Object value) {
		if (value == null) {
			parseObject.remove(key.toString());
		} else {
			parseObject.put(key.toString(), value);
		}
	}

	protected JFCityLocation getCity(Object key) {
		if (!parseObject.has(key + "_state")) {
			return null;
		}
		return new JFCityLocation(parseObject.getInt(key + "_state"), parseObject.getInt(key + "_city"));
	}

	protected void putCity(Object key, JFCityLocation city) {
		put(key + "_state", city == null ? null : city.getStateIdx());
		put(key + "_city", city == null ? null : city.getCityIdx());
	}

	/** Rows whose city is the given one; a whole province matches every city in it. */
	static void whereCity(ParseQuery query, Object key, JFCityLocation city) {
		if (city == null || city.isUnknown()) {
			return;
		}
		query.whereEqualTo(key + "_state", city.getStateIdx());
		if (!city.isWildCardCity()) {
			query.whereEqualTo(key + "_city", city.getCityIdx());
		}
	}

	static ParseGeoPoint toPoint(JFGeoLocation location) {
		return new ParseGeoPoint(location.getLatitude(), location.getLongitude());
	}

	/** The model object of a pointer column, or null. */
	protected JFObject getObject(Class interfaceClaz, Object key) {
		ParseObject pointer = parseObject.getParseObject(key.toString());
		return pointer == null ? null : JFObjectFactory.getInstance().getJFObject(interfaceClaz, pointer);
	}
}
