package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;

import java.util.Map;

/**
 * A shipper who publishes freight.
 */
public interface JFUserShipper extends JFUser {
	String getCompanyName();

	String getNickname();

	/** Photo URLs by position: "0", "1"...; null when there are none. */
	Map<String, String> getPhotoUrls();

	/** The freight this shipper published (JFFreight). */
	void queryPublishedFreights(JFFreightFilter filter, JFQueryResultListener listener);
}
