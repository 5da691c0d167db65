package com.ralrotix.kongchepei.model.common;

/**
 * A user named by another object (such as a group's phone service), without the user's data.
 */
public class JFUserLightInfo {
	private final String userObjectId;

	public JFUserLightInfo(String userObjectId) {
		this.userObjectId = userObjectId;
	}

	public String getUserObjectId() {
		return userObjectId;
	}
}
