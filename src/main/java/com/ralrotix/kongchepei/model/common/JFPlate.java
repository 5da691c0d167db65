package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.city.CityQueryBuilder;

import java.util.Arrays;

/**
 * A truck plate: the province's character and the city's letter (indices of the plate tables of
 * city.CityQueryBuilder) and the numbers. Stored as one string, the plate as it reads ("浙A12345"),
 * which toString gives and the String constructor reads back.
 */
public class JFPlate {
	private final int provinceIdx;
	private final int cityPrefixIdx;
	private final String numbers;

	public JFPlate(int provinceIdx, int cityPrefixIdx, String numbers) {
		this.provinceIdx = provinceIdx;
		this.cityPrefixIdx = cityPrefixIdx;
		this.numbers = numbers;
	}

	/** Reads a stored plate; text of another form is kept as the numbers alone. */
	public JFPlate(String stored) {
		String text = stored == null ? "" : stored;
		int province = -1;
		int city = -1;
		if (text.length() >= 2) {
			CityQueryBuilder plates = CityQueryBuilder.getInstance();
			province = Arrays.asList(plates.getProvinces()).indexOf(text.substring(0, 1));
			city = Arrays.asList(plates.getCityPrefixes()).indexOf(text.substring(1, 2));
		}
		boolean known = province >= 0 && city >= 0;
		this.provinceIdx = known ? province : -1;
		this.cityPrefixIdx = known ? city : -1;
		this.numbers = known ? text.substring(2) : text;
	}

	public int getProvinceIdx() {
		return provinceIdx;
	}

	public int getCityPrefixIdx() {
		return cityPrefixIdx;
	}

	public String getNumbers() {
		return numbers;
	}

	@Override
	public String toString() {
		if (provinceIdx < 0 || cityPrefixIdx < 0) {
			return numbers;
		}
		CityQueryBuilder plates = CityQueryBuilder.getInstance();
		return plates.getProvinces()[provinceIdx] + plates.getCityPrefixes()[cityPrefixIdx] + numbers;
	}
}
