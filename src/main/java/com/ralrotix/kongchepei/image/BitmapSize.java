package com.ralrotix.kongchepei.image;

/**
 * The least length of its longer edge that a decoded image keeps.
 */
public enum BitmapSize {
	Little(800);

	final int pixels;

	BitmapSize(int pixels) {
		this.pixels = pixels;
	}
}
