package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.driver.R;

class CameraSlotClickListener implements View.OnClickListener {
	
	final DriverAbout about;
	
	CameraSlotClickListener( DriverAbout about ) {
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		// first slot without a photo, or the last slot when all are filled
		int index = 7;
		for( int i=0; i<8; i++ ) {
			if( about.photoViews[i].hasContent()==false ) {
				index = i;
				break;
			}
		}
		
		about.startCamera(about.findViewById(R.id.store_img1+index));
	}
}
