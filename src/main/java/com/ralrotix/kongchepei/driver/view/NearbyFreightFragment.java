/*
 * Shows freights near the logged-in driver, either as markers on a map or as a list filtered by
 * departure and destination city. Loading goes through loadData: map mode runs queryByLocation and
 * list mode runs queryByCity, and results come back to onQueryResult. onQueryResult groups the
 * adapter's freights by publisher into groupedFreights, and updateMapLocation puts one marker per
 * group on the map. The route cities are static, so every instance shares them, and loadMore pages
 * on from the filter that queryByCity stored. onActivityCreated must run first, because it creates
 * the map view, its controller and both overlays that the map methods use.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.location.LastLocationProvider;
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
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.CreditScoreBinder;
import com.ralrotix.kongchepei.view.ImageLoadingActivity;
import com.ralrotix.kongchepei.view.JFObjectListFragment;
import com.ralrotix.kongchepei.view.RowViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NearbyFreightFragment extends JFObjectListFragment implements
		DriverConfigurationCallback {
	/**
	 * Sentinel city with state and city index -1; throughout this class a state index of -1 means
	 * no city was chosen.
	 */
	private static JFCityLocation UNSET_CITY = new JFCityLocation(-1, -1);
	/**
	 * Static, so the chosen cities outlive one fragment instance; only setCities replaces them.
	 */
	private static JFCityLocation departureCity = UNSET_CITY;
	private static JFCityLocation destinationCity = UNSET_CITY;
	private static final String LOG_TAG = NearbyFreightFragment.class
			.getSimpleName();

	/**
	 * Logged-in driver, captured in onActivityCreated; showProgress reads its truck state.
	 */
	JFUserDriver currentUser = null;
	Drawable mapIcon;
	/**
	 * Chooses the query path in loadData: true queries by location for the map, false queries by
	 * city for the list.
	 */
	boolean mapVisible = true;
	/**
	 * Read by queryByCity: 0 orders by update time, 1 by distance, 2 by price high to low; any
	 * other value leaves the filter's default order.
	 */
	int sortOrder = 1;

	/**
	 * Filter of the last city query; loadMore keeps paging from it.
	 */
	JFFreightFilter filter = new JFFreightFilter();

	private String priceFormat;
	private String weightFormat;
	private String[] truckLengths;
	private String distanceFormat;
	private String volumeFormat;
	private String[] shipmentTypes;

	private MapView mapView;
	private BMapManager mapManager = null;
	private FreightOverlay freightOverlay = null;
	private MyLocationOverlay locationOverlay = null;
	private MapController mapController = null;
	MKSearch search = null;

	PopupOverlay popupOverlay = null;
	View popupView;
	private ArrayAdapter popupAdapter;

	/**
	 * Kept between queries, so a later query can use a fix found earlier instead of asking the
	 * location service again.
	 */
	JFGeoLocation lastLocation = null;
	/**
	 * The listeners that wait for a fix: one of each at a time, removed when the view goes.
	 */
	private LocationListener emptyListener = new EmptyLocationListener(this);
	private LocationListener fixListener = null;
	/** Whether a location fix that arrives later starts the nearby query by itself. */
	boolean autoQuery = true;
	/**
	 * Each element is an ArrayList of the freights from one publisher, rebuilt by onQueryResult.
	 */
	ArrayList groupedFreights = new ArrayList();

	public NearbyFreightFragment() {
		super(JFFreight.class);
	}

	/**
	 * Centres the map, adds one freight marker per publisher group and places the own-location
	 * marker. The map takes integer microdegrees, so a latitude of 30.5 becomes 30500000.
	 */
	private void updateMapLocation(JFGeoLocation geoloc) {
		// 没有定位时使用默认坐标
		if (geoloc.isDummyLocation()) {
			geoloc = new JFGeoLocation(39.91667, 116.41667);
		}
		if (mapController != null) {
			mapController.setCenter(new GeoPoint(
					(int) (geoloc.getLatitude() * 1e6),
					(int) (geoloc.getLongitude() * 1e6)));
		}

		// Only the first freight of each group gets a marker, so a publisher with three freights
		// shows one marker.
		for (int i = 0; i < groupedFreights.size(); i++) {
			JFFreight freight = ((ArrayList<JFFreight>) groupedFreights.get(i))
					.get(0);
			freightOverlay.addItem(freight);
		}
		// The contains checks keep repeated calls from adding the same overlay twice.
		if (!mapView.getOverlays().contains(freightOverlay)) {
			mapView.getOverlays().add(freightOverlay);
		}

		// 添加定位图标
		LocationData locData = new LocationData();
		locData.latitude = geoloc.getLatitude();
		locData.longitude = geoloc.getLongitude();
		locationOverlay.setData(locData);
		if (!mapView.getOverlays().contains(locationOverlay)) {
			mapView.getOverlays().add(locationOverlay);
		}

		// 添加弹出图标
		popupOverlay = new PopupOverlay(mapView, null);
	}

	/**
	 * Inflates the popup view once, then refills it with one publisher's freights each time. list
	 * must hold at least one freight, because the first row is measured and list.get(0) supplies
	 * the publisher.
	 */
	void fillInPopupView(List list) {
		if (popupView == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.mapview_item, null);
			popupView.findViewById(R.id.info).setVisibility(View.VISIBLE);
			View iconView = popupView.findViewById(R.id.icon);
			ListView popupListView = (ListView) popupView
					.findViewById(android.R.id.list);
			iconView.setVisibility(View.GONE);
			popupAdapter = new FreightArrayAdapter(this, getActivity(),
					android.R.layout.simple_list_item_1);
			popupListView.setAdapter(popupAdapter);
			popupListView
					.setOnItemClickListener(new FreightItemClickListener(this));
		}
		// The current group stays on the view as its tag.
		popupView.setTag(list);
		int listViewHeight;
		ListView popupListView = (ListView) popupView
				.findViewById(android.R.id.list);

		popupAdapter.clear();
		for (int i = 0; i < list.size(); i++) {
			popupAdapter.add(list.get(i));
		}
		// 用第一行的高度计算列表高度
		View rowView = popupAdapter.getView(0, null, popupListView);
		// Passing 0 for both measure specs leaves the row unconstrained, so it reports its natural
		// size.
		rowView.measure(0, 0);
		if (list.size() < 6) {
			listViewHeight = (rowView.getMeasuredHeight() + popupListView
					.getDividerHeight()) * list.size();
		} else {
			listViewHeight = (rowView.getMeasuredHeight() + popupListView
					.getDividerHeight()) * 6;
			// setFastScrollAlwaysVisible exists only from API level 11, so it is guarded; it is
			// turned on only when the list is capped.
			if (Build.VERSION.SDK_INT >= 11) {
				popupListView.setFastScrollAlwaysVisible(true);
			}
		}
		ViewGroup.LayoutParams params = popupListView.getLayoutParams();
		params.height = listViewHeight;
		popupListView.setLayoutParams(params);
		popupAdapter.notifyDataSetChanged();

		LinearLayout creditScoreLayout = (LinearLayout) popupView
				.findViewById(R.id.credit_score);
		// The popup view is reused between groups, so the old score views are removed before new
		// ones are bound.
		creditScoreLayout.removeAllViews();
		JFUserShipper shipper = ((JFFreight) list.get(0)).getPublisher();
		CreditScoreBinder.bindCreditScore(creditScoreLayout, getActivity(), shipper, false,
				false);
	}

	/**
	 * Finds a location in this order: the user's saved location, then lastLocation, then the last
	 * known fix from the best enabled low-power provider. If that provider has no fix yet, a
	 * listener that holds the callback is registered and the method returns, so the query runs
	 * later. If no real location turns up, for example when no provider is enabled, it falls back
	 * to queryByCity.
	 */
	private void queryByLocation(JFQueryResultListener callback) {
		JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		JFGeoLocation loc = user.getLocation();
		if (!loc.isDummyLocation()) {
			lastLocation = loc;
		} else {
			// 如果自己的默认地址也没有，获取定位
			if (lastLocation == null || lastLocation.isDummyLocation()) {
				LocationManager lm = (LocationManager) getActivity()
						.getSystemService(Context.LOCATION_SERVICE);
				// emptyListener stays registered for network updates until onDestroyView removes
				// it.
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L,
						0f, emptyListener);
				// 最新的定位
				Criteria criteria = new Criteria();
				// 低功耗
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				String provider = lm.getBestProvider(criteria, true);
				Location location = null;
				if (provider != null) {
					location = lm.getLastKnownLocation(provider);
					if (location == null) {
						// The previous fix listener is removed first, so repeated queries without
						// a fix never stack listeners.
						if (fixListener != null) {
							lm.removeUpdates(fixListener);
						}
						fixListener = new NearbyFreightLocationListener(this, callback);
						lm.requestLocationUpdates(provider, 0L, 0f, fixListener);
						return;
					} else {
						lastLocation = new JFGeoLocation(location.getLatitude(),
								location.getLongitude());
					}
				}
			}
		}

		if (lastLocation != null && !lastLocation.isDummyLocation()) {
			// This local filter shadows the field, so a location query leaves this.filter
			// unchanged and loadMore still pages the last city filter.
			JFFreightFilter filter = new JFFreightFilter();
			filter.setNumberOfResults(50);
			filter.setOrderBy(new OrderBy[] {
					JFFreightFilter.ORDER_BY_DISTANCE,
					JFFreightFilter.ORDER_BY_UPDATED_TIME });
			// Asks for up to 50 freights within the 1500000 limit, ordered by distance and then by
			// update time.
			user.queryNearbyFreightsWithinDisatnceByLoc(filter, callback,
					1500000d, lastLocation, false);
		} else {
			queryByCity(callback);
		}
	}

	/**
	 * Resolves the departure city: first the chosen departureCity, then the city nearest the
	 * user's saved geo location, then the user's start city. Unset cities become null, and the
	 * search type follows from which ends remain. Both ends search by route, only departure by
	 * departure, only destination by destination, and neither uses smart search.
	 */
	private void queryByCity(JFQueryResultListener callback) {
		JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		JFFreightFilter filter = new JFFreightFilter();

		// 始发城市由于默认是真实地址，所以也需要检查
		JFCityLocation departure;
		if (departureCity.getStateIdx() != -1) {
			departure = departureCity;
		} else {
			// 如果始发城市不存在，则证明是真实地址，需要从真实地址中检查城市
			JFGeoLocation location = ((JFUserDriverProxy) user)
					.getGeoLocation(JFUser.Props.Location.toString());
			if (null != location) {
				departure = location.getNearestCity();
				// 这种情况认为主动设置过
				if (departure == null) {
					departure = user.getStartCity();
				}
			} else {
				departure = user.getStartCity();
			}
		}
		// getStartCity may return the -1 sentinel, which is also treated as no departure here.
		if (departure.getStateIdx() == -1)
			departure = null;
		JFCityLocation destination = destinationCity;
		if (destination.getStateIdx() == -1)
			destination = null;

		if (departure != null && destination != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY);
			}
		} else if (departure != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEPARTURE_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY);
			}
		} else if (destination != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEST_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEST_CITY);
			}
		} else {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_SMART) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_SMART);
			}
		}

		// Each query gets a single sort key from sortOrder.
		if (sortOrder == 0) {
			filter.setOrderBy(new OrderBy[] { JFFreightFilter.ORDER_BY_UPDATED_TIME });
		} else if (sortOrder == 1) {
			filter.setOrderBy(new OrderBy[] { JFFreightFilter.ORDER_BY_DISTANCE });
		} else if (sortOrder == 2) {
			filter.setOrderBy(new OrderBy[] { JFFreightFilter.ORDER_BY_DRICE_HIGH_LOW });
		}

		// Stored so loadMore continues this query. Clearing the cached result makes the first page
		// replace the old results instead of adding to them.
		this.filter = filter;
		filter.setClearCachedResult(true);
		user.queryNearbyFreightsByText(filter, callback, false);
	}

	/**
	 * Resets paging to the first page before reloading.
	 */
	final void reloadFromStart() {
		filter.setSkip(0);
		refresh();
	}

	/**
	 * Sets mapVisible first so that loading takes the location path. It then clears old markers
	 * before updateCurrentLocation draws the current ones.
	 */
	final void showMap() {
		mapVisible = true;
		reloadData(false);
		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);

		if (mapController != null) {
			mapController.setZoom(11f);
			mapController.enableClick(true);
		}

		if (freightOverlay != null) {
			freightOverlay.clearItems();
		}
		if (mapIcon == null) {
			mapIcon = getResources().getDrawable(R.drawable.map_freight);
		}
		updateCurrentLocation();
	}

	/**
	 * Switches to list mode. It clears markers, hides any popup and detaches its view, then hides
	 * the map. popupView is removed only when a popup overlay exists.
	 */
	final void hideMap() {
		mapVisible = false;

		if (mapView != null) {
			if (freightOverlay != null) {
				freightOverlay.clearItems();
			}
			if (popupOverlay != null) {
				popupOverlay.hidePop();
				mapView.removeView(popupView);
			}

			mapView.setVisibility(View.GONE);
		}

		reloadData(true);
	}

	/**
	 * Prefers the fix from LastLocationProvider and stores a real one in lastLocation. When that
	 * fix is dummy, it uses a real lastLocation if there is one, or else passes the dummy
	 * location, which updateMapLocation replaces with the default.
	 */
	private void updateCurrentLocation() {
		// 获取定位
		LastLocationProvider lp = LastLocationProvider.getInstance();
		final JFGeoLocation myLoc = lp.getLastLocation();
		if (myLoc.isDummyLocation()) {
			updateMapLocation(lastLocation != null
					&& !lastLocation.isDummyLocation() ? lastLocation : myLoc);
		} else {
			lastLocation = myLoc;
			updateMapLocation(myLoc);
		}

		mapView.setVisibility(View.VISIBLE);
		mapView.refresh();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.frag_list_map_view;
	}

	/**
	 * The intent carries only the freight's id; the freight object itself goes through
	 * AppStateHolder.
	 */
	protected void openFreightDetail(int pos, final JFFreight freight) {
		Intent intent = new Intent(getActivity(),
				DriverFreightDetailActivity.class);
		intent.putExtra("objectId", freight.getObjectId());
		AppStateHolder.setSharedObject(freight);
		startActivity(intent);
	}

	@Override
	protected void onItemClicked(int position, JFObject item) {
		JFFreight freight = (JFFreight) item;
		openFreightDetail(position, freight);
	}

	@Override
	protected void loadData(JFQueryResultListener callback) {
		if (mapVisible) {
			queryByLocation(callback);
		} else {
			queryByCity(callback);
		}
	}

	/**
	 * Fills one freight row. Each city lookup has its own try, so a failed lookup logs the freight
	 * id and the other city is still bound. A price of 0 or less shows the price_null text. The
	 * detail line is the type, then weight and volume when they are non-zero, then the distance.
	 */
	protected void bindFreightRow(RowViewHolder vh,
			int pos, JFFreight freight) {
		SparseArray<View> v = vh.getViews();
		View btnPhonecall = v.get(R.id.btn_phonecall);

		try {
			TextView destCity = (TextView) v.get(R.id.dest_city);
			JFCityLocation city = freight.getDestinationCity();
			destCity.setText(com.ralrotix.kongchepei.common.AppStateHolder
					.formatCityName(CityQueryBuilder.getInstance().find(city)
							.getName()));
		} catch (Exception e) {
			Log.e(LOG_TAG, freight.getObjectId());
		}
		try {
			TextView departureView = (TextView) v.get(R.id.depart_city);
			JFCityLocation city = freight.getDepartureCity();
			departureView.setText(com.ralrotix.kongchepei.common.AppStateHolder
					.formatCityName(CityQueryBuilder.getInstance().find(city)
							.getName()));
		} catch (Exception e) {
			Log.e(LOG_TAG, freight.getObjectId());
		}
		int price = freight.getPrice();
		TextView logistics = (TextView) v.get(R.id.logistics);
		if (price > 0) {
			logistics.setText(String.format(priceFormat, price));
		} else {
			logistics.setText(getString(R.string.price_null));
		}

		TextView shipmentDetail = (TextView) v.get(R.id.shipment_detail);
		String shipmentStr = "";
		String distanceStr = "";

		// The freight type is used as an index into the shipmentType array, so it must fall within
		// that array's range.
		String type = shipmentTypes[freight.getFreightType()];
		shipmentStr += type + " ";
		if (freight.getWeight().doubleValue() != 0) {
			shipmentStr += String.format(weightFormat, freight.getWeight())
					+ " ";
		}
		if (freight.getVolume().doubleValue() != 0) {
			shipmentStr += String.format(volumeFormat, freight.getVolume())
					+ " ";
		}

		// A distance of Double.MAX_VALUE or either infinity shows the unknown-distance text
		// instead of a number.
		if (freight.getDistance() == Double.MAX_VALUE
				|| freight.getDistance() == Double.POSITIVE_INFINITY
				|| freight.getDistance() == Double.NEGATIVE_INFINITY) {
			distanceStr = getString(R.string.unknown_dis);
		} else {
			// Rounds half up for non-negative distances: 12.5 becomes 13 and 12.4 becomes 12.
			int distanceInt = (int) freight.getDistance();
			// 四舍五入
			if ((freight.getDistance() - distanceInt) >= 0.5) {
				distanceInt += 1;
			}

			distanceStr = String.format(distanceFormat, distanceInt);
		}

		shipmentDetail.setText(shipmentStr + distanceStr);

		btnPhonecall.setOnClickListener(new PublisherClickListener(
				this, freight));

		LinearLayout creditScoreLayout = (LinearLayout) v
				.get(R.id.credit_score);
		creditScoreLayout.removeAllViews();
		CreditScoreBinder.bindCreditScore(creditScoreLayout, getActivity(),
				freight.getPublisher(), true, false);

		// 设置货物图片
		ImageView freightIcon = (ImageView) v.get(R.id.freight_icon);
		String url = null;
		// Only the publisher photo stored under key "0" is used for the thumbnail.
		if (freight.getPublisher().getPhotoUrls() != null) {
			url = (String) freight.getPublisher().getPhotoUrls().get("0");
		}
		if (url != null) {
			String thumbUrl = ImageInfo.getThumbnailUrl(getActivity(), url,
					87, 59);
			((ImageLoadingActivity) getActivity()).loadImage(freightIcon, thumbUrl);
		} else {
			// 这里需要再置null点击监听器
			freightIcon.setOnClickListener(null);
			freightIcon.setImageResource(R.drawable.freight_icon);
		}
	}

	@Override
	protected void bindItem(RowViewHolder vh,
			int position, JFObject item) {
		JFFreight freight = (JFFreight) item;
		bindFreightRow(vh, position, freight);
	}

	@Override
	public void setBusy(boolean busy) {
		reloadData(busy);
	}

	/**
	 * Null means unset. A city is replaced only when its state or city index differs, and the
	 * return value says whether either city changed. Both cities are always saved to AppConfig,
	 * copied to the user and reloaded from the first page. For example, passing the current cities
	 * returns false but still reloads.
	 */
	public boolean setCities(JFCityLocation departure,
			JFCityLocation destination) {
		boolean cityChanged = false;

		if (departure == null) {
			departure = UNSET_CITY;
		}
		if (destination == null) {
			destination = UNSET_CITY;
		}

		if ((departureCity.getStateIdx() != departure.getStateIdx())
				|| (departureCity.getCityIdx() != departure.getCityIdx())) {
			departureCity = departure;
			cityChanged = true;
		}

		if ((destinationCity.getStateIdx() != destination.getStateIdx())
				|| (destinationCity.getCityIdx() != destination.getCityIdx())) {
			destinationCity = destination;
			cityChanged = true;
		}

		AppConfig.saveStartCity(departureCity);
		AppConfig.saveEndCity(destinationCity);

		JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();

		// 更新城市之后修改出发城市
		if (departureCity.getStateIdx() == -1) {
			JFGeoLocation loc = ((JFUserDriverProxy) user)
					.getGeoLocation(JFUser.Props.Location.toString());
			// A location at latitude 0 and longitude 0 counts as no location.
			if (loc != null && loc.getLatitude() == 0 && loc.getLongitude() == 0)
				loc = null;
			if (loc != null) {
				departure = loc.getNearestCity();
				// 当地址是真实地址时这里可能会为空
				if (departure != null) {
					user.setStartCity(departure);
				}
			}
		} else {
			user.setStartCity(departureCity);
		}
		user.setEndCity(destinationCity);
		if (user.isAuthenticated()) {
			// The user is saved only when authenticated.
			user.saveInBackground(null);
		}

		reloadFromStart();
		return cityChanged;
	}

	@Override
	protected int getItemLayoutResource() {
		return R.layout.driver_freight_brief_row;
	}

	/**
	 * Fetches the next page of the stored filter. Keeping the cached result lets the new page
	 * extend the list instead of replacing it.
	 */
	@Override
	protected void loadMore(JFQueryResultListener callback) {
		// 需要重新设置回调函数
		if (filter != null) {
			JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance()
					.getCurrentLoginUser();
			filter.increaseSkip();
			filter.setClearCachedResult(false);
			user.queryNearbyFreightsByText(filter, callback, false);
		}
	}

	/**
	 * A city change always switches to list mode first; setCities then reloads the data.
	 */
	@Override
	public void onLocationChanged(JFCityLocation departure,
			JFCityLocation destination) {
		hideMap();
		showProgress();
		setCities(departure, destination);
	}

	@Override
	protected Integer[] getViewIds() {
		return new Integer[] { R.id.freight_icon, R.id.credit_score,
				R.id.depart_city, R.id.dest_city, R.id.logistics,
				R.id.shipment_detail, R.id.btn_phonecall };
	}

	/**
	 * Sets up the top bar for the current mode. Map mode, which also covers a map not yet created,
	 * gets search and back-to-list buttons. List mode gets a map button and a truck-state toggle
	 * that is checked unless the truck is Loaded.
	 */
	@Override
	public void showProgress() {
		BaseActivity activity = (BaseActivity) getActivity();
		activity.setTopTitle(R.string.tilte_freight_nearby);
		if (mapView == null || mapView.getVisibility() == View.VISIBLE) {
			activity.pulldownMenu.setVisibility(View.INVISIBLE);
			activity.rightButton.setVisibility(View.GONE);
			activity.rightButton
					.setImageResource(R.drawable.bt_search_image);
			activity.rightButton.setClickable(true);
			activity.rightButton
					.setOnClickListener(new SearchClickListener(
							this));
			activity.editTxt.setVisibility(View.GONE);
			activity.returnButton.setImageResource(R.drawable.bt_back_to_list);
			activity.returnButton.setVisibility(View.VISIBLE);
			activity.returnButton
					.setOnClickListener(new ResetClickListener(
							this));

		} else {
			activity.setMenuVisible(false);
			activity.editTxt.setVisibility(View.GONE);
			activity.rightButton.setVisibility(View.INVISIBLE);
			activity.rightButton.setOnClickListener(null);
			activity.returnButton.setImageResource(R.drawable.bt_map_image);
			activity.returnButton.setVisibility(View.VISIBLE);
			activity.returnButton
					.setOnClickListener(new ReloadClickListener(
							this));
			activity.setTopTitleIcon(0);
			activity.setMenuVisible(false);
			activity.pageIcon
					.setOnToggleListener(new NearbyTruckStateListener(
							this));

			if (currentUser.getTruckState() == JFUserDriver.TruckState.Loaded) {
				activity.pageIcon.setChecked(false);
			} else {
				activity.pageIcon.setChecked(true);
			}
		}
	}

	/**
	 * In list mode, each finished load scrolls back to the top.
	 */
	@Override
	public void hideProgress() {
		if (!mapVisible)
			getListView().smoothScrollToPosition(0);
	}

	@Override
	public com.ralrotix.kongchepei.view.menu.MenuEntry[] getMenuEntries() {
		return (new com.ralrotix.kongchepei.view.menu.MenuEntry[] {
				new com.ralrotix.kongchepei.view.menu.MenuEntry(
						R.string.menu_sort_by_time,
						new NearbySortByTimeListener(this)),
				new com.ralrotix.kongchepei.view.menu.MenuEntry(
						R.string.menu_sort_by_dis,
						new NearbySortByDistanceListener(this)),
				new com.ralrotix.kongchepei.view.menu.MenuEntry(
						R.string.menu_sort_by_price,
						new NearbySortByPriceListener(this))
		});
	}

	/**
	 * Reads the user and the format strings before any row is bound. It registers with the host,
	 * which must be a DriverMainActivity, and saves the current shared cities. It then builds the
	 * map at zoom 11, centred on the user or the same default point as updateMapLocation, and adds
	 * both overlays.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentUser = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		priceFormat = getResources().getString(R.string.price_format);
		weightFormat = getString(R.string.weight_format);
		truckLengths = getResources().getStringArray(R.array.truck_length);
		distanceFormat = getString(R.string.distance_format);
		volumeFormat = getString(R.string.volume_format);
		shipmentTypes = getResources()
				.getStringArray(R.array.shipmentType);
		DriverMainActivity activity = (DriverMainActivity) getActivity();
		activity.setTopBarMenuProvider(this);
		activity.setFreightListener(this);

		// 初始化城市
		AppConfig.saveStartCity(departureCity);
		AppConfig.saveEndCity(destinationCity);


		// 初始化地图控件
		View view = getView();
		mapView = (MapView) view.findViewById(R.id.bmapsView);
		mapController = mapView.getController();
		JFGeoLocation geoloc = JFUserFactory.getInstance()
				.getCurrentLoginUser().getLocation();
		if (geoloc.isDummyLocation()) {
			geoloc = new JFGeoLocation(39.91667, 116.41667);
		}
		mapController.setZoom(11f);
		mapController.setCenter(new GeoPoint((int) (geoloc.getLatitude() * 1e6),
				(int) (geoloc.getLongitude() * 1e6)));

		freightOverlay = new FreightOverlay(this, mapView);
		if (freightOverlay != null) {
			mapView.getOverlays().add(freightOverlay);
		}

		locationOverlay = new MyLocationOverlay(mapView);
		if (locationOverlay != null) {
			LocationData locData = new LocationData();
			locData.latitude = geoloc.getLatitude();
			locData.longitude = geoloc.getLongitude();
			locationOverlay.setData(locData);
			mapView.getOverlays().add(locationOverlay);
		}

		this.showProgress();
	}

	/**
	 * Unregisters from the activity and removes both location listeners, so no late fix reaches a
	 * fragment without a view. mapView is set to null after destroy, so the null checks in other
	 * methods skip it.
	 */
	@Override
	public void onDestroyView() {
		((DriverMainActivity) getActivity()).setFreightListener(null);
		LocationManager lm = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(emptyListener);
		if (fixListener != null) {
			lm.removeUpdates(fixListener);
		}
		if (freightOverlay != null) {
			freightOverlay.clearItems();
		}

		if (mapView != null) {
			mapView.destroy();
			mapView = null;
		}
		super.onDestroyView();
	}

	/**
	 * The map is hidden and paused together with the fragment.
	 */
	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.setVisibility(View.INVISIBLE);
			mapView.onPause();
		}
		super.onPause();
	}

	/**
	 * Groups all adapter items, not only the new list, by publisher id, keeping the first
	 * occurrence's order. For example, items A(p1), B(p2), C(p1) give groups [A, C] and [B].
	 */
	@Override
	public void onQueryResult(List list) {
		super.onQueryResult(list);
		int size = adapter.getCount();
		boolean[] matched = new boolean[size];
		groupedFreights.clear();
		for (int i = 0; i < size; i++) {
			if (matched[i])
				continue;
			matched[i] = true;
			ArrayList group = new ArrayList();
			JFFreight iItem = (JFFreight) adapter.getItem(i);
			group.add(iItem);
			for (int j = (i + 1); j < size; j++) {
				if (matched[j])
					continue;
				JFFreight jItem = (JFFreight) adapter.getItem(j);
				System.out.println("iItem " + iItem.getObjectId()
						+ " jItem=" + jItem.getObjectId());
				if (iItem.getPublisher().getObjectId()
						.equals(jItem.getPublisher().getObjectId())) {
					matched[j] = true;
					group.add(jItem);
				}
			}
			groupedFreights.add(group);
		}
		if (mapView != null && mapView.getVisibility() == View.VISIBLE) {
			// When the map is showing, its refresh is posted through the list view's message
			// queue, so it runs after this callback returns.
			getListView().post(new RefreshRunnable(this));
		}
	}

	@Override
	public void onResume() {
		// On resume the map is shown again only in map mode, matching the hide in onPause.
		if (mapView != null) {
			if (mapVisible)
				mapView.setVisibility(View.VISIBLE);
			mapView.onResume();
		}

		super.onResume();
		((ImageLoadingActivity) getActivity())
				.setDefaultImage(R.drawable.freight_icon);
	}

}
