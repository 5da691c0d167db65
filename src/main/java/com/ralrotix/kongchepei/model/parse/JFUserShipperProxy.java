/*
 * A shipper user: it reads the company name, nickname and photo map, and lists the freights it
 * published, with the publisher row included and each page added to the filter's cached results.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;

import java.util.Map;

public class JFUserShipperProxy extends JFUserProxy implements JFUserShipper {
	@Override
	public String getCompanyName() {
		return getString(Props.CompanyName);
	}

	@Override
	public String getNickname() {
		return getString(Props.Nickname);
	}

	@Override
	public Map<String, String> getPhotoUrls() {
		// Parse returns null when no photo map is stored.
		return parseObject.getMap(Props.Photos.toString());
	}

	@Override
	public void queryPublishedFreights(JFFreightFilter filter, JFQueryResultListener listener) {
		JFQuery query = new JFQuery(JFFreight.class, filter);
		query.getRawQuery().include(JFFreightProxy.PUBLISHER);
		query.getRawQuery().whereEqualTo(JFFreightProxy.PUBLISHER, parseObject);
		query.findInBackground(listener, true);
	}
}
