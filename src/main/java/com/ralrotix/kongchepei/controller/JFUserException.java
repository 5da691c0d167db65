/*
 * A refused input or account; JFCallbackAdapter delivers it through onUserError.
 */
package com.ralrotix.kongchepei.controller;

public class JFUserException extends JFException {
	public JFUserException(int code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
