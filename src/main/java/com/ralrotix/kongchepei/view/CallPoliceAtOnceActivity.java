/*
 * Runs a report form where the user enters a name, date, time, place, freight, cause and
 * description, and attaches photos or short videos taken with the camera. Each capture returns
 * through onActivityResult into handleCapturedMedia. That method puts the file into the
 * MediaWatcher at captureIndex in the grid adapter, stores a receipt string for that index in the
 * receipt map, and calls notifyChanged, which runs onSuccess to upload every watcher holding
 * media. Field values, watcher paths and receipts are written to the instance state and read back
 * in onCreate, before populateForm and initGridView rebuild the screen.
 */
package com.ralrotix.kongchepei.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.image.UploadManager;
import com.ralrotix.kongchepei.widget.MediaCaptureListener;
import com.ralrotix.kongchepei.widget.MediaWatcher;
import com.ralrotix.kongchepei.widget.UploadMediaAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as the MediaCaptureListener that the grid adapter calls to start captures, and as a
 * JFCallback whose onSuccess also starts the uploads.
 */
public class CallPoliceAtOnceActivity extends BasePhotoActivity implements
        JFCallback,
		MediaCaptureListener {
	/**
	 * Output file handed to the camera. It is set between startCamera and the result handling, and
	 * is saved as cache_image_path so a result that arrives after recreation still finds it.
	 */
	private File cacheImageFile;
	/**
	 * Output file handed to the video recorder. It follows the same life cycle as cacheImageFile
	 * and is saved as cache_video_path.
	 */
	private File cacheVideoFile;
	JFUser currentUser;
	UploadManager dataSource;
	/**
	 * Restored paths, indexed like the adapter. updateReceipts uses them to build watchers that do
	 * not exist yet, as video for names ending in mp4 and as image for names ending in jpg.
	 */
	private ArrayList mediaPaths;
	private String userName = null;
	Date date = null;
	private String place = null;
	private String freightName = null;
	/**
	 * Null on a fresh form. After a restore it holds 0.0 when no amount was saved, and
	 * populateForm treats 0.0 as blank.
	 */
	private Double freightAmount = null;
	/**
	 * Zero-based position in the cause spinner.
	 */
	private int cause = 0;
	private String description = null;
	/**
	 * Grid slot the pending capture fills. startCamera and startVideoCapture set it, and it is
	 * saved as capture_idx.
	 */
	private int captureIndex = 0;
	GridView gridView = null;
	UploadMediaAdapter mediaAdapter = null;
	/**
	 * Decides in onDestroy whether watchers keep or delete their files.
	 */
	private boolean retainMedia = true;
	/**
	 * Maps the decimal string of a grid index ("0", "1", …) to that item's receipt string.
	 * updateReceipts visits only the keys from "0" up to size − 1.
	 */
	Map receiptMap = null;
	/**
	 * Filled by updateLocation, or later by locationListener. It stays null when no source has
	 * produced a fix.
	 */
	JFGeoLocation location = null;
	/**
	 * Position attached to the newest receipt. A request-1224 result reuses it without refreshing
	 * it.
	 */
	private GeoPoint geoPoint = null;
	private LocationManager locationManager = null;
	/**
	 * Registered while a fix is awaited; it removes itself after the first update, and onDestroy
	 * removes it if none came.
	 */
	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location newLocation) {
			if (locationManager != null) {
				locationManager
						.removeUpdates(this);
			}
			location = JFGeoLocation
					.convertBaiduGeoPoint(newLocation);
		}

		public void onProviderDisabled(String disabledProvider) {
		}

		public void onProviderEnabled(String enabledProvider) {
		}

		public void onStatusChanged(String changedProvider,
				int status, Bundle extras) {
		}
	};
	/** Names this report's files: 10 digits, made when the report opens. */
	private String receiptKey;
	/**
	 * Replaces only the year, month and day of date. The hour, minute and seconds stay as already
	 * stored, or are taken from the current time when date is null.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar newDate = Calendar.getInstance(TimeZone.getDefault());
			if (date != null)
				newDate.setTime(date);
			newDate.set(Calendar.YEAR, year);
			newDate.set(Calendar.MONTH, monthOfYear);
			newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			((TextView) findViewById(R.id.cp_date)).setText(sdf.format(newDate
					.getTime()));
			CallPoliceAtOnceActivity.this.year = year;
			month = monthOfYear;
			day = dayOfMonth;
			date = newDate.getTime();
		}
	};
	/**
	 * Last values shown in or picked from the date picker. month is zero-based, as in Calendar.
	 */
	int year;
	int month;
	int day;
	/**
	 * Replaces only the hour and minute, so a day picked earlier survives. The text is written in
	 * 24-hour HH:mm.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar newTime = Calendar.getInstance(TimeZone.getDefault());
			if (date != null)
				newTime.setTime(date);
			newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			newTime.set(Calendar.MINUTE, minute);

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			((TextView) findViewById(R.id.cp_time)).setText(sdf.format(newTime
					.getTime()));
			hour = hourOfDay;
			CallPoliceAtOnceActivity.this.minute = minute;
			date = newTime.getTime();
		}
	};
	/**
	 * Last values shown in or picked from the time picker.
	 */
	int hour;
	int minute;

	/**
	 * The grid, data source and adapter are built only on the first call. Later calls only re-sync
	 * the receipts.
	 */
	private void initGridView() {
		if (gridView == null) {
			gridView = (GridView) this.findViewById(android.R.id.list);
			dataSource = new UploadManager(this);
			mediaAdapter = new UploadMediaAdapter(this, imageLoader, dataSource);
			mediaAdapter.setListener(this);
			mediaAdapter.setCaptureEnabled(true, false);
			gridView.setAdapter(mediaAdapter);
		}
		updateReceipts();
	}

	/**
	 * Brings the grid in line with the receipt map. For each index below the map's size, a slot
	 * that already has image info is left alone. A missing slot is appended from the matching
	 * restored path, and the slot is then given an ImageInfo built from its receipt. The grid is
	 * resized only if at least one slot changed.
	 */
	private void updateReceipts() {
		Map map = getReceiptMap();
		if (map != null) {
			boolean updated = false;
			for (int i = 0; i < map.size(); i++) {
				MediaWatcher watcher;
				if (i < mediaAdapter.getItemCount()) {
					watcher = (MediaWatcher) mediaAdapter.getItem(i);
					if (watcher.getImageInfo() != null)
						continue;
				} else {
					watcher = new MediaWatcher(this, imageLoader, dataSource);
					String tmpFile = null;

					// mediaPaths is set only after recreation, so on a fresh form a new watcher
					// starts with no file.
					if (mediaPaths != null && i < mediaPaths.size()) {
						tmpFile = (String) mediaPaths.get(i);
					}

					if (!TextUtils.isEmpty(tmpFile)) {
						if (tmpFile.endsWith("mp4")) {
							watcher.setVideoFile(new File((String) mediaPaths.get(i)));
						} else if (tmpFile.endsWith("jpg")) {
							watcher.setImageFile(new File((String) mediaPaths.get(i)));
						} else {
							Log.e("call police",
									"updateMediaData setTmpFile failed: tmpFile="
											+ tmpFile);
						}
					}
					mediaAdapter.addItem(watcher);
				}

				// The receipt's first 10 characters are compared with receiptKey, which has the
				// same width. When they differ, the receipt's own prefix is used instead. A
				// missing receipt leaves uuid null, and substring needs a receipt of at least 10
				// characters.
				String receipt = (String) map.get(Integer.toString(i));
				String uuid = getReceiptKey();
				String receiptUuid = null;
				if (receipt != null)
					receiptUuid = receipt.substring(0, 10);
				if (!uuid.equals(receiptUuid))
					uuid = receiptUuid;

				watcher.setImageInfo(new ImageInfo(this, uuid,
						ImageKind.WayBillReceipt, i, receipt),
						R.drawable.ic_default_waybill_nophoto_big);
				updated = true;
			}
			if (updated)
				updateGridHeight();
		}
	}

	/**
	 * Turns a finished capture into a grid item and a receipt. Image results are checked first, so
	 * if both cache files exist only the image is handled on this call. The watcher at
	 * captureIndex is reused, or a new one is appended at the end when the index is past the last
	 * item.
	 */
	private void handleCapturedMedia() {
		if (cacheImageFile != null && cacheImageFile.exists()) {
			MediaWatcher watcher;
			if (captureIndex >= mediaAdapter.getItemCount()) {
				watcher = new MediaWatcher(this, imageLoader, dataSource);
				mediaAdapter.addItem(watcher);
			} else {
				watcher = (MediaWatcher) mediaAdapter.getItem(captureIndex);
			}

			watcher.setImageFile(cacheImageFile);
			// isBusy always returns false, so this test depends only on whether the watcher
			// accepted the file.
			if (watcher.hasImage() && !isBusy()) {
				// A fix requested here arrives asynchronously, so this receipt uses the location
				// already known. With none known it carries a null geoPoint.
				updateLocation();
				if (location != null)
					geoPoint = location.getGeoPoint();
				else
					geoPoint = null;

				getReceiptMap().put(
						Integer.toString(captureIndex),
						ImageInfo.newImageReceipt(getReceiptKey(),
								ImageKind.WayBillReceipt, captureIndex,
								geoPoint));
				createDialog();
				// notifyChanged runs onSuccess at once, and onSuccess uploads every watcher that
				// holds media, not only the new one.
				notifyChanged();
			}
			// Cleared whether or not the watcher took the file, so the same file is never handled
			// twice.
			cacheImageFile = null;

			updateGridHeight();
		} else if (cacheVideoFile != null && cacheVideoFile.exists()) {
			// The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A larger clip is deleted and never
			// enters the grid.
			if (cacheVideoFile.length() > 10 * 1024 * 1024) {
				Toast.makeText(this,
						R.string.toast_video_size_too_large,
						Toast.LENGTH_LONG).show();
				cacheVideoFile.delete();
				cacheVideoFile = null;
				return;
			}

			MediaWatcher watcher;
			if (captureIndex >= mediaAdapter.getItemCount()) {
				watcher = new MediaWatcher(this, imageLoader, dataSource);
				mediaAdapter.addItem(watcher);
			} else {
				watcher = (MediaWatcher) mediaAdapter.getItem(captureIndex);
			}

			watcher.setVideoFile(cacheVideoFile);
			// Same flow as the image branch, but the receipt is a video receipt.
			if (watcher.hasVideo() && !isBusy()) {
				updateLocation();
				if (location != null)
					geoPoint = location.getGeoPoint();
				else
					geoPoint = null;
				getReceiptMap().put(
						Integer.toString(captureIndex),
						ImageInfo.newVideoReceipt(getReceiptKey(),
								ImageKind.WayBillReceipt, captureIndex,
								geoPoint));
				createDialog();
				notifyChanged();
			}
			cacheVideoFile = null;

			updateGridHeight();
		}
	}

	/**
	 * Prefers the shared last location and asks the platform only when that is a dummy. It picks
	 * the best enabled provider that meets a low-power criterion and uses that provider's last
	 * known fix if one exists. Otherwise it registers locationListener with zero time and distance
	 * thresholds. When no provider qualifies, location keeps its previous value.
	 */
	private void updateLocation() {
		JFGeoLocation locationTmp = LastLocationProvider.getInstance().getLastLocation();
		if (locationTmp.isDummyLocation()) {
			if (locationManager == null) {
				locationManager = (LocationManager) AppContextHolder
						.getContext().getSystemService(Context.LOCATION_SERVICE);
			}

			if (locationManager != null) {
				Criteria criteria = new Criteria();
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				String provider = locationManager.getBestProvider(criteria,
						true);
				if (provider != null) {
					Location loc = locationManager
							.getLastKnownLocation(provider);
					if (loc == null) {
						locationManager.requestLocationUpdates(provider, 0l,
								0f, locationListener);
					} else {
						location = JFGeoLocation.convertBaiduGeoPoint(loc);
					}

				}
			}
			return;
		} else {
			location = locationTmp;
		}
	}

	/**
	 * Any accepted capture thus starts the upload pass in onSuccess.
	 */
	private void notifyChanged() {
		onSuccess();
	}

	private String getReceiptKey() {
		return receiptKey;
	}

	/**
	 * Always false here, so no capture is ever held back.
	 */
	private boolean isBusy() {
		return false;
	}

	/**
	 * Created lazily, so callers never get null. Its receipts are saved in the instance state
	 * beside the media paths, so a recreated form shows the same items.
	 */
	private Map getReceiptMap() {
		if (receiptMap == null) {
			receiptMap = new HashMap();
		}
		return receiptMap;
	}

	/**
	 * Sizes the grid to show every item without scrolling. With 5 items and density 2.0, rows = (5
	 * − 1) / 4 + 1 = 2, so the height is 2.0 × 80 × 2 = 320 pixels.
	 */
	private void updateGridHeight() {
		if (mediaAdapter != null && mediaAdapter.getCount() > 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final float scale = metrics.density;
			// 80dp per row, four items per row
			int height = (int) (scale * 80
					* ((mediaAdapter.getCount() - 1) / 4 + 1));
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = height;
			gridView.setLayoutParams(params);

			// Makes new or changed watchers redraw.
			mediaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the member fields into the views, and an empty field leaves the layout's default
	 * text. The date and time views are both filled from the single date field.
	 */
	void populateForm() {
		EditText userNameView = (EditText) findViewById(R.id.cp_name);
		TextView dateView = (TextView) findViewById(R.id.cp_date);
		TextView timeView = (TextView) findViewById(R.id.cp_time);
		EditText placeView = (EditText) findViewById(R.id.cp_place);
		EditText freightNameView = (EditText) findViewById(R.id.cp_freight_name);
		EditText freightAmountView = (EditText) findViewById(R.id.cp_freight_amount);
		EditText descriptionView = (EditText) findViewById(R.id.cp_description);

		if (!TextUtils.isEmpty(userName)) {
			userNameView.setText(userName);
		}
		if (date != null) {
			SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
			SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");

			timeView.setText(sdf_time.format(date));
			dateView.setText(sdf_date.format(date));
		}
		if (!TextUtils.isEmpty(place)) {
			placeView.setText(place);
		}
		if (!TextUtils.isEmpty(freightName)) {
			freightNameView.setText(freightName);
		}
		// intValue() truncates, so an amount under 1, such as 0.5, is also left blank, along with
		// the 0.0 that a restore gives when no amount was saved.
		if (freightAmount != null && freightAmount.intValue() != 0)
			freightAmountView.setText(freightAmount.toString());

		if (!TextUtils.isEmpty(description)) {
			descriptionView.setText(description);
		}

		Spinner cause = (Spinner) findViewById(R.id.cp_cause_list);
		String[] causeArray = getResources().getStringArray(R.array.call_police_cause_name);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spin_item, R.id.call_police_spin_text1, causeArray);
		cause.setAdapter(adapter);
		// Restores the saved position, which is 0 on a fresh form.
		cause.setSelection(this.cause);
	}

	/**
	 * Quality 1 asks the recorder for high quality. The clip comes back under request 1226 and
	 * goes through the size check in handleCapturedMedia.
	 */
	@Override
	public void startVideoCapture(int captureIndex) {
		this.captureIndex = captureIndex;
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		cacheVideoFile = AppConfig.getInstance().createVideoCacheFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cacheVideoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Maximum duration in seconds
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);

		startActivityForResult(intent, 1226);

	}

	/**
	 * Dispatches on the request code: 1225 is a camera photo, 1226 a video and 1224 an image
	 * placed directly. A cancelled photo or video deletes its cache file so no empty file is left
	 * behind.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1225 == requestCode) {
			if (resultCode != RESULT_OK) {
				AppLog.log(
						"Enter into onActivityResult after Camera return with RESULT_CANCELED");
				if (cacheImageFile != null)
					cacheImageFile.delete();
				cacheImageFile = null;
				return;
			}

			AppLog.log(
					"Enter into onActivityResult after Camera return with RESULT_OK");
			handleCapturedMedia();

		} else if (1226 == requestCode) {
			if (resultCode != RESULT_OK) {
				if (cacheVideoFile != null)
					cacheVideoFile.delete();
				cacheVideoFile = null;
				return;
			}
			handleCapturedMedia();
		} else if (1224 == requestCode) {
			if (resultCode != RESULT_OK) {
				if (cacheImageFile != null && cacheImageFile.exists()) {
					cacheImageFile.delete();
					cacheImageFile = null;
				}
			} else {
				// This branch places the image without refreshing the location or resizing the
				// grid. Its receipt uses the geoPoint left from the last capture, or null if there
				// was none.
				MediaWatcher watcher;
				if (captureIndex >= mediaAdapter.getItemCount()) {
					watcher = new MediaWatcher(this, imageLoader, dataSource);
					mediaAdapter.addItem(watcher);
				} else {
					watcher = (MediaWatcher) mediaAdapter.getItem(captureIndex);
				}

				watcher.setImageFile(cacheImageFile);
				if (watcher.hasImage() && !isBusy()) {
					getReceiptMap().put(
							Integer.toString(captureIndex),
							ImageInfo.newImageReceipt(getReceiptKey(),
									ImageKind.WayBillReceipt, captureIndex,
									geoPoint));
					createDialog();
					notifyChanged();
				}
				cacheImageFile = null;
			}
		}
	}

	/**
	 * The camera writes into a new cache file, which handleCapturedMedia reads back under request
	 * 1225.
	 */
	@Override
	public void startCamera(int captureIndex) {
		this.captureIndex = captureIndex;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cacheImageFile = AppConfig.getInstance().createImageCacheFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheImageFile));
		startActivityForResult(intent, 1225);
	}

	/**
	 * Only closes the form; nothing is sent from here.
	 */
	public void onCallPolice(View view) {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.call_police_for_insurance);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.call_police_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
		// A fresh form gets a random zero-padded key: 0.0123456789 × 1e10 becomes 123456789, which
		// formats as "0123456789". A recreated form keeps its key, so the saved receipts still
		// match it.
		receiptKey = savedInstanceState != null ? savedInstanceState.getString("receipt_key")
				: String.format("%010d", (long) (Math.random() * 1e10));
		if (savedInstanceState != null) {
			int count = savedInstanceState.getInt("record_count");
			// Reads the record_path<i> and record_receipt<i> entries written by
			// onSaveInstanceState. A null receipt leaves that index out of the map.
			mediaPaths = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				mediaPaths.add(i,
						savedInstanceState.getString("record_path" + i));
				String receipt = savedInstanceState.getString("record_receipt" + i);
				if (receipt != null)
					getReceiptMap().put(Integer.toString(i), receipt);
			}

			// A capture interrupted by recreation can still be handled, because its target file is
			// restored here.
			String uriString = savedInstanceState.getString("cache_image_path");
			if (uriString != null)
				cacheImageFile = new File(uriString);

			uriString = savedInstanceState.getString("cache_video_path");
			if (uriString != null)
				cacheVideoFile = new File(uriString);

			captureIndex = savedInstanceState.getInt("capture_idx", 0);

			String userName = savedInstanceState
					.getString("key_call_police_user_name");
			if (TextUtils.isEmpty(userName)) {
				this.userName = null;
			} else {
				this.userName = userName;
			}

			// 0 marks an unset date, because onSaveInstanceState writes the key only when date is
			// set.
			long time = savedInstanceState.getLong("key_call_police_date", 0);
			if (time == 0)
				this.date = null;
			else
				this.date = new Date(time);

			String place = savedInstanceState
					.getString("key_call_police_place");
			if (TextUtils.isEmpty(place)) {
				this.place = null;
			} else {
				this.place = place;
			}

			String freight_name = savedInstanceState
					.getString("key_call_police_freight_name");
			if (TextUtils.isEmpty(freight_name)) {
				this.freightName = null;
			} else {
				this.freightName = freight_name;
			}

			// getDouble yields 0.0 when the key is absent, so freightAmount is never null after a
			// restore.
			this.freightAmount = savedInstanceState
					.getDouble("key_call_police_freight_amount");

			this.cause = savedInstanceState.getInt("key_call_police_cause", 0);

			String description = savedInstanceState
					.getString("key_call_police_description");
			if (TextUtils.isEmpty(description)) {
				this.description = null;
			} else {
				this.description = description;
			}
		}

		// Both calls run after the restore block, which supplies the field values, mediaPaths and
		// the receipt map they read.
		populateForm();
		initGridView();
	}

	/**
	 * Removes locationListener so a pending request does not outlive the activity, then releases
	 * each watcher.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelDialog();
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);

		for (int i = 0; i < mediaAdapter.getItemCount(); i++) {
			MediaWatcher watcher = (MediaWatcher) mediaAdapter.getItem(i);
			// While retainMedia has its initial value of true, files are kept, so the saved paths
			// stay usable after recreation.
			if (retainMedia) {
				watcher.releaseKeepFiles();
			} else {
				watcher.releaseAndDeleteFiles();
			}
		}
	}

	/**
	 * Also copies each field's current text back into its member, so the members match the views
	 * at save time.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("capture_idx", captureIndex);
		outState.putString("receipt_key", receiptKey);

		int count = mediaAdapter.getItemCount();
		outState.putInt("record_count", count);

		// Paths are written as record_count plus record_path0 … record_path(n-1), each with its
		// receipt in record_receipt<i>, the layout onCreate reads back. A video watcher stores its
		// video path and any other watcher stores its image path.
		for (int i = 0; i < count; i++) {
			MediaWatcher watcher = (MediaWatcher) mediaAdapter
					.getItem(i);
			if (watcher != null) {
				if (watcher.isVideo()) {
					outState.putString("record_path" + i, watcher.getVideoPath());
				} else {
					outState.putString("record_path" + i, watcher.getImagePath());
				}
				// The receipt may be null, and onCreate skips null receipts when restoring.
				outState.putString("record_receipt" + i, (String) getReceiptMap().get(Integer.toString(i)));
			} else {
				AppLog.logWithTag("onSaveInstanceState: watcher " + i
						+ " is Empty! Media count = " + count, "call police");
			}
		}

		// Saved so a capture that is still running when the activity is destroyed can be matched
		// when it returns.
		if(cacheImageFile != null){
			outState.putString("cache_image_path", cacheImageFile.getAbsolutePath());
		}
		
		if(cacheVideoFile != null){
			outState.putString("cache_video_path", cacheVideoFile.getAbsolutePath());
		}
		
		userName = ((EditText) findViewById(R.id.cp_name)).getText()
				.toString();
		if (!TextUtils.isEmpty(userName)) {
			outState.putString("key_call_police_user_name", userName);
		}

		if (date != null) {
			outState.putLong("key_call_police_date", date.getTime());
		}

		place = ((EditText) findViewById(R.id.cp_place)).getText()
				.toString();
		if (!TextUtils.isEmpty(place)) {
			outState.putString("key_call_police_place", place);
		}

		freightName = ((EditText) findViewById(R.id.cp_freight_name))
				.getText().toString();
		if (!TextUtils.isEmpty(freightName)) {
			outState.putString("key_call_police_freight_name", freightName);
		}

		String amount_string = ((EditText) findViewById(R.id.cp_freight_amount))
				.getText().toString();
		if (!TextUtils.isEmpty(amount_string)) {
			try {
				freightAmount = Double.parseDouble(amount_string);
				outState.putDouble("key_call_police_freight_amount", freightAmount);
			} catch (NumberFormatException e) {
				// A partly typed number such as "." is not saved.
			}
		}

		// Saved even when it is 0, so a restore always has a position.
		int cause = ((Spinner) findViewById(R.id.cp_cause_list))
				.getSelectedItemPosition();
		outState.putInt("key_call_police_cause", cause);

		description = ((EditText) findViewById(R.id.cp_description))
				.getText().toString();
		if (!TextUtils.isEmpty(description)) {
			outState.putString("key_call_police_description", description);
		}
	}

	/**
	 * Error handler for this activity's own callback: shows a toast and closes the progress
	 * dialog.
	 */
	@Override
	public void onServerError(JFIOException error) {
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG)
				.show();
		cancelDialog();
	}

	/**
	 * Reached through notifyChanged after each accepted capture. It re-syncs the receipts, then
	 * uploads every watcher holding an image or video, each with this form's key, its index, its
	 * receipt and the user's mobile number. All uploads share one callback: success shows a toast
	 * and finishes the activity, while failures only show a toast.
	 */
	@Override
	public void onSuccess() {
		JFCallback callback = new JFCallback() {

            @Override
            public void onServerError(JFIOException error) {
                cancelDialog();
                Toast.makeText(CallPoliceAtOnceActivity.this,
                        R.string.operation_failed,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                cancelDialog();
                Toast.makeText(CallPoliceAtOnceActivity.this,
                        R.string.operation_success,
                        Toast.LENGTH_LONG).show();
                CallPoliceAtOnceActivity.this.finish();
            }

            @Override
            public void onUserError(JFUserException e) {
                cancelDialog();
                Toast.makeText(CallPoliceAtOnceActivity.this,
                        R.string.operation_user_error,
                        Toast.LENGTH_LONG).show();
            }

        };

		// Closes the dialog that the capture handler opened just before this call.
		cancelDialog();
		updateReceipts();
		Map map = getReceiptMap();
		String receipt = null;
		Map receiptMap = new HashMap();
		for (int i = 0; i < mediaAdapter.getItemCount(); i++) {
			MediaWatcher watcher = (MediaWatcher) mediaAdapter.getItem(i);
			// Slots without media are skipped, so an empty placeholder is never uploaded.
			if (watcher.hasImage() || watcher.hasVideo()) {
				if (map != null)
					receipt = (String) map.get(Integer.toString(i));
				if (receipt != null)
					receiptMap.put(Integer.toString(i), receipt);

				watcher.upload(new ImageInfo(this, getReceiptKey(),
						ImageKind.WayBillReceipt, i, receipt), currentUser.getMobileNo(), callback);

			}
		}
	}

	/**
	 * Opens the date or time picker, preset from date or from the current time when date is unset.
	 * The listeners then write the choice back into date.
	 */
	public void onTextViewClick(View view) {
		if (view.getId() == R.id.cp_date) {
			Calendar c = Calendar.getInstance(TimeZone.getDefault());
			c.setTime(date != null ? date : new Date());
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			AppLog.logWithTag("date control clicked", "call police");
			new DatePickerDialog(this, dateSetListener, year, month, day)
					.show();
		} else if (view.getId() == R.id.cp_time) {
			AppLog.logWithTag("time control clicked", "call police");
			Calendar c = Calendar.getInstance(TimeZone.getDefault());
			c.setTime(date != null ? date : new Date());
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// true selects the 24-hour picker, which matches the HH:mm text.
			new TimePickerDialog(this, timeSetListener, hour, minute, true)
					.show();
		}
	}

	@Override
	public void onUserError(JFUserException exception) {
		Toast.makeText(this, R.string.operation_user_error,
				Toast.LENGTH_LONG).show();
		cancelDialog();
	}
}
