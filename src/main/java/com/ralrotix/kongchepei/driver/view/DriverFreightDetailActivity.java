/*
 * Shows the details of one freight posting to a driver and lets them call, map or view its
 * shipper, or start a waybill. The freight is taken from the AppStateHolder shared object when its
 * objectId matches the intent's "objectId". Otherwise it is fetched by objectId through
 * FreightFetchRunnable, or queried from a shared JFUserShipper when only "shipperObjectId" is
 * given. Query results come back through onQueryResult and onQueryFailed, which set freight and
 * shipper and post runnables to mMainHandler unless the activity is destroyed. updateViews writes
 * both objects into the labels, and fillPhoneViews tags the phone buttons whose tags makeCall
 * reads.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.common.PhoneCallHelper;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.view.BasePhotoActivity;
import com.ralrotix.kongchepei.view.CreditScoreBinder;
import com.ralrotix.kongchepei.view.MapActivity;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverFreightDetailActivity extends BasePhotoActivity implements JFQueryResultListener {

	/**
	 * The posting on screen; stays null until it comes from the shared object or a query, and
	 * every click handler does nothing while it is null.
	 */
	JFFreight				freight			= null;
	/**
	 * Publisher of the freight; handlers fill it lazily from freight.getPublisher() when it is
	 * still null, and onQueryResult sets it with the queried freight.
	 */
	JFUserShipper			shipper			= null;

	private String			shipperObjectId	= null;

	String					objectId		= null;

	/**
	 * Set only in onDestroy; the query callbacks check it so that nothing is posted to the main
	 * handler after teardown.
	 */
	private boolean			destroyed		= false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 matches startActivityForResult in onCreateOrder; the screen closes only
		// when the returned extras carry "result" set to true.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.getBoolean("result")) {
					this.finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driver_freight_detail);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.source_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		// Runs before freight is known, so it takes the null branch and blanks the labels until
		// data arrives.
		updateViews();

		objectId = getIntent().getStringExtra("objectId");
		shipperObjectId = getIntent().getStringExtra("shipperObjectId");

		String messageId = getIntent().getStringExtra("messageId");
		if (!TextUtils.isEmpty(messageId)) {
			PushManager.getInstance().getMessageStore().markRead(messageId);
		}

		// The shared object is used only if it is a JFFreight whose objectId equals the intent's
		// "objectId"; a match clears it so it is consumed once, and a mismatch drops it so the
		// fetch path runs instead.
		Object sharedObject = AppStateHolder.getSharedObject();
		if (sharedObject != null && (sharedObject instanceof JFFreight)) {
			freight = (JFFreight) sharedObject;

			String curObjectId = getIntent().getStringExtra("objectId");

			if (freight.getObjectId() != null && freight.getObjectId().equals(curObjectId)) {
				AppStateHolder.clearSharedObject();
			} else {
				freight = null;
			}
		}

		if (freight == null) {
			if (!TextUtils.isEmpty(objectId)) {
				mMainHandler.post(new FreightFetchRunnable(this));
			} else if (!TextUtils.isEmpty(shipperObjectId)) {
				// Without an objectId the shipper must come in as a shared JFUserShipper; if it
				// does not, nothing is loaded and the views stay blank.
				if (sharedObject != null && (sharedObject instanceof JFUserShipper)) {
					shipper = (JFUserShipper) sharedObject;
					AppStateHolder.clearSharedObject();
					
					createDialog();
					
					// Asks for a single freight in updated-time order with cached results cleared;
					// the answer arrives in onQueryResult or onQueryFailed.
					JFFreightFilter filter = new JFFreightFilter();
					filter.setOrderBy(new OrderBy[] { JFFreightFilter.ORDER_BY_UPDATED_TIME });
					filter.setNumberOfResults(1);
					filter.setClearCachedResult(true);

					shipper.queryPublishedFreights(filter, this);
				}
			}
		} else {
			mMainHandler.post(new PublisherLoadRunnable(this));
		}

		// The create-order button stays as laid out unless the "create_bill" extra is true; its
		// click lands in onCreateOrder.
		boolean isNeedBill = getIntent().getBooleanExtra("create_bill", false);
		if (isNeedBill) {
			ImageView ibCreateOrder = (ImageView) findViewById(R.id.create_order_btn);
			ibCreateOrder.setVisibility(View.VISIBLE);
		}
		this.setDefaultImage(R.drawable.ic_default_no_photo);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		destroyed = true;
	}

	// Called when user clicks the 'call' button
	public void makeCall(View v) {
		if (freight != null) {
			if (JFUserFactory.getInstance().isInstallationRegistered()) {

				JFUserShipper shipper = freight.getPublisher();
				String mobiNo = (String) v.getTag();

				if (!TextUtils.isEmpty(mobiNo)) {
					PhoneCallHelper.call(shipper, mobiNo);
				}

			} else {
				Intent intent = new Intent(this, DriverSignupActivity.class);
				intent.putExtra("isFinish", true);
				startActivity(intent);
			}

		}
	}

	// Called when user clicks the 'view location' button
	public void makeLocation(View v) {
		if (freight != null) {

			if (shipper == null) {
				shipper = freight.getPublisher();
				if (shipper == null) {
					return;
				}
			}

			JFGeoLocation locate = shipper.getLocation();
			if (locate != null) {
				Intent intent = new Intent(this, MapActivity.class);

				intent.putExtra("title", getString(R.string.title_shipper_location));
				intent.putExtra("latitude", locate.getLatitude());
				intent.putExtra("longitude", locate.getLongitude());

				AppStateHolder.setSharedObject(shipper);
				startActivity(intent);
			}
		}
	}

	/**
	 * Opens the shipper detail screen with the about-me text, a one-element picture array and the
	 * publisher's objectId; the loop runs once with j = 0, so it reads photo key "0" and asks for
	 * a 98 by 102 URL.
	 */
	public void onDetailButton(View v) {
		if (freight != null) {

			if (shipper == null) {
				shipper = freight.getPublisher();
				if (shipper == null) {
					return;
				}
			}

			Intent intent = new Intent(this, ShipperDetailAcivity.class);

			if (shipper != null) {
				intent.putExtra("desc", shipper.getAboutme());

				Map<String, String> keyUrlPairs = shipper.getPhotoUrls();
				String[] pictureUrls = new String[1];
				for (int j = 0; j < 1; j++) {
					String url = null;
					if (keyUrlPairs != null)
						url = keyUrlPairs.get(Integer.toString(j));

					ImageInfo imageInfo = new ImageInfo(this, shipper.getObjectId(), ImageKind.ShipperPic,
							j, url);
					pictureUrls[j] = imageInfo.getUrl(98, 102);
				}

				if (pictureUrls != null) {
					intent.putExtra("pictrues", pictureUrls);
				}
			}
			intent.putExtra("objectId", freight.getPublisher().getObjectId());
			startActivity(intent);
		}
	}

	/**
	 * With no freight, only the text labels are blanked. Otherwise the labels are filled, and the
	 * method returns early if there is no publisher, leaving the photo, host, company and truck
	 * labels as they were.
	 */
	final void updateViews() {
		TextView typeView = (TextView) findViewById(R.id.type_label);
		TextView volumeView = (TextView) findViewById(R.id.volumn_label);
		TextView weightView = (TextView) findViewById(R.id.weight_view);
		TextView priceView = (TextView) findViewById(R.id.price_view);

		TextView routeView = (TextView) findViewById(R.id.route_view);
		TextView contentView = (TextView) findViewById(R.id.detail_content);
		TextView detailView = (TextView) findViewById(R.id.desc_content);

		TextView hosterView = (TextView) findViewById(R.id.hoster_view);
		TextView companyView = (TextView) findViewById(R.id.company_view);
		TextView distanceTimeView = (TextView) findViewById(R.id.feright_distance_time_view);

		fillPhoneViews();


		if (freight == null) {

			typeView.setText("");

			volumeView.setText("");

			weightView.setText("");

			priceView.setText("");

			contentView.setText("");

			detailView.setText("");

			hosterView.setText(getString(R.string.source_hoster_name, ""));

			companyView.setText("");

			distanceTimeView.setText("");

		} else {
			
			LinearLayout creditLayout = (LinearLayout)findViewById(R.id.credit_score);
			creditLayout.removeAllViews();
			
			CreditScoreBinder.bindCreditScore(creditLayout, this, freight.getPublisher(), true, false);

			// a missing freight type falls back to the first entry
			Integer idx = freight.getFreightType();
			if (idx == null) {
				idx = 0;
			}
			// A negative index leaves the type label unchanged; for example, type 2 shows the
			// third entry of shipmentType.
			if (idx >= 0) {
				typeView.setText(getResources().getStringArray(R.array.shipmentType)[idx]);
			}

			// Volume and weight are truncated by intValue, so 12.8 shows as 12.
			volumeView.setText(getString(R.string.volume_format, freight.getVolume().intValue()));

			weightView.setText(getString(R.string.weight_format, freight.getWeight().intValue()));

			int price = freight.getPrice();
			// A price of zero or less shows the price_null text instead of a number.
			if (price > 0) {

				priceView.setText(getString(R.string.price_format, price));
			} else {
				priceView.setText(R.string.price_null);
			}

			String lastupdate_time = CreditScoreBinder.formatUpdateTime(freight.getLastUpdateAt());

			// Infinite distances and Double.MAX_VALUE count as unknown and use the unknown_dis
			// wording; any other distance is rounded to a whole number, so 12.6 becomes "13".
			if (freight.getDistance() == Double.POSITIVE_INFINITY
					|| freight.getDistance() == Double.NEGATIVE_INFINITY
					|| freight.getDistance() == Double.MAX_VALUE) {
				String truckDistance = getString(R.string.unknown_dis);
				distanceTimeView.setText(getString(R.string.label_truck_distance_time1, truckDistance,
						lastupdate_time));
			} else {
				String truckDistance = String.format("%.0f", freight.getDistance());
				distanceTimeView.setText(getString(R.string.label_truck_distance_time, truckDistance,
						lastupdate_time));
			}

			// Any exception while resolving the cities is logged with the freight's objectId, and
			// the route label keeps its previous text.
			try {
				JFCityLocation departure = freight.getDepartureCity();
				JFCityLocation destination = freight.getDestinationCity();

				String departureCity = "";
				if (departure != null) {
					departureCity = CreditScoreBinder.getCityName(departure);
				}
				String destinationCity = "";
				if (destination != null) {
					destinationCity = CreditScoreBinder.getCityName(destination);
				}
				
				// Both cities give the route_label pattern with formatted names, a departure alone
				// is shown raw, and a destination alone shows nothing.
				if (!TextUtils.isEmpty(departureCity) && !TextUtils.isEmpty(destinationCity)) {
					routeView.setText(getString(R.string.route_label, AppStateHolder.formatCityName(departureCity),
							AppStateHolder.formatCityName(destinationCity)));
				} else if (!TextUtils.isEmpty(departureCity)) {
					routeView.setText(departureCity);
				} else {
					routeView.setText("");
				}

			} catch (Exception ex) {
				Log.e("Error", freight.getObjectId());
			}

			String desc = freight.getDescription();
			// A null or empty description shows a fixed placeholder text.
			if (desc != null && desc.length() > 0) {
				detailView.setText(freight.getDescription());
			} else {
				detailView.setText("未填");
			}

			if (shipper == null) {
				shipper = freight.getPublisher();
				if (shipper == null) {
					return;
				}
			}

			if (shipper != null) {

				loadShipperPhoto();
				String hoster = shipper.getNickname();
				if (hoster != null && !hoster.equals("")) {
					hosterView.setVisibility(View.VISIBLE);
					hosterView.setText(getString(R.string.source_hoster_name, hoster));
				} else {
					hosterView.setVisibility(View.GONE);
				}

				String groupTip;
				String group = shipper.getCompanyName();
				if (group == null || group.equals("")) {
					groupTip = getString(R.string.label_logistic_group_empty);
				} else {
					groupTip = group;
				}

				companyView.setText(groupTip);

				// update detail field content
				StringBuffer buffer = new StringBuffer();
				Integer type = freight.getTruckType();
				Integer len = freight.getTruckLen();
				// Truck type and length both 0 show a fixed "no limit" text. Otherwise the length
				// entry and a comma come first, then the type entry, so length 3 and type 1 give
				// truck_length[3] + "," + truck_type[1]. A negative value skips its part.
				if (type == 0 && len == 0) {
					buffer.append("不限");
				} else {
					if (len >= 0) {
						buffer.append(getResources().getStringArray(R.array.truck_length)[len]);
						buffer.append(",");
					}

					if (type >= 0) {
						buffer.append(getResources().getStringArray(R.array.truck_type)[type]);
					}
				}

				contentView.setText(buffer.toString());

			}
		}
	}
	
	/**
	 * Uses the freight's contact phones, or else the shipper's mobile number as it stands at call
	 * time; updateViews calls this before it fills shipper from the publisher. At most three
	 * buttons are shown, tagged in order, and the rest are hidden: five phones show the first
	 * three, one phone hides buttons 2 and 3.
	 */
	void fillPhoneViews(){
		if (freight == null) {
			return;
		}

		int phoneIds[] = { R.id.freight_phone_1, R.id.freight_phone_2, R.id.freight_phone_3 };

		List<String> dataList = new ArrayList<String>(0);
		List<String> freightPhones = freight.getContactPhones();

		if (freightPhones != null && freightPhones.size() > 0) {
			dataList.addAll(freightPhones);
		} else if (shipper != null) {
			dataList.add(shipper.getMobileNo());
		}

		int showBtnNum = dataList.size();
		if (showBtnNum > phoneIds.length) {
			showBtnNum = phoneIds.length;
		}

		int i = 0;
		for (i = 0; i < showBtnNum; i++) {
			View phoneBtn = findViewById(phoneIds[i]);
			if (phoneBtn != null) {
				phoneBtn.setVisibility(View.VISIBLE);
				phoneBtn.setTag(dataList.get(i));
			}
		}

		for (; i < phoneIds.length; i++) {
			View phoneBtn = findViewById(phoneIds[i]);
			if (phoneBtn != null) {
				phoneBtn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Callers make sure shipper is non-null first. The photo under key "0" is loaded at 98 by 102
	 * under the freight publisher's objectId, and nothing is loaded when that key has no URL.
	 */
	public void loadShipperPhoto() {
		String uri = null;
		Map<String, String> keyUrlPairs = shipper.getPhotoUrls();
		if (keyUrlPairs != null)
			uri = keyUrlPairs.get(Integer.toString(0));

		if (uri != null) {
			ImageInfo imageInfo = new ImageInfo(this, freight.getPublisher().getObjectId(),
					ImageKind.ShipperPic, 0, uri);
			loadImage(R.id.host_photo,
					imageInfo.getUrl(98, 102));
		}
	}
	
	/**
	 * An intent without an objectId is ignored. Otherwise a matching PublishFreight push message
	 * is marked Processed, the new objectId is stored and a reload is posted.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String objectId = intent.getStringExtra("objectId");

		if (!TextUtils.isEmpty(objectId)) {
			String messageId = intent.getStringExtra("messageId");

			if (!TextUtils.isEmpty(messageId)) {

				PushMessage message = PushManager.getInstance().getMessageStore().getMessage(messageId);
				if (message != null && (message instanceof JFPublishFreightMessage)) {
					message.setMessageState(MessageState.Processed);
				}
			}

			this.objectId = objectId;

			mMainHandler.post(new FreightReloadRunnable(this));
		}

	}

	@Override
	public void onQueryFailed(JFException e) {
		if (!destroyed)
			mMainHandler.post(new ProgressHideRunnable(this));
	}

	@Override
	public void onQueryResult(List list) {
		// An empty result leaves freight unchanged and only posts the dismiss runnable; otherwise
		// the first element becomes freight, its publisher becomes shipper, and the refreshing
		// runnable is posted.
		if (list == null || list.size() == 0) {
			if (!destroyed)
				mMainHandler.post(new ProgressDismissRunnable(this));
		} else {
			freight = (JFFreight) list.get(0);
			shipper = freight.getPublisher();

			if (!destroyed)
				mMainHandler.post(new ProgressDismissRefreshRunnable(this));
		}
	}

	/**
	 * Starts the create-waybill action with this freight's objectId under request code 1, whose
	 * result onActivityResult handles.
	 */
	public void onCreateOrder(View v) {
		if (freight != null) {
			Intent intent = new Intent("com.ralrotix.kongchepei.CREATEWAYBILL");
			intent.putExtra("objectId", freight.getObjectId());
			startActivityForResult(intent, 1);
		}
	}
}
