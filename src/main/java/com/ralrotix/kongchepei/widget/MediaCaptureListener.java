package com.ralrotix.kongchepei.widget;

/**
 * Starts a capture for the media slot at index (UploadMediaAdapter's add cells, or a slot's
 * replacement).
 */
public interface MediaCaptureListener {
	void startCamera(int index);

	void startVideoCapture(int index);
}
