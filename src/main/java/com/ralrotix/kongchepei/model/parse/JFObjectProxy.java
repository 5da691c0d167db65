package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;

/**
 * A model object over a row of the backend.
 */
public interface JFObjectProxy {
	void setParseObject(ParseObject parseObject);

	ParseObject getParseObject();
}
