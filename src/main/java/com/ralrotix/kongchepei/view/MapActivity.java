/*
 * Shows a Baidu map centred on a position from the intent extras, with a location overlay marking
 * it. onLocationReceived re-centres the map and moves the marker while the activity is not paused.
 * The application's shared BMapManager is stopped in onPause and started in onResume, and the map
 * view is destroyed in onDestroy. Any object in AppStateHolder's shared slot is read as a JFUser
 * and the slot is then cleared.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public class MapActivity extends BaseActivity implements OnLocationUpdateListener {
    private BMapManager mapManager = null;
    private MapView mapView = null;
    private ItemizedOverlay overlay = null;
    private MyLocationOverlay locationOverlay = null;
    private MapController mapController = null;
    private JFUser user = null;
    /**
     * Set in onPause and cleared in onResume; location updates are ignored while it is true.
     */
    private boolean paused = false;

    private MapResourceHolder helper = null;

    @Override
    public void onLocationReceived(JFGeoLocation location) {
        if (!paused) {
            // GeoPoint takes microdegrees truncated to int. For example, 39.91667 becomes
            // 39916670.
            GeoPoint geoPoint = new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6));
            mapController.setCenter(geoPoint);

            LocationData locData = new LocationData();
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();

            locationOverlay.setData(locData);

            mapView.refresh();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pulldownMenu.setVisibility(View.INVISIBLE);
        String pageTitleStr = getIntent().getStringExtra("title");
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(pageTitleStr);

        // Taken from the application object; stopped and started by the pause and resume handlers
        // below.
        mapManager = ((AppContextHolder)getApplication()).mapManager;

        // Must come before findViewById, because bmapsView exists only in this layout.
        setContentView(R.layout.map);
        mapView = (MapView)findViewById(R.id.bmapsView);
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        mapController.setZoom(12);

        double lat = getIntent().getDoubleExtra("latitude", 0.0);
        double lon = getIntent().getDoubleExtra("longitude", 0.0);
        // fall back to a default center when no position was passed
        if (lat == 0 || lon == 0) {
            // The fallback applies when either coordinate is exactly 0, including when an extra is
            // missing.
            lon = 116.41667;
            lat = 39.91667;
        }

        // Uses the same microdegree conversion as onLocationReceived.
        GeoPoint geoPoint = new GeoPoint((int)(lat * 1e6), (int)(lon * 1e6));
        mapController.setCenter(geoPoint);

        locationOverlay = new MyLocationOverlay(mapView);
        // The overlay is added before its data is set, so the refresh below draws the marker at
        // the start position.
        mapView.getOverlays().add(locationOverlay);

        LocationData locData = new LocationData();
        locData.latitude = lat;
        locData.longitude = lon;
        locationOverlay.setData(locData);

        mapView.refresh();

        // A null slot leaves user null and the slot untouched.
        user = (JFUser)AppStateHolder.getSharedObject();
        if (user != null) {
            AppStateHolder.clearSharedObject();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is released only if it was set.
        if (helper != null) {
            helper.release();
        }

        // The map view is destroyed before the base class's teardown runs.
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The flag is set first, so location callbacks stop touching the map before it pauses.
        paused = true;
        mapView.onPause();
        if (mapManager != null) {
            mapManager.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        mapView.onResume();
        if (mapManager != null) {
            mapManager.start();
        }
        super.onResume();
    }
}
