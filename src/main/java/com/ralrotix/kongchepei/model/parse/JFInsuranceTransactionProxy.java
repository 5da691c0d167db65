/*
 * Reads an insurance purchase's Insur row. Text and number columns come straight from the
 * ParseObject, and each city comes from its _state/_city pair through the base proxy's getCity.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * An insurance purchase over a row of Insur.
 */
public class JFInsuranceTransactionProxy extends JFAbstractObjectProxy implements
		JFInsuranceTransaction {
	public static final String USER = "User";
	public static final String INSURANCE_TYPE = "InsuranceType";
	public static final String LOCATOR_ID = "LocatorId";
	public static final String UNITS = "Units";
	public static final String TRUCK_PLATE = "TruckPlate";
	public static final String START_CITY = "StartCity";
	public static final String END_CITY = "EndCity";

	@Override
	public String getLocatorId() {
		return getString(LOCATOR_ID);
	}

	@Override
	public int getInsuranceUnits() {
		// 0 when the Units column is absent.
		return parseObject.getInt(UNITS);
	}

	@Override
	public String getTruckPlate() {
		// The plate as one stored string, not a JFPlate; new JFPlate(String) can read it back.
		return getString(TRUCK_PLATE);
	}

	@Override
	public JFCityLocation getStartCity() {
		return getCity(START_CITY);
	}

	@Override
	public JFCityLocation getEndCity() {
		return getCity(END_CITY);
	}
}
