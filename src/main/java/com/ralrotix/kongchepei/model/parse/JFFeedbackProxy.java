/*
 * Fills a Feedback row: the user goes in as a pointer to the user's ParseObject and the content as
 * text. Saving is left to the inherited saveInBackground.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFUser;

/**
 * A feedback over a row of Feedback.
 */
public class JFFeedbackProxy extends JFAbstractObjectProxy implements JFFeedback {
	public static final String USER = "User";
	public static final String CONTENT = "Content";

	@Override
	public void setUser(JFUser user) {
		// The user must be a non-null proxy, since only its ParseObject is stored.
		put(USER, ((JFObjectProxy) user).getParseObject());
	}

	@Override
	public void setContent(String content) {
		// A null content removes the Content column rather than storing null.
		put(CONTENT, content);
	}
}
