package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * An insurance bought by a user.
 */
public interface JFInsuranceTransaction extends JFObject {
	enum InsuranceType {
		FullTruckLose, FreightDamage, FreightFruit, FreightLTL, DriverResp
	}

	String getLocatorId();

	int getInsuranceUnits();

	/** The plate as JFPlate stores it. */
	String getTruckPlate();

	/** Null when unset. */
	JFCityLocation getStartCity();

	JFCityLocation getEndCity();
}
