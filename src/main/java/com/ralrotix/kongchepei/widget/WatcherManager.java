package com.ralrotix.kongchepei.widget;

import com.ralrotix.kongchepei.model.JFObject;

/**
 * Keeps the object that the views watching it show; JFObjectFactory hands it the new object
 * when the cached one is replaced.
 */
public class WatcherManager {
	private JFObject object;

	public void setObject(JFObject object) {
		this.object = object;
	}
}
