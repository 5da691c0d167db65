/*
 * Uploads one ImageInfo's local file with a POST on a background thread, then hands the outcome to
 * the callback: true with the file's URL, or false with the failure text.
 */
package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrotix.core.config.ServerConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an ImageInfo's local file to the files endpoint under the photo's fixed name (replacing
 * the file there) and tells the callback on the main thread.
 */
public class UploadTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "UploadTask";

	private final String name;
	private final ImageInfo info;
	private final OperationCallback callback;
	private String message;

	/**
	 * name is the uploading user's, for the log.
	 */
	public UploadTask(Context context, String name, ImageInfo info, OperationCallback callback) {
		this.name = name;
		this.info = info;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		ServerConfig config = ServerConfig.getInstance();
		try {
			// The upload path carries only the file name, with the application id sent as a
			// header, while the URL reported on success comes from fileUrl, which puts the id in
			// the path.
			URL url = new URL(config.getParseServerUrl() + "files/" + info.getFileName());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("X-Parse-Application-Id", config.getParseApplicationId());
				connection.setRequestProperty("Content-Type", info.getContentType());
				// getLocalPath is the copy made by setLocalPath, or else the loader's cache file
				// for the photo's URL.
				try (InputStream in = new FileInputStream(info.getLocalPath());
						OutputStream out = connection.getOutputStream()) {
					ImageLoader.copy(in, out);
				}
				int code = connection.getResponseCode();
				// Only 201 Created counts as success; any other status, 200 included, fails with
				// the message "HTTP" plus the code.
				if (code != HttpURLConnection.HTTP_CREATED) {
					message = "HTTP " + code;
					return false;
				}
			} finally {
				connection.disconnect();
			}
			// Reached only after a 201 and the disconnect; the message becomes the public file
			// URL.
			message = ImageInfo.fileUrl(info.getFileName());
			return true;
		} catch (IOException e) {
			message = e.toString();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread, so the callback does too.
		Log.i(TAG, name + " upload of " + info.getLocalPath() + ": " + message);
		callback.onOperationDone(result, message);
	}
}
