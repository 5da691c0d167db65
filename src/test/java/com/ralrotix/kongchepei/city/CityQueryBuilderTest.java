package com.ralrotix.kongchepei.city;

import static org.junit.Assert.assertEquals;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import org.junit.Test;

public class CityQueryBuilderTest {
	private final CityQueryBuilder table = CityQueryBuilder.getInstance();

	private String nameOf(JFCityLocation city) {
		return table.getStateName(city.getStateIdx()) + "/"
				+ CityQueryBuilder.create().setCity(city).build();
	}

	@Test
	public void nearestCityIsTheGreatCircleNearest() {
		assertEquals("浙江/杭州", nameOf(table.getNearestCity(30.25, 120.17)));
		// Huinong, on the Ningxia side of the border: 44 km from 石嘴山, 48 km from 乌海 (Inner
		// Mongolia), which a flat distance in degrees would pick.
		assertEquals("宁夏/石嘴山", nameOf(table.getNearestCity(39.23, 106.78)));
	}

	@Test
	public void spinnerPositionsAreTableIndices() {
		JFCityLocation hangzhou = table.getNearestCity(30.25, 120.17);
		int state = hangzhou.getStateIdx();
		// The plate spinners (signup, profile) and the favourite city spinners.
		assertEquals(31, table.getProvinces().length);
		assertEquals("浙A", table.getProvinces()[state] + table.getCityPrefixes()[0]);
		assertEquals("浙江", table.getStateNames()[state]);
		assertEquals("杭州", table.getCityNames(state)[hangzhou.getCityIdx()]);
		assertEquals("浙江", CityQueryBuilder.create().setCity(new JFCityLocation(state, -1)).build());
		assertEquals("全国", CityQueryBuilder.create().setCity(new JFCityLocation(-1, -1)).build());
	}
}
