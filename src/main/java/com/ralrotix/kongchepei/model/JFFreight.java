package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.Date;
import java.util.List;

/**
 * A freight offer published by a shipper. Unset numbers read as 0.
 */
public interface JFFreight extends JFObject {
	JFUserShipper getPublisher();

	/** Never null. */
	String getDescription();

	JFCityLocation getDepartureCity();

	JFCityLocation getDestinationCity();

	/** Where the freight is loaded; null when unknown. */
	JFGeoLocation getDepartLocation();

	/** Index into the shipment types; null when unset. */
	Integer getFreightType();

	Double getWeight();

	Double getVolume();

	int getTruckLen();

	int getTruckType();

	int getUrgentLevel();

	Integer getPrice();

	List<String> getContactPhones();

	Date getLastUpdateAt();

	/** Kilometres from the driver's location; Double.MAX_VALUE when either place is unknown. */
	double getDistance();
}
