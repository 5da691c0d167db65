package com.ralrotix.kongchepei.pushservice;

/**
 * Where a stored push message stands: new, seen, or acted upon.
 */
public enum MessageState {
	Unread, Read, Processed
}
