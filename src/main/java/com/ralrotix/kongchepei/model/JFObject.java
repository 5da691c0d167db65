package com.ralrotix.kongchepei.model;

import java.util.Date;

/**
 * An object of the backend, kept by controller.JFObjectFactory.
 */
public interface JFObject {
	/** Columns of every table; type tells the kinds apart in a shared table. */
	enum CommonProps {
		objectId, type
	}

	String getObjectId();

	Date getCreatedAt();
}
