/*
 * Shipper detail screen. The description and photo come straight from the intent extras, while the
 * company name is filled in later from a fetch of the shipper object, with this activity as its
 * own query listener. Empty texts show the label_empty string instead.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.List;

/**
 * A shipper's description ("desc") and photo ("pictrues", the first URL), and the company name
 * of the shipper "objectId" from the server.
 */
public class ShipperDetailAcivity extends BasePhotoActivity implements JFQueryResultListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipper_detail);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_shipper_detail_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		String desc = getIntent().getStringExtra("desc");
		TextView descView = (TextView) findViewById(R.id.shipper_detail_desc);
		descView.setText(TextUtils.isEmpty(desc) ? getString(R.string.label_empty) : desc);

		String[] pictures = getIntent().getStringArrayExtra("pictrues");
		// Guards against a null array, an empty array and a null first URL; in each of those cases
		// the photo load is skipped.
		if (pictures != null && pictures.length > 0 && pictures[0] != null) {
			loadImageWithDefault(R.id.shipper_detail_photo, pictures[0],
					R.drawable.ic_default_no_photo);
		}

		String objectId = getIntent().getStringExtra("objectId");
		// Without an id no fetch runs, so the name view keeps its layout text.
		if (!TextUtils.isEmpty(objectId)) {
			JFObjectFactory.getInstance().fetchObject(JFUserShipper.class,
					new String[] { objectId }, this);
		}
	}

	@Override
	public void onQueryResult(List result) {
		// Only the first result is used; a null or empty result leaves the name unchanged.
		if (result == null || result.isEmpty()) {
			return;
		}
		String company = ((JFUserShipper) result.get(0)).getCompanyName();
		TextView nameView = (TextView) findViewById(R.id.shipper_detail_name);
		nameView.setText(TextUtils.isEmpty(company) ? getString(R.string.label_empty) : company);
	}

	/**
	 * A failed fetch is ignored, and the description and photo already shown stay as they are.
	 */
	@Override
	public void onQueryFailed(JFException e) {
	}
}
