package com.ralrotix.kongchepei.image;

/**
 * Told on the main thread when an operation (an upload) ends.
 */
public interface OperationCallback {
	/**
	 * message is the file's URL on success, else what went wrong.
	 */
	void onOperationDone(boolean result, String message);
}
