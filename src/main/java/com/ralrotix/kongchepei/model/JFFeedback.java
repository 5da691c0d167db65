package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;

/**
 * A complaint or question a user sends to the platform.
 */
public interface JFFeedback extends JFObject {
	void setUser(JFUser user);

	void setContent(String content);

	void saveInBackground(JFCallback callback);
}
