/*
 * Edits a driver's description and up to eight photo slots, then returns both to the calling
 * activity. onCreate builds one ImageUploadWatcher per slot and fills the slots from saved state
 * or from the launching intent's extras. Tapping a slot's view starts the camera, and
 * onActivityResult hands the captured file to the slot recorded in photoIndex. cameraPhotoFile and
 * photoIndex carry a pending capture across the camera round trip and go into the instance-state
 * bundle, so a recreated activity still knows where the photo belongs. onOkClicked packs the text
 * and the slot paths into a result intent.
 */
package com.ralrotix.kongchepei.driver.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.view.BasePhotoActivity;
import com.ralrotix.kongchepei.widget.ImageUploadWatcher;

import java.io.File;

public class DriverAbout extends BasePhotoActivity {
    
    /**
     * File the camera was told to write to; it is non-null only while a capture is pending and is
     * cleared once it is handed to a slot or deleted.
     */
    private File cameraPhotoFile; 
    /**
     * Slot (0 to 7) that the pending capture belongs to, set in startCamera from the tapped view's
     * id.
     */
    private int photoIndex; 
    private String driverId;
    /**
     * One watcher per slot, indexed like the view ids store_img1 + k; entries stay null until
     * onCreate fills them.
     */
    ImageUploadWatcher[] photoViews = new ImageUploadWatcher[8] ;
    
    public DriverAbout() {
        super(60, 63);
    }
    
    /**
     * Shows remote photos listed in the MorePhotos extra. Each non-empty entry among the first
     * eight gets a new DriverPic ImageInfo for driverId at index k, but only if its view has no
     * ImageInfo tag yet. A view that already has a tag is skipped, so calling this again does not
     * rebind its slot.
     */
    private void loadMorePhotos() {
        Intent intent = this.getIntent();
        String[] morePhotos = intent.getStringArrayExtra(JFUser.Props.MorePhotos.toString());
        if (morePhotos != null) {
            for (int k =0 ; k < 8; ++ k) {
                if (k >= morePhotos.length) break;
                if (!TextUtils.isEmpty(morePhotos[k])) {
                    ImageView imgView = (ImageView) DriverAbout.this.findViewById(R.id.store_img1 + k);
                    if (imgView != null) {
                        ImageInfo imgInfo = (ImageInfo) imgView.getTag();
                        if (imgInfo != null) continue;
                        imgInfo = new ImageInfo(this, driverId, ImageKind.DriverPic, k);
                        imgView.setTag(imgInfo);
                        photoViews[k].showImageInfo(imgInfo);
                    }                                            
                }
            }
        }
    }
    
    /**
     * On success the pending file goes to slot photoIndex; on cancel or failure the file is
     * deleted so no stray file is left. The reference is nulled either way, so a later result with
     * no pending file does nothing. Requests other than 1225 get the same handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1225: photo capture request
        if (requestCode == 1225) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    photoViews[photoIndex].setCaptureFile(cameraPhotoFile);
                    cameraPhotoFile = null;
                }
            } else {
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    cameraPhotoFile.delete();
                    cameraPhotoFile = null;
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    photoViews[photoIndex].setCaptureFile(cameraPhotoFile);
                    cameraPhotoFile = null;
                }
            } else {
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    cameraPhotoFile.delete();
                    cameraPhotoFile = null;
                }
            }                
        }        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_detail);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.driver_detail_label);
        EditText et = (EditText) findViewById(R.id.edit);
        Intent intent = getIntent();
        String[] morePhotos = null;
        // driverId must be read before loadMorePhotos runs at the end, since each ImageInfo is
        // built with it.
        driverId = intent.getStringExtra(JFObject.CommonProps.objectId.toString());
        // A recreated activity restores slot paths, text and any pending capture from
        // onSaveInstanceState; a fresh one takes local image paths and the description from the
        // intent.
        if (savedInstanceState != null) {    
            morePhotos = savedInstanceState.getStringArray("about_store_photo");
            et.setText(savedInstanceState.getString("about_driver"));  
            String captureFilePath = savedInstanceState.getString("cache_image_path");
            photoIndex = savedInstanceState.getInt("cache_image_index");
            if (captureFilePath != null) {
                cameraPhotoFile= new File(captureFilePath); 
            }            
        } else {
            morePhotos = intent.getStringArrayExtra("tmp_image_files");
            et.setText(intent.getStringExtra(JFUser.Props.Desc.toString()));
        }
        // Watchers must exist before the slots are filled below; this relies on the eight slot ids
        // being consecutive from store_img1.
        for (int k = 0; k < 8; ++k) {                        
            photoViews[k] = new ImageUploadWatcher(this, (ImageView)findViewById(R.id.store_img1 + k), imageLoader);
        }
        // All eight entries are indexed, so an array given here must hold at least eight.
        if (morePhotos != null) {
            for (int k = 0; k < 8; ++k) {
                if (!TextUtils.isEmpty(morePhotos[k])) {
                    photoViews[k].setCaptureFile(new File(morePhotos[k]));
                }
            }
        }
        pulldownMenu.setImageDrawable(getResources().getDrawable(R.drawable.camera_title));
        pulldownMenu.setOnClickListener(new CameraSlotClickListener(this));
        setDefaultImage(R.drawable.ic_default_please_input);
        // Runs last, once the watchers exist and driverId is known.
        this.loadMorePhotos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers watchers never created if onCreate did not reach its loop.
        for (ImageUploadWatcher item : photoViews) {
            if (item != null) item.recycleThumbnail();
        }
    }
    
    /**
     * The result array always has eight entries, with null where a slot has no capture. For
     * example, photos only in slots 0 and 3 give paths at indexes 0 and 3 and nulls elsewhere.
     */
    public void onOkClicked(View v) {
        EditText et = (EditText) DriverAbout.this.findViewById(R.id.edit);
        Intent intent = new Intent();
        intent.putExtra(JFUser.Props.Desc.toString(), et.getText().toString());
        String[] morePhotos = new String[8];
        for (int k =0 ; k < 8; ++ k) {
            if (photoViews[k].hasCapture()) {
                morePhotos[k] = photoViews[k].getCapturePath();
            }                    
        }
        intent.putExtra(JFUser.Props.MorePhotos.toString(), morePhotos);
        setResult(RESULT_OK, intent);
        finish();        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String[] morePhotos = new String[8];
        for (int k =0 ; k < 8; ++ k) {
            if (photoViews[k].hasCapture()) {
                morePhotos[k] = photoViews[k].getCapturePath();
            }                    
        }
        outState.putStringArray("about_store_photo", morePhotos);          
        // The pending capture is saved only while the camera is out, so after recreation
        // onActivityResult can still attach it to the right slot.
        if (cameraPhotoFile != null) {
            outState.putString("cache_image_path", cameraPhotoFile.getAbsolutePath());
            outState.putInt("cache_image_index", photoIndex);
        }
        EditText et = (EditText) findViewById(R.id.edit);
        outState.putString("about_driver", et.getText().toString());
    }
    
    /**
     * The slot comes from the view id's offset: tapping store_img3 gives photoIndex 2. The camera
     * writes its output to the new file named in EXTRA_OUTPUT, so onActivityResult checks
     * cameraPhotoFile rather than the returned intent.
     */
    public void startCamera(View v) {
        int id = v.getId();
        if ((id >= R.id.store_img1) && (id <= R.id.store_img8)) {
            photoIndex = id - R.id.store_img1;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            this.cameraPhotoFile = AppConfig.getInstance().createImageFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.cameraPhotoFile));
            startActivityForResult(intent, 1225);   
        }        
    }
    
}
