package com.ralrotix.kongchepei.model.common;

/**
 * A city of the city table (city.CityQueryBuilder): the province's index and the city's index in
 * that province. A province of -1 is an unknown city; a city of -1 is the whole province.
 */
public class JFCityLocation {
	private final int stateIdx;
	private final int cityIdx;

	public JFCityLocation(int stateIdx, int cityIdx) {
		this.stateIdx = stateIdx;
		this.cityIdx = cityIdx;
	}

	public int getStateIdx() {
		return stateIdx;
	}

	public int getCityIdx() {
		return cityIdx;
	}

	public boolean isUnknown() {
		return stateIdx < 0;
	}

	public boolean isWildCardCity() {
		return stateIdx >= 0 && cityIdx < 0;
	}
}
