package com.ralrotix.kongchepei.controller;

import com.parse.ParseException;

/**
 * A failed server operation: a JFIOException when the connection or the server failed, a
 * JFUserException when the user's input or account was refused.
 */
public class JFException extends Exception {
	private final int code;

	public JFException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/** The Parse error code. */
	public int getCode() {
		return code;
	}

	public static JFException getException(ParseException e) {
		switch (e.getCode()) {
		case ParseException.OBJECT_NOT_FOUND:
		case ParseException.INVALID_EMAIL_ADDRESS:
		case ParseException.DUPLICATE_VALUE:
		case ParseException.VALIDATION_ERROR:
			return new JFUserException(e.getCode(), e.getMessage(), e);
		default:
			// 200 and up are the account's faults: name taken, session invalid...
			if (e.getCode() >= ParseException.USERNAME_MISSING) {
				return new JFUserException(e.getCode(), e.getMessage(), e);
			}
			return new JFIOException(e.getCode(), e.getMessage(), e);
		}
	}
}
