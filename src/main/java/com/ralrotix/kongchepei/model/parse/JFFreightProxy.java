/*
 * Reads a freight's Freight row through the base proxy. Cities come from the paired _state/_city
 * columns, the publisher comes through the object factory, and plain columns are read straight
 * from the ParseObject. Nothing here writes; getDistance measures from the departure point to the
 * signed-in user's current location.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseGeoPoint;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.Date;
import java.util.List;

/**
 * A freight over a row of Freight.
 */
public class JFFreightProxy extends JFAbstractObjectProxy implements JFFreight {
	public static final String PUBLISHER = "Publisher";
	public static final String DESCRIPTION = "Description";
	public static final String DEPARTURE = "Departure";
	public static final String DESTINATION = "Destination";
	public static final String DEPART_LOCATION = "DepartLocation";
	public static final String FREIGHT_TYPE = "FreightType";
	public static final String WEIGHT = "Weight";
	public static final String VOLUME = "Volume";
	public static final String TRUCK_LEN = "TruckLen";
	public static final String TRUCK_TYPE = "TruckType";
	public static final String URGENT_LEVEL = "UrgentLevel";
	public static final String PRICE = "Price";
	public static final String CONTACT_PHONES = "ContactPhones";

	@Override
	public JFUserShipper getPublisher() {
		// Null when the Publisher column holds no pointer.
		return (JFUserShipper) getObject(JFUserShipper.class, PUBLISHER);
	}

	@Override
	public String getDescription() {
		// A freight that a push names by its objectId alone has none
		String description = parseObject.has(DESCRIPTION) ? getString(DESCRIPTION) : null;
		// Callers get an empty string, never null.
		return description == null ? "" : description;
	}

	@Override
	public JFCityLocation getDepartureCity() {
		return getCity(DEPARTURE);
	}

	@Override
	public JFCityLocation getDestinationCity() {
		return getCity(DESTINATION);
	}

	@Override
	public JFGeoLocation getDepartLocation() {
		return getGeoLocation(DEPART_LOCATION);
	}

	@Override
	public Integer getFreightType() {
		// Boxed so that an absent FreightType column reads as null rather than 0.
		return parseObject.has(FREIGHT_TYPE) ? parseObject.getInt(FREIGHT_TYPE) : null;
	}

	@Override
	public Double getWeight() {
		// Parse's getDouble gives 0 for a missing number, so this is never null despite the boxed
		// type.
		return parseObject.getDouble(WEIGHT);
	}

	@Override
	public Double getVolume() {
		return parseObject.getDouble(VOLUME);
	}

	@Override
	public int getTruckLen() {
		return parseObject.getInt(TRUCK_LEN);
	}

	@Override
	public int getTruckType() {
		return parseObject.getInt(TRUCK_TYPE);
	}

	@Override
	public int getUrgentLevel() {
		return parseObject.getInt(URGENT_LEVEL);
	}

	@Override
	public Integer getPrice() {
		// Unlike getFreightType, a missing price reads as 0, not null.
		return parseObject.getInt(PRICE);
	}

	@Override
	public List<String> getContactPhones() {
		// Null when the row has no ContactPhones list.
		return parseObject.getList(CONTACT_PHONES);
	}

	@Override
	public Date getLastUpdateAt() {
		// Parse's own updatedAt, which the server sets on each save.
		return parseObject.getUpdatedAt();
	}

	@Override
	public double getDistance() {
		JFUser driver = JFUserFactory.getInstance().getCurrentLoginUser();
		ParseGeoPoint from = parseObject.getParseGeoPoint(DEPART_LOCATION);
		// Double.MAX_VALUE stands for an unknown distance: no signed-in user, no departure point,
		// or a dummy user location. Such freight compares as the farthest.
		if (driver == null || from == null || driver.getLocation().isDummyLocation()) {
			return Double.MAX_VALUE;
		}
		// Kilometres along the earth's surface from the departure point to the user's place,
		// computed by ParseGeoPoint.
		return from.distanceInKilometersTo(toPoint(driver.getLocation()));
	}
}
