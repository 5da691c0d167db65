package com.ralrotix.kongchepei.common;

import java.util.regex.Pattern;

public class PhoneUtils {
	// Mainland mobile numbers: 11 digits starting with 13 to 19
	private static final Pattern MOBILE_NUMBER = Pattern.compile("1[3-9]\\d{9}");

	public static boolean isValidMobileNumber(String number) {
		return number != null && MOBILE_NUMBER.matcher(number).matches();
	}
}
