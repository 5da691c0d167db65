package com.ralrotix.kongchepei.view;

/**
 * Holds what a map screen must give back when it closes.
 */
public interface MapResourceHolder {
	void release();
}
