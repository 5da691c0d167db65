/*
 * A server or connection failure; JFCallbackAdapter delivers it through onServerError.
 */
package com.ralrotix.kongchepei.controller;

public class JFIOException extends JFException {
	public JFIOException(int code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
