package com.ralrotix.kongchepei.city;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The city table: the 31 provinces of mainland China with their plate abbreviations, and their
 * prefecture-level cities with city-centre coordinates. It is read once from cities.csv next to
 * this class (a header line, then abbr,province,city,lat,lng per city, grouped by province in
 * table order). A JFCityLocation holds a province index and a city index into this table.
 */
public class CityQueryBuilder {
	/** The letters after the province abbreviation on a plate (I and O are not used). */
	private static final String[] CITY_PREFIXES = { "A", "B", "C", "D", "E", "F", "G", "H", "J",
			"K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private static CityQueryBuilder instance;

	private final String[] provinces;
	private final String[] stateNames;
	private final City[][] cities;

	public static synchronized CityQueryBuilder getInstance() {
		if (instance == null)
			instance = new CityQueryBuilder();
		return instance;
	}

	/** Builds the display name of a city: create().setCity(city).build(). */
	public static Builder create() {
		return new Builder();
	}

	private CityQueryBuilder() {
		List<String> abbrs = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<List<City>> table = new ArrayList<List<City>>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				CityQueryBuilder.class.getResourceAsStream("cities.csv"), StandardCharsets.UTF_8))) {
			in.readLine();
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split(",");
				if (!names.contains(fields[1])) {
					abbrs.add(fields[0]);
					names.add(fields[1]);
					table.add(new ArrayList<City>());
				}
				table.get(table.size() - 1).add(new City(fields[2], Double.parseDouble(fields[3]),
						Double.parseDouble(fields[4])));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		provinces = abbrs.toArray(new String[0]);
		stateNames = names.toArray(new String[0]);
		cities = new City[table.size()][];
		for (int i = 0; i < cities.length; i++)
			cities[i] = table.get(i).toArray(new City[0]);
	}

	/** The plate abbreviations of the provinces (京, 津, 冀...), in table order. */
	public String[] getProvinces() {
		return provinces;
	}

	/** The province names (北京, 天津, 河北...), in table order. */
	public String[] getStateNames() {
		return stateNames;
	}

	public String getStateName(int stateIdx) {
		return stateNames[stateIdx];
	}

	/** The plate letters that follow the province abbreviation. */
	public String[] getCityPrefixes() {
		return CITY_PREFIXES;
	}

	public String[] getCityNames(int stateIdx) {
		String[] names = new String[cities[stateIdx].length];
		for (int i = 0; i < names.length; i++)
			names[i] = cities[stateIdx][i].getName();
		return names;
	}

	/** An unknown city is named 全国, a whole province by the province's name. */
	public City find(JFCityLocation location) {
		if (location.isUnknown())
			return new City("全国", 0, 0);
		if (location.isWildCardCity())
			return new City(stateNames[location.getStateIdx()], 0, 0);
		return cities[location.getStateIdx()][location.getCityIdx()];
	}

	/** The city of the table whose centre is nearest (great-circle) to the given point. */
	public JFCityLocation getNearestCity(double lat, double lng) {
		JFCityLocation nearest = null;
		double best = Double.MAX_VALUE;
		for (int s = 0; s < cities.length; s++) {
			for (int c = 0; c < cities[s].length; c++) {
				double d = cities[s][c].haversine(lat, lng);
				if (d < best) {
					best = d;
					nearest = new JFCityLocation(s, c);
				}
			}
		}
		return nearest;
	}

	public static class City {
		private final String name;
		private final double latitude;
		private final double longitude;

		City(String name, double latitude, double longitude) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public String getName() {
			return name;
		}

		/** The haversine of the central angle to the point; it grows with the distance. */
		double haversine(double lat, double lng) {
			double dLat = Math.toRadians(lat - latitude);
			double dLng = Math.toRadians(lng - longitude);
			double a = Math.sin(dLat / 2);
			double b = Math.sin(dLng / 2);
			return a * a + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * b * b;
		}
	}

	public static class Builder {
		private JFCityLocation city;

		public Builder setCity(JFCityLocation city) {
			this.city = city;
			return this;
		}

		public String build() {
			return getInstance().find(city).getName();
		}
	}
}
