package com.ralrotix.kongchepei.model.common;

/**
 * A truck plate: the province's character and the city's letter (indices of the plate tables)
 * and the numbers. Stored as one string, "province,letter,numbers", which toString gives and the
 * String constructor reads back.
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
		String[] parts = stored == null ? new String[0] : stored.split(",", 3);
		int province = -1;
		int city = -1;
		String rest = stored == null ? "" : stored;
		if (parts.length == 3) {
			try {
				province = Integer.parseInt(parts[0]);
				city = Integer.parseInt(parts[1]);
				rest = parts[2];
			} catch (NumberFormatException e) {
				province = -1;
				city = -1;
			}
		}
		this.provinceIdx = province;
		this.cityPrefixIdx = city;
		this.numbers = rest;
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
		if (provinceIdx < 0) {
			return numbers;
		}
		return provinceIdx + "," + cityPrefixIdx + "," + numbers;
	}
}
