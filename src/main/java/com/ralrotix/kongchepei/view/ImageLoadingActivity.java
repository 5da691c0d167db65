package com.ralrotix.kongchepei.view;

import android.widget.ImageView;

/**
 * A screen that loads photos by URL for its fragments.
 */
public interface ImageLoadingActivity {
	/** The image shown while a photo loads and when it can't be had. */
	void setDefaultImage(int drawableRes);

	void loadImage(ImageView view, String url);
}
