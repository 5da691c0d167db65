package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.image.ImageLoader;

/**
 * A BaseActivity that loads photos by URL.
 */
public abstract class BasePhotoActivity extends BaseActivity implements ImageLoadingActivity {

	public ImageLoader imageLoader;

	/** The size the user's photo is asked for at. */
	private final int photoWidth;
	private final int photoHeight;

	public BasePhotoActivity() {
		this(98, 102);
	}

	public BasePhotoActivity(int photoWidth, int photoHeight) {
		this.photoWidth = photoWidth;
		this.photoHeight = photoHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
	}

	@Override
	public void setDefaultImage(int drawableRes) {
		imageLoader.setPlaceholder(drawableRes);
	}

	@Override
	public void loadImage(ImageView view, String url) {
		imageLoader.load(url, view);
	}

	public void loadImage(int viewId, String url) {
		imageLoader.load(url, (ImageView) findViewById(viewId));
	}

	/** Like loadImage, with defaultRes shown when the photo can't be had. */
	public void loadImageWithDefault(int viewId, String url, int defaultRes) {
		imageLoader.load(url, (ImageView) findViewById(viewId), defaultRes);
	}

	/** Shows the signed-up user's photo in the top bar, or defaultRes without one. */
	public void showUserPhoto(int defaultRes) {
		ImageView photo = (ImageView) findViewById(R.id.top_bar_user_photo);
		photo.setVisibility(View.VISIBLE);
		JFUserFactory users = JFUserFactory.getInstance();
		if (users.isInstallationRegistered()) {
			String url = ImageInfo.buildPhotoUrl(users.getCurrentLoginUser().getObjectId(), ImageKind.DriverPic,
					0, null);
			imageLoader.load(ImageInfo.getThumbnailUrl(this, url, photoWidth, photoHeight), photo, defaultRes);
		} else {
			photo.setImageResource(defaultRes);
		}
	}
}
