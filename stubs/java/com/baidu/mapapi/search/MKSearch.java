// Stand-in for the Baidu Map SDK 2.x MKSearch: no geocoding service can be reached here, so a
// request is refused (-1) and no result follows.
package com.baidu.mapapi.search;

public class MKSearch {

	public int geocode(String address, String city) {
		return -1;
	}
}
