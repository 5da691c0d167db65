/*
 * Shows a driver a list of freights, or a map of them, for the route held in the static startCity
 * and endCity, which every instance shares and setCities changes. loadData calls queryFreights,
 * which builds a new JFFreightFilter from those cities, sortMode and urgentOnly and sends it
 * through the logged-in driver; loadMore then pages that same filter. The queryFinished flag keeps
 * a second query from starting while one runs, unless showAll is passed. onQueryResult and
 * onQueryFailed clear that flag, and pendingRefresh replays a refresh that arrived in the
 * meantime. onActivityCreated must run before any row is bound, since it loads the format strings
 * and name arrays the rows use, and it registers the location receiver that onDestroyView removes.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.CreditScoreBinder;
import com.ralrotix.kongchepei.view.ImageLoadingActivity;
import com.ralrotix.kongchepei.view.JFObjectListFragment;
import com.ralrotix.kongchepei.view.RowViewHolder;
import com.ralrotix.kongchepei.view.menu.MenuEntry;

import java.util.ArrayList;
import java.util.List;

public class DriverFreightFragment extends JFObjectListFragment implements DriverConfigurationCallback {
    private static final String TAG = NearbyFreightFragment.class.getSimpleName();
    /**
     * Static, so a route chosen in one instance is seen by the next one created, and survives
     * until setCities or onActivityCreated replaces it.
     */
    private static JFCityLocation startCity;
    private static JFCityLocation endCity;
    /**
     * State index -1 is the "no city" marker: formatCity shows it as 全国, and queryFreights turns
     * it into null so the search ignores that end. Cities are compared by their two indexes, not
     * by reference.
     */
    private static  JFCityLocation UNSET_CITY = new JFCityLocation (-1,-1);
    static {
    	// Both start at the marker, so setCities and queryFreights can call getStateIdx without a
    	// null check. Every later write replaces null with the marker or skips null, so neither
    	// field is ever null.
    	startCity = UNSET_CITY;
    	endCity = UNSET_CITY;
	}
    private JFUserDriver driverUser = null;

    //true while the map is shown instead of the list, otherwise false
    boolean nearbyMode = false;
    //ensure one-time list query at most
    boolean listRequested = false;
    //the instance for handling map overlay
    DriverShipperMapOverlay mapManager = null;
    private MapView mapView = null;

    //only used in map mode
    Drawable mapIcon;
    TextView emptyView = null;

    private String priceFormat;
    private String weightFormat;
    private String[] truckLengthArray;
    private String distanceFormat;
    private String volumeFormat;
    /**
     * False from the moment queryFreights or loadMore sends a query until onQueryResult or
     * onQueryFailed runs. While it is false, loadMore sends nothing, and queryFreights sends
     * nothing unless showAll is true.
     */
    private boolean queryFinished = true;
    /**
     * Set by loadData when it is called while a query is in flight. onQueryResult then posts
     * exactly one refresh; onQueryFailed drops it.
     */
    private boolean pendingRefresh = false;

    /**
     * Indexed by the freight's type, truck type and truck length codes. They are filled in
     * onActivityCreated, so binding a row before then fails.
     */
    private String[] shipmentTypeNames;
    private String[] truckLengthNames;
    private String[] truckTypeNames;
    //use to indicate the fragment is paused
    boolean paused = false;
    //use to indicate the fragment is destroyed
    private boolean destroyed = false;

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView using this same reference.
     */
    private LocationChangeReceiver locationReceiver = null;

    private boolean cityChanged = false;

    public DriverFreightFragment() {
        super(JFFreight.class);
    }

    /**
     * Any other value leaves the filter's order unset in queryFreights.
     */
    int sortMode = 0; //0: sort by time; 1: sort by distance; 2: sort by price;
    /**
     * Replaced by each queryFreights call. loadMore advances the skip on whichever filter is
     * current, so paging always continues the last full query.
     */
    JFFreightFilter freightFilter = new JFFreightFilter();
    private MKSearch mkSearch = null;
    JFGeoLocation geoLocation = null;
    /**
     * Passed to every query and flipped by FreightTypeToggleListener. It also picks the title, the
     * search button image, the default and no-photo icons, and whether the publish date is shown.
     */
    boolean urgentOnly = true;

    /**
     * Joins the non-empty parts with commas, e.g. "A到B,<type>,<weight>,需<truck type>,<length>".
     * isEmpty is true only while nothing has been written, so no leading comma appears.
     * getDescription() must not be null.
     */
    private String buildFreightSummary(JFFreight freight) {
    	String tmpDescription = freight.getDescription().trim().replace("\u00A0","");
    	String description = tmpDescription;
    	boolean isEmpty = TextUtils.isEmpty(tmpDescription);
        if (freight.getDepartureCity() != null && freight.getDestinationCity() != null) {
            if (isEmpty == false) {
            	description += ",";
            }
            description += CreditScoreBinder.getCityName(freight.getDepartureCity()) + "到" + CreditScoreBinder.getCityName(freight.getDestinationCity());
            isEmpty = false;
        }

        if (freight.getFreightType() != null) {
        	String tmpType = shipmentTypeNames[freight.getFreightType()];
        	if (isEmpty == false) {
        		tmpType = "," + tmpType;
            }
        	description += tmpType;
        	isEmpty = false;
        }

        // A zero weight or volume is left out. getWeight and getVolume must not return null, or
        // doubleValue throws.
        if (freight.getWeight().doubleValue() != 0) {
            String weight = String.format(weightFormat, freight.getWeight());
            description += (isEmpty == false ? "," : "") + weight;
            isEmpty = false;
        }

        if (freight.getVolume().doubleValue() != 0) {
            String volume = String.format(volumeFormat, freight.getVolume());
            description += (isEmpty == false ? "," : "") + volume;
            isEmpty = false;
        }

        String len = "";
        // Code 0 means no requirement. A code outside the name array is dropped instead of
        // throwing, so an unknown length adds nothing.
        if (freight.getTruckLen() != 0) {
        	int truckLen = freight.getTruckLen();
        	if (truckLen >= 0 && truckLen < truckLengthNames.length) {
        		len = truckLengthNames[truckLen];
        	}
        }
        String type = "";
        if (freight.getTruckType() != 0) {
        	int truckType = freight.getTruckType();
        	if (truckType >= 0 && truckType < truckTypeNames.length) {
        		type = truckTypeNames[truckType];
        	}
        }
        // With truck type T and length L, this appends ",需T,L"; with only L it appends ",需L". The
        // comma before 需 is added only when something came earlier.
        if (!TextUtils.isEmpty(len) || !TextUtils.isEmpty(type)) {
        	description += (isEmpty == false ? "," : "") + "需";
        	if (!TextUtils.isEmpty(type)) {
        		description += type;
        	}
        	if (!TextUtils.isEmpty(len)) {
        		description += (TextUtils.isEmpty(type) ? "" : ",") + len;
        	}
        }

        return description;
    }

    /**
     * The freight is handed over twice: its objectId as an extra and the object itself through
     * AppStateHolder. The shared object is set before startActivity, so it is already in place
     * when the new activity starts.
     */
    protected void onFreightClicked(int position, JFFreight freight) {
    	Intent intent = new Intent(getActivity(), DriverFreightDetailActivity.class);
    	intent.putExtra("objectId", freight.getObjectId());
		AppStateHolder.setSharedObject(freight);
    	startActivity(intent);
    }

    @Override
    protected void onItemClicked(int position, JFObject item) {
        JFFreight freight = (JFFreight)item;
        onFreightClicked(position, freight);
    }

    @Override
    protected void loadMore(final JFQueryResultListener listener) {
    	// Continues the filter from the last queryFreights call: the skip moves forward and the
    	// cache is kept, so the new page is appended. No page is asked for while a query runs, as
    	// both answers would replace the list; the query in flight also holds the flag.
    	if (freightFilter != null && queryFinished) {
    		queryFinished = false;
            JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
            freightFilter.increaseSkip();
            freightFilter.setClearCachedResult(false);
            user.queryNearbyFreightsByText(freightFilter, listener, urgentOnly);
        }
    }

	/**
	 * showAll is false, so while a previous query is still running this only queues a refresh
	 * for when it ends.
	 */
	@Override
	protected void loadData(final JFQueryResultListener listener) {

        // Posted, so it runs after this call returns; hideProgress scrolls the list to the top,
        // but only in list mode.
        mainHandler.post(new HideProgressRunnable(this));
        // Read before queryFreights can change the flag. It is true only when a query is already
        // in flight, and in that case the call below sends nothing.
        pendingRefresh = !queryFinished;
        queryFreights(listener, false);
	}

	@Override
    protected int getItemLayoutResource() {
        return R.layout.driver_freight_brief_row;
    }

	@Override
    protected Integer[] getViewIds() {
        // bindFreightRow reads all ten of these ids from the holder's views.
        return new Integer[]{R.id.freight_icon, R.id.credit_score, R.id.depart_city, R.id.dest_city, R.id.logistics,
                R.id.shipment_detail, R.id.btn_phonecall, R.id.freight_priority, R.id.published_date, R.id.description };
    }


    protected void bindFreightRow(RowViewHolder holder, int position, final JFFreight freight) {


        // The depart and destination labels below show the shared selected route, the same on
        // every row (全国 when unset); the freight's own cities go into the description instead.
        SparseArray<View> views = holder.getViews();

        View phonecallButton = views.get(R.id.btn_phonecall);

    	((TextView)views.get(R.id.depart_city)).setText(AppStateHolder.formatCityName(formatCity(startCity)));
    	((TextView)views.get(R.id.dest_city)).setText(AppStateHolder.formatCityName(formatCity(endCity)));


    	// build freight summary: city, goods, weight, volume, truckType, truckLen
    	String descriptionText = buildFreightSummary(freight);
    	((TextView)views.get(R.id.description)).setText(descriptionText);
        ImageView freightPriority = (ImageView)views.get(R.id.freight_priority);
        if (freight.getUrgentLevel() > 0) {
        	freightPriority.setImageResource(R.drawable.ic_to_arrow);
        }
        else {
        	freightPriority.setImageResource(R.drawable.ic_to_arrow);
        }

        JFUserShipper publisher = freight.getPublisher();
        TextView text = (TextView)views.get(R.id.logistics);
        // The publisher may be null or have no company name; the label then falls back to a fixed
        // string.
        if (publisher == null || TextUtils.isEmpty(publisher.getCompanyName()) ) {
        	text.setText(R.string.freight_depature_station);
        }
        else {
        	text.setText(publisher.getCompanyName());
        }

        text = (TextView)views.get(R.id.shipment_detail);
        String shipmentType = "";
        // When there is no type code, the first name in the array is shown.
        if (freight.getFreightType() != null) {
            shipmentType += shipmentTypeNames[freight.getFreightType()];
        }
        else {
            shipmentType += shipmentTypeNames[0];
        }
        // Each part is followed by one space, giving for example "T W V L ". The publish date
        // comes right after that, and only in urgent mode.
        String shipmentDetail = shipmentType + " ";
        if (freight.getWeight().doubleValue() != 0) {
            String weight = String.format(weightFormat, freight.getWeight());
            shipmentDetail += weight + " ";
        }
        if (freight.getVolume().doubleValue() != 0) {
            String volume = String.format(volumeFormat, freight.getVolume());
            shipmentDetail += volume + " ";
        }
        if (freight.getTruckLen() != 0) {
        	int truckLen = freight.getTruckLen();
        	if (truckLen >= 0 && truckLen < truckLengthNames.length) {
        		shipmentDetail += truckLengthNames[truckLen] + " ";
        	}
        }
        // Only in urgent mode is the publish date appended to the detail and also set in its own
        // view.
        if (urgentOnly) {
            String pubDate = AppStateHolder.formatPublishedDate(freight);
            shipmentDetail = shipmentDetail + pubDate;
            ((TextView)views.get(R.id.published_date)).setText(pubDate);
        }
        text.setText(shipmentDetail);


        // A new listener is made on every bind, so a recycled row always calls the publisher of
        // the freight it now shows.
        phonecallButton.setOnClickListener(new CallPublisherClickListener(this, freight));

        LinearLayout creditScoreLayout = (LinearLayout)views.get(R.id.credit_score);
        // Cleared first because rows are recycled. Without a publisher the layout stays empty.
        creditScoreLayout.removeAllViews();
        if (publisher != null) {
            CreditScoreBinder.bindCreditScore(creditScoreLayout, getActivity(), publisher, true, false);
        }

        String strPic;

        // Takes the entry under key "0" of the publisher's photo map. A missing publisher or map
        // means no photo.
        if(publisher != null && publisher.getPhotoUrls() != null) {
            strPic = (String) freight.getPublisher().getPhotoUrls().get("0");
        } else strPic = null;

        ImageView icon = (ImageView)views.get(R.id.freight_icon);
        if (strPic != null) {
            String thumburl = ImageInfo.getThumbnailUrl(getActivity(), strPic, 87, 59);
            ((ImageLoadingActivity)getActivity()).loadImage(icon, thumburl);
        }
        else {
            // Clearing the listener and setting a fixed icon by mode keeps a recycled row from
            // showing the previous freight's picture.
            icon.setOnClickListener(null);
            if (urgentOnly) {
                icon.setImageResource(R.drawable.freight_icon);
            } else {
                icon.setImageResource(R.drawable.shipper_warehourse);
            }
        }
    }



    @Override
    protected void bindItem(RowViewHolder holder, int position, JFObject item) {
        JFFreight freight = (JFFreight)item;
        bindFreightRow(holder, position, freight);
    }

    @Override
    public void setBusy(boolean busy) {
    	reloadData(busy);
    }


    public boolean setCities(JFCityLocation newStartCity,
            JFCityLocation newEndCity) {
        cityChanged = true;
        // A null argument means no city and becomes the marker.
        if (newStartCity == null) {
            newStartCity = UNSET_CITY;
        }
        if (newEndCity == null) {
            newEndCity = UNSET_CITY;
        }

        // rc reports whether either city changed by state or city index. The saves and the refresh
        // below run either way.
        boolean rc = false;
        if (startCity.getStateIdx() != newStartCity.getStateIdx() ||
                startCity.getCityIdx() != newStartCity.getCityIdx()) {
          DriverFreightFragment.startCity = newStartCity;
          rc = true;
        }
        if (endCity.getStateIdx() != newEndCity.getStateIdx() ||
                endCity.getCityIdx() != newEndCity.getCityIdx()) {
          DriverFreightFragment.endCity = newEndCity;
          rc = true;
        }
        AppConfig.saveStartCity(startCity);
        AppConfig.saveEndCity(endCity);

        JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();

        // With no start city, the user's start city becomes the city nearest the stored location.
        // A missing location, or exactly (0,0), leaves the user's start city as it was.
        if (startCity.getStateIdx() == -1) {
            JFGeoLocation gloc = ((JFUserDriverProxy)user).getGeoLocation(JFUser.Props.Location.toString());
            JFCityLocation cityLocation = null;
            if (gloc == null || (gloc.getLatitude() == 0.0 && gloc.getLongitude() == 0.00)) {
                //no value
                cityLocation = null;
            }
            else{
                cityLocation = gloc.getNearestCity();
            }
            if (cityLocation != null) {
                user.setStartCity(cityLocation);
            }
        }
        else {
            user.setStartCity(startCity);
        }

        user.setEndCity(endCity);

        // The refresh runs before rc is returned, whether or not anything changed.
        resetAndRefresh();
        return rc;
    }

    final void resetAndRefresh() {
    	// Back to the first page before refreshing. refresh does nothing while paused, and in map
    	// mode it only hides the loading indicator.
    	freightFilter.setSkip(0);
    	refresh();
    }

    final void updateTitle() {
        BaseActivity activity = (BaseActivity)getActivity();
    	// Map mode takes priority; urgentOnly matters only for the list title.
    	if (this.nearbyMode) {
    		activity.setTopTitle(R.string.tilte_freight_nearby);
    	}
    	else {
            if (urgentOnly) {
                activity.setTopTitle(R.string.tilte_shipper_urgent_freight);
            } else {
                activity.setTopTitle(R.string.tilte_shipper_business_route);
            }
    	}
    }

    final void enterNearbyMode() {
    	nearbyMode = true;
    	reloadData(false);
    	// mapManager is null until onActivityCreated creates it, hence the check.
    	if (mapManager != null) {
    		mapManager.showMap();
    	}
    }

    final void exitNearbyMode() {
    	nearbyMode = false;
    	// The map is hidden before reloadData(true), the reverse of the order in enterNearbyMode.
    	if (mapManager != null) {
    		mapManager.hide();
    	}
    	reloadData(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.frag_list_map_view;
    }

    /**
     * showAll skips the busy check and asks for 50 results. Every run replaces freightFilter with
     * a new one, so the skip starts over from the new filter.
     */
    private void queryFreights(JFQueryResultListener listener, boolean showAll) {
    	AppLog.log("Driver captures the curQueryFinished flag in query..." + queryFinished);
    	if (showAll || queryFinished) {
	    	queryFinished = false;

	        AppLog.log("Driver captures the curQueryFinished flag in query..." + queryFinished);
		    JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
		    JFFreightFilter filter = new JFFreightFilter();
		    if (showAll) {
		    	filter.setNumberOfResults(50);
		    }
		    // These locals shadow the static fields, which are read through the class name.
		    JFCityLocation startCity;
		    JFCityLocation endCity;
	        endCity = DriverFreightFragment.endCity;

            // An unset start city is resolved from the location, else from the user's profile, and
            // stored back into the shared field; without either it stays unset.
            if (DriverFreightFragment.startCity.getStateIdx() != -1) {
            	startCity = DriverFreightFragment.startCity;
            }
            else {
                JFGeoLocation gloc = ((JFUserDriverProxy)user).getGeoLocation(JFUser.Props.Location.toString());
                if (gloc != null) {
                    JFCityLocation cityLocation = gloc.getNearestCity();
                    if (cityLocation != null) {
                        startCity = cityLocation;
                    }
                    else {
                        //use user default profile
                        startCity = user.getStartCity();
                    }
                }
                else {
                    //use default profile
                    startCity = user.getStartCity();
                }

                DriverFreightFragment.startCity = startCity != null ? startCity : UNSET_CITY;
            }
		    // Marker cities become null, and the nulls choose the search type. Example: start
		    // (3,5) with no end gives SEARCH_BY_DEPARTURE_CITY; neither set gives SEARCH_BY_SMART.
		    if (startCity != null && startCity.getStateIdx() == -1)  {
		    	startCity = null;
		    }
		    if (endCity.getStateIdx() == -1)  {
		        endCity = null;
		    }

		    if (startCity != null && endCity != null) {
		        filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY);
		    }
		    else if (startCity != null ) {
		        filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY);
		    }
		    else if (endCity != null ) {
		        filter.setSearchType(JFFreightFilter.SEARCH_BY_DEST_CITY);
		    }
		    else {
		        filter.setSearchType(JFFreightFilter.SEARCH_BY_SMART);
		    }

	    	if (sortMode == 0) {
	    		filter.setOrderBy(new OrderBy[]{JFFreightFilter.ORDER_BY_UPDATED_TIME});
	    	}
	    	else if (sortMode == 1) {
	    		filter.setOrderBy(new OrderBy[]{JFFreightFilter.ORDER_BY_DISTANCE});
	    	}
	    	else if (sortMode == 2) {
	    		filter.setOrderBy(new OrderBy[]{JFFreightFilter.ORDER_BY_DRICE_HIGH_LOW});
	    	}

		    if (cityChanged) {
                filter.setStartCity(startCity);
                filter.setEndCity(endCity);
		    	cityChanged = false;
		    }
		    else {
                filter.setStartCity(startCity);
                filter.setEndCity(endCity);
			}

	        // Stored before sending, so loadMore pages this filter. Clearing the cached result
	        // here is what sets it apart from loadMore's append.
	        freightFilter = filter;
	    	filter.setClearCachedResult(true);
	    	user.queryNearbyFreightsByText(freightFilter, listener, urgentOnly);
    	}
    }

    /**
     * city must not be null. Example: (-1,-1) gives 全国, (4,-1) gives the name of state 4, and
     * (4,2) gives the city name.
     */
    private String formatCity(JFCityLocation city) {
	    	String result = "";

	    	if (city.getStateIdx() == -1) {
	    		result = "全国";
	    	}
	    	else if (city.getCityIdx() == -1) {
	    		result = CityQueryBuilder.getInstance().getStateName(city.getStateIdx());
	    	}
	    	else {
	    		result = CreditScoreBinder.getCityName(city);
	    	}
	    	return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	// The user's saved route overwrites the shared cities before the base class sets up. A
    	// null part keeps the current value.
    	JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
    	if (user != null) {

			JFCityLocation startCity = user.getStartCity();

            if (startCity != null) {
            	DriverFreightFragment.startCity = startCity;
            }

		    JFCityLocation endCity = user.getEndCity();
		    if (endCity != null) {
		    	DriverFreightFragment.endCity = endCity;
		    }


	    }


    	super.onActivityCreated(savedInstanceState);

    	driverUser = (JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser();

        // Must be loaded before any row binds, since buildFreightSummary and bindFreightRow format
        // with these strings and index these arrays.
        priceFormat = getResources().getString(R.string.price_format);
        weightFormat = getString(R.string.weight_format);
        truckLengthArray = getResources().getStringArray(R.array.truck_length);
        distanceFormat = getString(R.string.distance_format);
        volumeFormat = getString(R.string.volume_format);
        shipmentTypeNames = getResources().getStringArray(R.array.shipmentType);
        truckLengthNames = getResources().getStringArray(R.array.truck_length);
        truckTypeNames = getResources().getStringArray(R.array.truck_type);

        // The cast assumes the host is DriverMainActivity. The fragment registers itself as both
        // the top bar menu provider and the freight listener.
        DriverMainActivity activity = (DriverMainActivity)getActivity();
    	activity.setTopBarMenuProvider(this);
    	activity.setFreightListener(this);
        mapIcon = getResources().getDrawable(R.drawable.map_freight);

        emptyView = (TextView) getView().findViewById(R.id.frag_refresh_empty);
        FreightMapCallback callback = new FreightMapCallback(this);

    	mapView = (MapView)getView().findViewById(R.id.bmapsView);
        mapManager = new DriverShipperMapOverlay(mapView, false, mapIcon, callback);
        // Starts in list mode, and showProgress then sets up the list top bar.
        exitNearbyMode();
        showProgress();
        // Listens for the app's location update broadcast. The registration is undone in
        // onDestroyView.
        IntentFilter intentFilter = new IntentFilter("kongchepei.INTENT_UPDATE_USER_LOCATION");
        locationReceiver = new LocationChangeReceiver(this);
        getActivity().registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Set first, so query answers that arrive later are dropped by onQueryResult and
        // onQueryFailed.
        destroyed = true;
        getActivity().unregisterReceiver(locationReceiver);
        ((DriverMainActivity)getActivity()).setFreightListener(null);
        if (mapManager != null) {
    		mapManager.destroy();
        }
    	super.onDestroyView();

    }

    void hideRightButton() {
        BaseActivity activity = (BaseActivity)getActivity();
        activity.rightButton.setVisibility(View.INVISIBLE);
        activity.rightButton.setOnClickListener(null);
    }

    void showSearchButton() {
    	BaseActivity activity = (BaseActivity)getActivity();
    	activity.rightButton.setVisibility(View.VISIBLE);
    	// Uses the same image rule as FreightTypeToggleListener, which flips urgentOnly on tap.
    	if (urgentOnly) {
    		activity.rightButton.setImageResource(R.drawable.bt_search_freight);
    	}
    	else {
    		activity.rightButton.setImageResource(R.drawable.bt_search_urgent_freight);
    	}
    	activity.rightButton.setClickable(true);
        activity.rightButton.setOnClickListener(new FreightTypeToggleListener(this));
    }

    @Override
    public void onPause() {
        // While paused is set, refresh does nothing; onResume clears it.
        paused = true;
    	super.onPause();
        if (mapManager != null) {
            mapManager.pause();
        }
    }

    @Override
    public void refresh() {
        if (paused) {
            AppLog.logWithTag("Driver freight list manualRefresh called after onpause.", "KcpBaiduMap");
            return;
        }
        if (emptyView != null) {
        	emptyView.setVisibility(View.GONE);
        }

    	// In map mode no list query is sent; only the loading indicator is hidden.
    	if (nearbyMode) {
    		if (mainHandler != null) {
    			mainHandler.post(new HideLoadingRunnable(this));
    		}
    	}
    	else {
        	super.refresh();
    	}
    }

    @Override
    public void onFragmentVisible() {
        DriverMainActivity activity = (DriverMainActivity) getActivity();
        // Passed on to the base class only when the activity exists and its nearby tab is
        // selected.
        if (activity == null || !activity.isNearbyTabSelected()) {
            return;
        }
        super.onFragmentVisible();
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onQueryFailed(JFException ex) {
    	AppLog.log("Driver captures the curQueryFinished flag in onQueryFailed..." + queryFinished);
        // Both flags are cleared before the destroyed check, so a failure does not block later
        // queries or leave a queued refresh.
        queryFinished = true;
        pendingRefresh = false;
    	AppLog.log("Driver captures the curQueryFinished flag in onQueryFailed..." + queryFinished);
        if (destroyed) {
    		AppLog.log("Driver captures the destroyed flag in onQueryResult..." + destroyed);
            return;
        }
        super.onQueryFailed(ex);
    }

    @Override
    public void onQueryResult(List result) {

    	AppLog.log("Driver captures the curQueryFinished flag in onQueryResult..." + queryFinished);
        // Cleared before the destroyed check, so later queries are not blocked even after the view
        // is gone.
        queryFinished = true;
    	AppLog.log("Driver captures the curQueryFinished flag in onQueryResult..." + queryFinished);
        if (destroyed) {
    		AppLog.log("Driver captures the destroyed flag in onQueryResult..." + destroyed);
            return;
        }
    	super.onQueryResult(result);
        if (adapter.getCount() == 0) {
            mainHandler.post(new ShowProgressRunnable(this));
        }

        // Groups loaded freights by publisher objectId, in order of first appearance, by pairwise
        // comparison (O(n²)). Example: publishers A,B,A,C give [[1,3],[2],[4]]. A freight without a
        // publisher makes a group of its own.
        boolean[] markItems = new boolean[adapter.getCount()];
        groupedFreights.clear();
        //group freights by publisher
        for (int iItem = 0; iItem < adapter.getCount(); iItem++) {
            if (markItems[iItem] == false) {
                markItems[iItem] = true;
                //create group freight, current i is head
                ArrayList newGroup = new ArrayList();
                newGroup.add(adapter.getItem(iItem));
                JFFreight headFreight = (JFFreight) adapter.getItem(iItem);
                for (int jItem = iItem + 1; jItem < adapter.getCount(); jItem++) {
                    if (markItems[jItem]) {
                        continue; //skip
                    }
                    else { //test group
                        JFFreight otherFreight = (JFFreight) adapter.getItem(jItem);
                        System.out.println("iItem " + headFreight.getObjectId() + " jItem=" + otherFreight.getObjectId());
                        if (headFreight.getPublisher() != null && otherFreight.getPublisher() != null
                                && headFreight.getPublisher().getObjectId().equals(otherFreight.getPublisher().getObjectId())) {
                            markItems[jItem] = true;
                            newGroup.add(otherFreight);
                        }
                    }
                }
                //add group freight to display
                groupedFreights.add(newGroup);

            }
        }
        mainHandler.post(new ScrollToTopRunnable(this));
        // A queued refresh runs once, after the current result is shown and before anything else
        // queued, so the list's next page of the old order can't start first and put it off again.
        if (pendingRefresh) {
            pendingRefresh = false;
            mainHandler.postAtFrontOfQueue(new RefreshListRunnable(this));
        }
    }

    @Override
    public void onResume() {
        // The default image follows urgentOnly, matching the no-photo icon in bindFreightRow.
        paused = false;
    	super.onResume();
        if (urgentOnly) {
            ((ImageLoadingActivity) getActivity()).setDefaultImage(R.drawable.freight_icon);
        } else {
            ((ImageLoadingActivity)getActivity()).setDefaultImage(R.drawable.shipper_warehourse);
        }
        if (mapManager != null) {
            mapManager.resume();
        }
    }

    /**
     * Each entry is a raw list of freights from one publisher, rebuilt on every result.
     */
    private ArrayList groupedFreights = new ArrayList();

    @Override
    public void showProgress() {
        BaseActivity activity = (BaseActivity)getActivity();
    	updateTitle();
    	// The top bar differs by mode: the map has a back-to-list button; the list has the sort
    	// menu, the search toggle and a map button.
    	if (nearbyMode) {
            activity.pulldownMenu.setVisibility(View.INVISIBLE);
    		hideRightButton();
            activity.editTxt.setVisibility(View.GONE);
            activity.returnButton.setImageResource(R.drawable.bt_back_to_list);
            activity.returnButton.setVisibility(View.VISIBLE);
            activity.returnButton.setOnClickListener(new ReturnToListClickListener(this));
    	}
    	else {
    		activity.setMenuVisible(true);
            activity.editTxt.setVisibility(View.GONE);
    		showSearchButton();
            activity.returnButton.setImageResource(R.drawable.bt_map_image);
            activity.returnButton.setVisibility(View.VISIBLE);
            activity.returnButton.setOnClickListener(new ShowMapClickListener(this));
    	}
    }

    @Override
    public void hideProgress() {
    	// Only in list mode is the list scrolled back to the top.
    	if (!nearbyMode) {
            getListView().smoothScrollToPosition(0);
    	}
    }


    @Override
    public MenuEntry[] getMenuEntries() {
        return new MenuEntry[] {
                new MenuEntry(R.string.menu_sort_by_time, new SortByTimeListener(this)),
                new MenuEntry(R.string.menu_sort_by_dis, new SortByDistanceListener(this)),
                new MenuEntry(R.string.menu_sort_by_price, new SortByPriceListener(this)),
                };
    }

    @Override
    public void onLocationChanged(JFCityLocation startCity, JFCityLocation endCity) {
        // Posted rather than run here, so the route change happens later on mainHandler's thread.
        mainHandler.post(new RefreshRouteRunnable(this, startCity, endCity));

    }
}
