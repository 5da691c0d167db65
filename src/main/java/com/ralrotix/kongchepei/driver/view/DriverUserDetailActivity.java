/*
 * Shows and edits the logged-in driver's profile: truck plate, real name, truck type, load and
 * length, a self-description, four document photos and extra store photos. onCreate fills the
 * pickers and then takes its values from a saved bundle if there is one, or else from the driver
 * model. It then loads any stored photos into the four views. A long press on a photo starts the
 * camera, and onActivityResult hands the new file to that slot's watcher. OK either saves now
 * (saveInBackground, then uploadPhotos from onSuccess, finishing once no uploads are pending) or
 * queues a DriverInfoSaver and closes; an unregistered installation is sent to
 * DriverSignupActivity with the plate values.
 */
package com.ralrotix.kongchepei.driver.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.TaskManager;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.driver.task.DriverInfoSaver;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.image.UploadTask;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.view.BasePhotoActivity;
import com.ralrotix.kongchepei.widget.ImageUploadWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the JFCallback for driver.saveInBackground, so onSuccess, onServerError and
 * onUserError here receive the result of saveProfile.
 */
public class DriverUserDetailActivity extends BasePhotoActivity implements
        View.OnLongClickListener, JFCallback {
    private static final String TAG = DriverUserDetailActivity.class
            .getSimpleName();
    Spinner provinceSpinner;
    Spinner cityPrefixSpinner;
    EditText plateNumberEdit;
    private EditText realnameEdit;
    /**
     * The picker arrays; each picker's selected position is what gets stored on the driver, so a
     * position means an index into these arrays.
     */
    private String[] plateProvinces = null;
    private String[] plateCities = null;
    /**
     * Entry 0 of the truck arrays is replaced with the empty-content label in onCreate, so a
     * stored position of 0 shows as blank.
     */
    private String[] truckTypes = null;
    private String[] loadWeights = null;
    private String[] truckLengths = null;
    /**
     * Slot (1-4) of the last camera result accepted under request codes 1-4; request code 1224
     * reuses it to choose which watcher gets the file.
     */
    private int photoSlot;
    private Spinner truckTypeSpinner;
    private Spinner loadSpinner;
    private Spinner lengthSpinner;
    private Button agreeButton;
    /**
     * File passed to the camera as EXTRA_OUTPUT. It is kept across recreation under
     * "cache_image_path", set to null once a watcher takes it, and deleted if the capture is
     * cancelled.
     */
    private File cameraFile;
    /**
     * Holds the same four watchers as the named fields below, in the order image1 to image4.
     */
    ImageUploadWatcher photoViews[] = new ImageUploadWatcher[4];
    private ImageUploadWatcher idCardPhotoView;
    private ImageUploadWatcher licensePhotoView;
    private ImageUploadWatcher permitPhotoView;
    private ImageUploadWatcher truckPhotoView;
    private final int maxSize = 1024;
    private String aboutMe = null;
    /**
     * The store photos DriverAbout returned, per slot; null where a slot keeps its stored photo.
     */
    private String[] storePhotoPaths = new String[8];
    /**
     * Filled by saveProfile before the save starts and read by uploadPhotos once onSuccess
     * arrives.
     */
    private List storePhotoUploads = new ArrayList();
    /**
     * Set just before a save starts, so onSuccess knows to upload photos rather than refresh the
     * form.
     */
    private boolean saving;
    /**
     * Raised once for each upload uploadPhotos starts, and all of them share one
     * PendingCountCallback; if nothing is started it stays at 0 and the activity finishes at once.
     */
    int pendingUploads = 0;
    /**
     * Cleared by onSaveInstanceState, so onDestroy then skips releasePhotoViews and leaves alone
     * the captures whose paths went into the bundle.
     */
    private boolean activeState = true;
    JFUserDriver driver = null;

 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_setting);
		
		// The cast assumes the logged-in user is a driver; any other user type throws
		// ClassCastException here.
		driver = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
		
		// returnButton, pulldownMenu and pageTitle are not declared here; on this page the
		// pull-down button acts as a camera button.
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new CloseActivityClickListener(this));
		pulldownMenu.setImageDrawable(getResources().getDrawable(R.drawable.camera_title));
		pulldownMenu.setOnClickListener(new CameraButtonClickListener(this));
		pulldownMenu.setVisibility(View.VISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.my_detail);
		
		agreeButton = (Button) findViewById(R.id.argeeAgreement);

		((ImageView) findViewById(R.id.image1)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.image2)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.image3)).setOnLongClickListener(this);
		((ImageView) findViewById(R.id.image4)).setOnLongClickListener(this);
		
		// Each watcher wraps one ImageView; the order here matches the slots 1-4 used by
		// onActivityResult.
		idCardPhotoView = photoViews[0] = new ImageUploadWatcher(this, (ImageView) findViewById(R.id.image1), imageLoader, 98, 102);
		licensePhotoView = photoViews[1] = new ImageUploadWatcher(this, (ImageView) findViewById(R.id.image2), imageLoader, 98, 102);
		permitPhotoView = photoViews[2] = new ImageUploadWatcher(this, (ImageView) findViewById(R.id.image3), imageLoader, 98, 102);
		truckPhotoView = photoViews[3] = new ImageUploadWatcher(this, (ImageView) findViewById(R.id.image4), imageLoader, 98, 102);

		plateProvinces = CityQueryBuilder.getInstance().getProvinces();
        plateCities = CityQueryBuilder.getInstance().getCityPrefixes();
		truckTypes = getResources().getStringArray(R.array.truck_type);
		// Overwrites entry 0 so a "no choice" value (0) shows as empty content; the load and
		// length arrays get the same change.
		truckTypes[0] = getString(R.string.content_empty);
		loadWeights = getResources().getStringArray(R.array.truck_load_weight);
		loadWeights[0] = getString(R.string.content_empty);
		truckLengths = getResources().getStringArray(R.array.truck_length);
		truckLengths[0] = getString(R.string.content_empty);
		provinceSpinner = (Spinner) findViewById(R.id.plate1);
		provinceSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, plateProvinces));
		cityPrefixSpinner = (Spinner) findViewById(R.id.plate2);
		cityPrefixSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, plateCities));
        plateNumberEdit = (EditText) findViewById(R.id.plateNo);
		realnameEdit = (EditText) findViewById(R.id.user_name_et);
		truckTypeSpinner = (Spinner) findViewById(R.id.type_spinner);
		truckTypeSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, truckTypes));

		loadSpinner = (Spinner) findViewById(R.id.load_sipnner);
		loadSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, loadWeights));
		
		lengthSpinner = (Spinner) findViewById(R.id.lenght_sipnner);
		lengthSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, truckLengths));
		


		// Recreated after a config change or process death: every value comes from the keys
		// written in onSaveInstanceState, and a key missing from the bundle gives 0 or null.
		if (savedInstanceState != null) {
			provinceSpinner.setSelection(savedInstanceState
					.getInt("truck_city"));
			cityPrefixSpinner.setSelection(savedInstanceState
					.getInt("truck_abc"));

            plateNumberEdit.setText(savedInstanceState
					.getString("truck_number"));
			realnameEdit.setText(savedInstanceState
					.getString("user_name"));
			truckTypeSpinner.setSelection(savedInstanceState
					.getInt("truck_type"));
			loadSpinner
					.setSelection(savedInstanceState.getInt("truck_load"));
			lengthSpinner.setSelection(savedInstanceState.getInt("truck_length"));
			aboutMe = savedInstanceState.getString("about_driver");
			storePhotoPaths = savedInstanceState.getStringArray("about_store_photo");
			String path = savedInstanceState.getString("my_sf_path");
			// A slot that had no capture when the state was saved wrote null, so that watcher gets
			// no file.
			if (path != null) {
				idCardPhotoView.setCaptureFile(new File(path));
			}
			
			path = savedInstanceState.getString("my_js_path");
			if (path != null) {
				licensePhotoView.setCaptureFile(new File(path));
			}
			
			path = savedInstanceState.getString("my_sc_path");
			if (path != null) {
				permitPhotoView.setCaptureFile(new File(path));
			}
			
			path = savedInstanceState.getString("my_hc_path");
			if (path != null) {
				truckPhotoView.setCaptureFile(new File(path));
			}

            // Brings back the pending camera file so a result that arrives after recreation can
            // still be handed to a watcher or deleted.
            path = savedInstanceState.getString("cache_image_path");
            if (path != null) {
                cameraFile = new File(path);
            }

        } else {
            // First open: the form is filled from the driver model. Each part of the plate is read
            // in its own try block, so a failing getter leaves only that widget at its default.
            JFPlate jfPlate = null;
            try {
                jfPlate = driver.getTruckPlate();
            } catch (Exception e) { }
            if (jfPlate != null) {
                 try {
                     int provinceIdx = jfPlate.getProvinceIdx();
                     provinceSpinner.setSelection(provinceIdx);
                 } catch (Exception e) {
                 }
             }

     	     if (jfPlate != null) {
                try {
                    int cityPrefixIdx = jfPlate.getCityPrefixIdx();
                    cityPrefixSpinner.setSelection(cityPrefixIdx);
                } catch (Exception e) {        	
                }
             }
        	 
     	     if (jfPlate != null) {
                 try {
                     String numbers = jfPlate.getNumbers();
                     if (numbers != null && !numbers.equals("")) {
                         plateNumberEdit.setText(numbers);
                     }
                 } catch (Exception e) {
                 }
             }

			// An out-of-range stored index falls back to 0, the empty entry. For example, a stored
			// type of 9 against a 6-entry array shows blank instead of throwing.
			int truckType = driver.getTruckType();
			if(truckType < 0 || truckType >= truckTypes.length) {
				truckType = 0;
			}
	        truckTypeSpinner.setSelection(truckType);

			int truckCapacity = driver.getTruckCapacity();
			if(truckCapacity < 0 || truckCapacity >= loadWeights.length) {
				truckCapacity = 0;
			}
			loadSpinner.setSelection(truckCapacity);
			
			int truckLength = driver.getTruckLength();
			if(truckLength < 0 || truckLength >= truckLengths.length) {
				truckLength = 0;
			}
			lengthSpinner.setSelection(truckLength);

            realnameEdit.setText(driver.getRealname());
			aboutMe = driver.getAboutme();
		}
		((TextView) findViewById(R.id.about_me)).setText(aboutMe);
		
		// 显示司机头像
		showUserPhoto(R.drawable.truck_host_default_photo);
        // Reset on each creation, since an earlier instance of the activity may have cleared it in
        // onSaveInstanceState.
        activeState = true;
        loadAllPhotos();
	}
	
	/**
	 * Posts to mMainHandler so callers on other threads can pass a plate while the widgets are
	 * still changed on the main thread; a null plate is ignored.
	 */
	public void showPlate(JFPlate plate) {
		if (plate != null) {
 	       mMainHandler.post(new PlateInfoApplier(this, plate));
		}
	}
	
	/**
	 * Request codes 1-4 are camera shots for a slot, 1224 is a shot for the slot kept in
	 * photoSlot, and 5 is the DriverAbout result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
		case 2:
		case 3:
		case 4:
			// Capture was cancelled or failed, so the empty file made for it is removed.
			if (resultCode != RESULT_OK) {
				if ((cameraFile != null) && cameraFile.exists()) {
					cameraFile.delete();
					cameraFile = null;
				}
			} else {
				// The request code is the slot number, kept so a later 1224 result goes to the
				// same watcher.
				photoSlot = requestCode;
				switch (photoSlot) {
				case 1:
					idCardPhotoView.setCaptureFile(cameraFile);
					break;
				case 2:
					licensePhotoView.setCaptureFile(cameraFile);
					break;
				case 3:
					permitPhotoView.setCaptureFile(cameraFile);
					break;
				case 4:
					truckPhotoView.setCaptureFile(cameraFile);
					break;
				default:
					// Drop the snap
				}
				// Cleared once the watcher holds the file, so a later cancel cannot delete a photo
				// that a slot is now showing.
				cameraFile = null;
			}
			break;

		case 1224:
			if (resultCode != RESULT_OK) {
				if ((cameraFile != null) && cameraFile.exists()) {
					cameraFile.delete();
					cameraFile = null;
				}
			} else {
				// photoSlot is 0 until a slot result has been accepted, and in that case the
				// default branch keeps the file on no slot.
				switch (photoSlot) {
				case 1:
					idCardPhotoView.setCaptureFile(cameraFile);
					break;
				case 2:
					licensePhotoView.setCaptureFile(cameraFile);
					break;
				case 3:
					permitPhotoView.setCaptureFile(cameraFile);
					break;
				case 4:
					truckPhotoView.setCaptureFile(cameraFile);
					break;
				default:
					// Drop the snap
				}
				cameraFile = null;
			}
			break;
		// DriverAbout: the description, and the store photos taken there
		case 5:
			if (resultCode == RESULT_OK) {
				aboutMe = data.getStringExtra(JFUser.Props.Desc.toString());
				((TextView) findViewById(R.id.about_me)).setText(aboutMe);
				String[] paths = data.getStringArrayExtra(JFUser.Props.MorePhotos.toString());
				// Only non-null returned entries overwrite, so a slot DriverAbout left alone keeps
				// any path picked earlier. For example, stored [2]="a" with returned [2]=null
				// stays "a".
				for (int k = 0; k < storePhotoPaths.length; k++) {
					if (paths[k] != null) {
						storePhotoPaths[k] = paths[k];
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hands DriverAbout the driver's id, the current description and the stored MorePhotos;
	 * request code 5 sends its result to the matching case in onActivityResult.
	 */
	public void onAboutClicked(View v) {
		Intent intent = new Intent(this, DriverAbout.class);
		intent.putExtra(JFObject.CommonProps.objectId.toString(), driver.getObjectId());
		intent.putExtra(JFUser.Props.Desc.toString(), aboutMe);
		intent.putExtra(JFUser.Props.MorePhotos.toString(), driver.getMorePhotos());
		startActivityForResult(intent, 5);
	}

    /**
     * Shows companyList in a plain list dialog, kept in companyDialog; tapping an item goes to
     * DialogCancelClickListener.
     */
    public void onCompanyList(View v) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,companyList);
        companyDialog = new AlertDialog.Builder(this).setAdapter(adapter, new DialogCancelClickListener(this)).create();
        companyDialog.show();
    }
    List items = new ArrayList();
    List companyList = new ArrayList();
    private Dialog companyDialog;
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Closes any progress dialog and frees the thumbnails; the watchers are cleared only when no
	 * state was saved for a later recreation.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelDialog();
        pausePhotoViews();
        if (activeState) {
            releasePhotoViews();
        }
	}

	/**
	 * Returning true consumes the long press, so no normal click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		startCamera(v);
		return true;
	}

	/**
	 * For a registered installation the plate number must be exactly 5 characters. For example,
	 * "A1234" passes, while "A123" shows plate_number_tips and an empty field shows tips_of_null.
	 * An unregistered installation is sent to signup with the plate selections instead.
	 */
	public void onOkClicked(View v) {
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
            String plateNumber = plateNumberEdit.getText().toString();
            if (plateNumber != null && !plateNumber.isEmpty()) {
                if (plateNumber.length() != 5) {
                    Toast.makeText(this, R.string.plate_number_tips, Toast.LENGTH_SHORT).show();
                } else if (AppConfig.deferredSave) {
                    saveProfileAndExit();
                } else {
                    createDialog(getString(R.string.save_tips));
                    saveProfile();
                }
            } else {
                Toast.makeText(this, R.string.tips_of_null,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
			int provinceIdx = provinceSpinner.getSelectedItemPosition();
			int cityPrefixIdx = cityPrefixSpinner.getSelectedItemPosition();
            String plateNumber = plateNumberEdit.getText().toString();

			Intent intent = new Intent(this, DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			intent.putExtra("provinceIdx", provinceIdx);
			intent.putExtra("cityPrefixIdx", cityPrefixIdx);
			intent.putExtra("numbers", plateNumber);
			
			startActivity(intent);
		}
	}

    /**
     * Copies the form into the driver model and starts the save; the rest of the flow continues in
     * onSuccess or one of the error callbacks.
     */
    private void saveProfile() {
        int provinceIdx = provinceSpinner.getSelectedItemPosition();
        int cityPrefixIdx = cityPrefixSpinner.getSelectedItemPosition();
        String plateNumber = plateNumberEdit.getText().toString();
        JFPlate plate = new JFPlate(provinceIdx, cityPrefixIdx, plateNumber);
        driver.setTruckPlate(plate);
        driver.setRealname(realnameEdit.getText().toString());
        driver.setTruckType(truckTypeSpinner.getSelectedItemPosition());
        driver.setTruckCapacity(loadSpinner.getSelectedItemPosition());
        driver.setTruckLength(lengthSpinner.getSelectedItemPosition());

//个性自我推介 设置
		driver.setAboutme(aboutMe);

		// A slot with a new capture gets its URL built now, so the saved record already holds the
		// URL that uploadPhotos reads back for that slot's upload.
		if (idCardPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DriverIdCardPic,0,
						null);
				driver.setDriverIdCardPhotoUrl(url);
		}
		if (licensePhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DriveLicesePic,0,
						null);
				driver.setDriverLicensePhotoUrl(url);
		}
		if (permitPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DrivingLicesePic,0,
						null);
				driver.setDriverPermitPhotoUrl(url);
		}
		if (truckPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.TruckPic,0,
						null);
				driver.setTruckPhotoUrl(url);
		}

		// Must come before saveInBackground, because building the store uploads also writes their
		// new URLs into the driver's MorePhotos.
		storePhotoUploads = buildStorePhotoUploads();

		try {
            // Set before the call so that onSuccess takes the upload branch.
            saving = true;
			driver.saveInBackground(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERR!!!!!!!!!!!!!!!!!!");
			cancelDialog();
			Toast.makeText(this, R.string.operation_failed,
					Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Same copy of the form into the model as saveProfile, but saving and uploading are left to a
     * queued DriverInfoSaver, and the activity finishes without waiting for it.
     */
    private void saveProfileAndExit() {
        int provinceIdx = provinceSpinner.getSelectedItemPosition();
        int cityPrefixIdx = cityPrefixSpinner.getSelectedItemPosition();
        String plateNumber = plateNumberEdit.getText().toString();
        JFPlate plate = new JFPlate(provinceIdx, cityPrefixIdx, plateNumber);
        driver.setTruckPlate(plate);
        driver.setRealname(realnameEdit.getText().toString());
        driver.setTruckType(truckTypeSpinner.getSelectedItemPosition());
        driver.setTruckCapacity(loadSpinner.getSelectedItemPosition());
        driver.setTruckLength(lengthSpinner.getSelectedItemPosition());

//个性自我推介 设置
		driver.setAboutme(aboutMe);

		if (idCardPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DriverIdCardPic,0,
						null);
				driver.setDriverIdCardPhotoUrl(url);
		}
		if (licensePhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DriveLicesePic,0,
						null);
				driver.setDriverLicensePhotoUrl(url);
		}
		if (permitPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.DrivingLicesePic,0,
						null);
				driver.setDriverPermitPhotoUrl(url);
		}
		if (truckPhotoView.hasCapture()) {
				String url = ImageInfo.buildPhotoUrl(driver.getObjectId(),
						ImageKind.TruckPic,0,
						null);
				driver.setTruckPhotoUrl(url);
		}

		// buildPhotoUploads runs after the photo URLs above are set, because each ImageInfo takes
		// its URL from the driver.
		saving = true;
		// Save the profile and upload the photos in a background task
		TaskManager.getInstance().addTask(new DriverInfoSaver(driver, buildPhotoUploads()));
		finish();
	}
	
	/**
	 * Every key here must match the key onCreate reads back; capture paths may be null for slots
	 * that have no capture.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("truck_city", provinceSpinner.getSelectedItemPosition());
		outState.putInt("truck_abc", cityPrefixSpinner.getSelectedItemPosition());
        outState.putString("truck_number", plateNumberEdit.getText().toString());
		outState.putString("user_name", realnameEdit.getText().toString());
		outState.putInt("truck_type", truckTypeSpinner.getSelectedItemPosition());
		outState.putInt("truck_load", loadSpinner.getSelectedItemPosition());
		outState.putInt("truck_length", lengthSpinner.getSelectedItemPosition());
		outState.putString("about_driver",aboutMe);
		outState.putStringArray("about_store_photo", storePhotoPaths);
		
		outState.putString("my_sf_path", idCardPhotoView.getCapturePath());
		outState.putString("my_js_path", licensePhotoView.getCapturePath());
		outState.putString("my_sc_path", permitPhotoView.getCapturePath());
		outState.putString("my_hc_path", truckPhotoView.getCapturePath());
		if (cameraFile != null) {
            outState.putString("cache_image_path", cameraFile.getAbsolutePath());
        }
        // Tells onDestroy that this state may be restored, so the watchers are not cleared.
        activeState = false;
	}

    /**
     * Runs from onSuccess after the profile save. It starts one upload per captured slot and one
     * per store photo, each with its URL built in saveProfile, and raises pendingUploads before
     * each start.
     */
    private void uploadPhotos(){
        PendingCountCallback callback = new PendingCountCallback(this);
        if (idCardPhotoView.hasCapture()) {
			String url = driver.getDriverIdCardPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriverIdCardPic, 0, url);
            ++pendingUploads;
            idCardPhotoView.uploadImage(imageInfo, driver.getMobileNo(), callback);
		}
		if (licensePhotoView.hasCapture()) {
			String url = driver.getDriverLicensePhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriveLicesePic, 0, url);
            ++pendingUploads;
            licensePhotoView.uploadImage(imageInfo, driver.getMobileNo(), callback);
		}
		if (permitPhotoView.hasCapture()) {
			String url = driver.getDriverPermitPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DrivingLicesePic, 0, url);
            ++pendingUploads;
            permitPhotoView.uploadImage(imageInfo, driver.getMobileNo(), callback);
		}
		if (truckPhotoView.hasCapture()) {
			String url = driver.getTruckPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.TruckPic, 0, url);
            ++pendingUploads;
            truckPhotoView.uploadImage(imageInfo, driver.getMobileNo(), callback);
		}
		// Each store photo is uploaded by its own UploadTask, with the same callback and the same
		// pending count.
		for (Object storePhoto : storePhotoUploads) {
			++pendingUploads;
			new UploadTask(this, driver.getMobileNo(), (ImageInfo) storePhoto, callback).execute();
		}
        // Nothing was queued, so no callback will ever close the page and it finishes here.
        if (pendingUploads <= 0) {
            finish();
        }
    }
    
    /**
     * Builds one ImageInfo per slot with a capture, carrying that capture's local path, for the
     * background saver; the store photos follow.
     */
    private List buildPhotoUploads() {
		List tasks = new ArrayList();
        if (tasks == null) {
            return tasks;
        }
		if (idCardPhotoView.hasCapture()) {
			String url = driver.getDriverIdCardPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriverIdCardPic, 0, url);
            if (imageInfo != null) {
                // The ImageInfo carries the capture path so the background saver can read the file
                // after this activity has gone.
                imageInfo.setLocalPath(idCardPhotoView.getCapturePath());
                tasks.add(imageInfo);
            }
			idCardPhotoView.deleteImageFiles();
		}
		if (licensePhotoView.hasCapture()) {
			String url = driver.getDriverLicensePhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriveLicesePic, 0, url);
			if (imageInfo != null) {
                imageInfo.setLocalPath(licensePhotoView.getCapturePath());
                tasks.add(imageInfo);
            }
			licensePhotoView.deleteImageFiles();
		}
		if (permitPhotoView.hasCapture()) {
			String url = driver.getDriverPermitPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DrivingLicesePic, 0, url);
			if (imageInfo != null) {
                imageInfo.setLocalPath(permitPhotoView.getCapturePath());
                tasks.add(imageInfo);
            }
			permitPhotoView.deleteImageFiles();
		}
		if (truckPhotoView.hasCapture()) {
			String url = driver.getTruckPhotoUrl();
			ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.TruckPic, 0, url);
			if (imageInfo != null) {
                imageInfo.setLocalPath(truckPhotoView.getCapturePath());
                tasks.add(imageInfo);
            }
			truckPhotoView.deleteImageFiles();
		}
		// Store photos go last, after the four document slots.
		tasks.addAll(buildStorePhotoUploads());
        return tasks;
    }

    /**
     * One ImageInfo per store photo that DriverAbout returned, carrying its local path. Each one's
     * URL goes into the driver's MorePhotos before the save; the other slots keep theirs.
     */
    private List buildStorePhotoUploads() {
		List uploads = new ArrayList();
		// The driver's MorePhotos array is changed in place by slot index and then set back; slots
		// with a null path keep their stored URL.
		String[] urls = driver.getMorePhotos();
		for (int k = 0; k < storePhotoPaths.length; k++) {
			if (storePhotoPaths[k] != null) {
				urls[k] = ImageInfo.buildPhotoUrl(driver.getObjectId(), ImageKind.DriverPic, k, null);
				// The loader's copy of the replaced photo goes
				ImageInfo.deleteCache(urls[k]);
				ImageInfo imageInfo = new ImageInfo(this, driver.getObjectId(), ImageKind.DriverPic, k, urls[k]);
				imageInfo.setLocalPath(storePhotoPaths[k]);
				uploads.add(imageInfo);
			}
		}
		driver.setMorePhotos(urls);
		return uploads;
    }
    
    /**
     * Without a save in progress, the current user is reloaded and the form unlocked. During a
     * save the uploads start, and the dialog stays open until they finish.
     */
    @Override
    public void onSuccess() {
		Toast.makeText(this, R.string.operation_succeed, Toast.LENGTH_LONG).show();
		if(!saving) {
			driver = (JFUserDriver) JFUserFactory.getInstance()
					.getCurrentLoginUser();
			agreeButton.setEnabled(true);
			cancelDialog();
		} else {
			uploadPhotos();
		}
    }

    @Override
    public void onServerError(JFIOException e) {
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
		agreeButton.setEnabled(true);
		cancelDialog();
    }

    @Override
    public void onUserError(JFUserException e) {
		Toast.makeText(this, R.string.operation_user_error, Toast.LENGTH_LONG).show();
		agreeButton.setEnabled(true);
		cancelDialog();
    }
    
    /**
     * Frees only the thumbnails, whether or not the watchers are later cleared.
     */
    private void pausePhotoViews() {
		idCardPhotoView.recycleThumbnail();
        licensePhotoView.recycleThumbnail();
		permitPhotoView.recycleThumbnail();
		truckPhotoView.recycleThumbnail();
    }
    
    private void releasePhotoViews() {
		idCardPhotoView.clear();
		licensePhotoView.clear();
		permitPhotoView.clear();
		truckPhotoView.clear();
    }
    
    /**
     * The ImageView's tag marks it as loaded, so calling this again does nothing. A slot with an
     * empty URL keeps its layout image and gets no tag, so a later call tries again.
     */
    private void loadPhoto(int viewId) {
		ImageView imageView = (ImageView) findViewById(viewId);
		ImageInfo loadedInfo = (ImageInfo) imageView.getTag();
        if (loadedInfo != null) {
            return;
        }
		ImageInfo imageInfo;
		switch (viewId) {
		case R.id.image1:
			String url = driver.getDriverIdCardPhotoUrl();
			if (TextUtils.isEmpty(url)) {
                return;
			}
			imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriverIdCardPic, 0, url);
			idCardPhotoView.showImageInfoAt(imageInfo, R.drawable.sfz_default);
			break;

		case R.id.image2:
			url = driver.getDriverLicensePhotoUrl();
			if (TextUtils.isEmpty(url)) {
                return;
			}
			imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DriveLicesePic, 0, url);
			licensePhotoView.showImageInfoAt(imageInfo, R.drawable.jsz_default);
			break;

		case R.id.image3:
			url = driver.getDriverPermitPhotoUrl();
			if (TextUtils.isEmpty(url)) {
                return;
			}
			imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.DrivingLicesePic, 0, url);
			permitPhotoView.showImageInfoAt(imageInfo, R.drawable.xcb_default);
			break;

		case R.id.image4:
			url = driver.getTruckPhotoUrl();
			if (TextUtils.isEmpty(url)) {
                return;
			}
			imageInfo = new ImageInfo(this, driver.getObjectId(),
					ImageKind.TruckPic, 0, url);
			truckPhotoView.showImageInfoAt(imageInfo, R.drawable.hc_default);
			break;

			default:
				return;
		}
        // Set only after showImageInfoAt, so a slot that returned early can still load later.
        imageView.setTag(imageInfo);
    }
    
    /**
     * Called once from onCreate; slots already tagged are skipped by loadPhoto.
     */
    private void loadAllPhotos() {
		loadPhoto(R.id.image1);
		loadPhoto(R.id.image2);
		loadPhoto(R.id.image3);
		loadPhoto(R.id.image4);
    }
    
    /**
     * The request code is the view id's offset from image1 plus 1, so image1 gives 1. The others
     * give 2-4 only if their ids follow image1 in order. Unregistered installations go to signup
     * with the current plate instead.
     */
    public void startCamera(View v) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            int requestCode = v.getId() - R.id.image1 +  1;
            // A fresh output file each time; it becomes cameraFile, which onActivityResult then
            // hands to a watcher or deletes.
            cameraFile = AppConfig.getInstance().createImageFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, requestCode);
        } else {
            int provinceIdx = provinceSpinner.getSelectedItemPosition();
            int cityPrefixIdx = cityPrefixSpinner.getSelectedItemPosition();
            String plateNumber = plateNumberEdit.getText().toString();

            Intent intent = new Intent(this, DriverSignupActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("provinceIdx", provinceIdx);
            intent.putExtra("cityPrefixIdx", cityPrefixIdx);
            intent.putExtra("numbers", plateNumber);

            startActivity(intent);
        }
    }

 }
