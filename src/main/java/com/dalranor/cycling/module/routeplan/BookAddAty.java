/*
 * Activity where the user builds a cycling route on an AMap map and saves it to a local database.
 * The route list holds start, waypoint and end points, with an add row before the end. The
 * selected point (selectedPoi) follows the camera center and gets its title from reverse
 * geocoding. planRoute sends the ordered positions to RouteSearchWrap, whose callback draws the
 * path and switches mode to STATE_SAVE. The action button then saves the plan through ORMLite on a
 * background task and closes the screen. The list rows, the markers map and selectedPoi are shared
 * by the list, map and search handlers.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.list.MultiItemAdapter;
import com.dalranor.cycling.module.routeplan.db.PlanDBHelper;
import com.dalranor.cycling.module.routeplan.items.PreItem;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.cycling.utils.FrequencyCtrl;
import com.dalranor.cycling.utils.map.CameraUtils;
import com.dalranor.cycling.utils.map.MapAdjustor;
import com.dalranor.location.LocUtils;
import com.dalranor.location.LocationProvider;
import com.dalranor.views.MyProgressDialog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/*
 *规划路线
 * */
public class BookAddAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MapView mapView;
	private AMap aMap;
	private View searchView;
	private EditText filterEdit;
	private ListView searchResultList;
	private SearchResultAdapter searchAdapter;
	private LatLng cameraCenter;
	private ListView routeList;
	private RoutePointsAdapter routeAdapter;
	private FloatingActionButton actionButton;
	/**
	 * Holds STATE_EDIT or STATE_SAVE; its int default of 0 equals STATE_EDIT, so the screen opens
	 * in edit mode, and refreshModeViews and the action button both read it.
	 */
	private int mode; //STATE_EDIT ,STATE_SAVE
	private View cardView;

	/**
	 * Read only by refreshRoutePoints, which copies its keys, in ascending order, into the route
	 * list.
	 */
	private SortedMap<Integer, LatLng> pointsByIndex = new TreeMap<>();
	/**
	 * One marker per route point, keyed by the PoiData instance; refreshMarker creates an entry
	 * the first time a point is drawn, and deleting a row removes both the marker and the entry.
	 */
	private HashMap<PoiData, Marker> markers = new HashMap<>();
	/**
	 * Scales from 2 down to 1 on both axes; refreshMarker plays it on a marker when it is selected
	 * or added.
	 */
	private ScaleAnimation markerAnimation = new ScaleAnimation(2, 1, 2, 1);
	private int startMode = STATE_SAVE;
	private RouteSearchWrap routeSearcher;
	/**
	 * The path from the latest route search; saveRoutePlan stores each of its points as a non-key
	 * point.
	 */
	private List<LatLng> routePath;
	/**
	 * Reset to 0 by planRoute and added to by each route callback.
	 */
	private int routeDistance;
	public static final String EXTRA_NAV_END="EXTRA_NAV_END";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan_aty);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initMap(savedInstanceState);
		searchView = findViewById(R.id.tvSearch);
		searchView.setOnClickListener(this);
		filterEdit = findViewById(R.id.filter_edit);
		searchResultList = findViewById(R.id.lvResult);
		searchAdapter = new SearchResultAdapter(this);

		searchResultList.setAdapter(searchAdapter);
		TextView emptyView = new TextView(this);
		emptyView.setText("没查到相关数据哦~");
		// An empty view shows only inside the layout; it stays hidden until a search comes back.
		((ViewGroup) searchResultList.getParent()).addView(emptyView);
		searchResultList.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
		searchResultList.setOnItemClickListener(this);

		routeList = findViewById(R.id.lv);
		routeList.setOnItemClickListener(this);
		routeAdapter = new RoutePointsAdapter(this);
		// The list starts as [start, add row, end], with null positions; start is selected, so
		// camera moves set its position at once.
		selectedPoi = new PoiData("", "", R.drawable.ic_poi_start, null);
		routeAdapter.items.add(selectedPoi);
		routeAdapter.items.add(new PoiAddData());
		routeAdapter.items.add(new PoiData("", "", R.drawable.ic_poi_end, null));
		routeList.setAdapter(routeAdapter);
		routeList.setOnItemClickListener(this);

		routeSearcher = new RouteSearchWrap(this);
		routeSearcher.setListener(new RouteSearchWrap.OnRouteSearchListener() {
			private Polyline routeLine;

			@Override
			public void onRouteReady(List<LatLng> routePath, MapAdjustor adjustor, int routeDistance) {
				// Added, not assigned; because planRoute zeroes it before each search, it holds
				// the sum of all callbacks for that search.
				BookAddAty.this.routeDistance += routeDistance;
				BookAddAty.this.routePath = routePath;
				// Only one route line stays on the map: the previous one is removed before the new
				// one is drawn.
				if (routeLine != null) {
					routeLine.remove();
				}
				routeLine = aMap.addPolyline(new PolylineOptions()
								.color(0xFFFF650E)
								.width(getResources().getDimension(R.dimen.track_width))
								.addAll(routePath)
				);
				// Zooms to the route bounds with a 20 dp margin.
				adjustor.fitBounds(aMap, DrawTool.dpToPx(BookAddAty.this, 20));
				// After a route is drawn the button shows the done icon, and the next press saves
				// instead of planning again.
				mode = STATE_SAVE;
				refreshModeViews();
			}
		});
		actionButton = findViewById(R.id.btnAction);
		actionButton.setOnClickListener(this);
		cardView = findViewById(R.id.cardView);
		refreshModeViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvSearch:
				searchPoi();
				break;
			case R.id.btnPre:
				planRoute();
				break;
			case R.id.btnAction:
				// The same button plans in edit mode and saves in save mode.
				if (mode == STATE_SAVE) {
					saveRouteWithDialog();
				} else {
					planRoute();
				}
				break;
		}
	}

	/**
	 * Clears the selection so camera moves no longer drag a point, then collects positions in list
	 * order, skipping the add row. The first point with a null position stops the search with a
	 * toast of its title; for [start A, waypoint B, add, end with no position] the end's title is
	 * shown and nothing is searched.
	 */
	private void planRoute() {
		routeDistance = 0;
		selectedPoi = null;
		routeAdapter.commData.index = -1;
		routeAdapter.notifyDataSetChanged();
		List<LatLng> routePois = new ArrayList<>();
		for (Object item : routeAdapter.items) {
			if (item instanceof PoiData) {
				PoiData point = (PoiData) item;
				LatLng poi = point.position;
				if (poi == null) {
					Toast.makeText(this, point.title + "", Toast.LENGTH_SHORT).show();
					return;
				}
				routePois.add(poi);
			}
		}
		routeSearcher.search(routePois);
	}

	private void saveRouteWithDialog() {
		// Runs saveRoutePlan off the UI thread, with the progress dialog shown before it starts
		// and dismissed after it ends.
		new AsyncTask<Void, Void, Void>() {
			MyProgressDialog progressDialog;

			@Override
			public Void doInBackground(Void... params) {
				saveRoutePlan();
				return null;
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				progressDialog = MyProgressDialog.show(BookAddAty.this);
				progressDialog.setMessage("");
				progressDialog.show();
			}

			@Override
			public void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				progressDialog.dismiss();
			}
		}.execute();
	}

	/**
	 * The plan row is created first so that its id, filled in by ORMLite's create, can be written
	 * into each point. Key points follow in list order, carrying isKey and their titles, and then
	 * every path point. finish() still runs after an SQLException.
	 */
	private void saveRoutePlan() {
		OrmLiteSqliteOpenHelper helper = new PlanDBHelper(getApplicationContext());
		try {
			RoutePlan plan = new RoutePlan();
			plan.createTime = new Date();
			plan.distance = routeDistance;
			plan.name = "name" + System.currentTimeMillis();
			Dao<RoutePlan, Integer> planDao = helper.getDao(RoutePlan.class);
			planDao.create(plan);
			Dao<PlanPoints, Integer> pointsDao = helper.getDao(PlanPoints.class);
			for (Object itemData : routeAdapter.items) {
				if (itemData instanceof PoiData) {
					PoiData poiData = (PoiData) itemData;
					// Returning here skips finish(), and the plan row created above stays in the
					// table.
					if (poiData.position == null) {
						Toast.makeText(this, poiData.title + "", Toast.LENGTH_SHORT).show();
						return;
					}
					PlanPoints point = new PlanPoints();
					point.planId = plan.id;
					point.lat = poiData.position.latitude;
					point.lng = poiData.position.longitude;
					point.gpsType = "amap";
					point.isKey = true;
					point.keyName = poiData.title;
					pointsDao.create(point);
				}
			}
			for (LatLng pointPos : routePath) {
				PlanPoints point = new PlanPoints();
				point.planId = plan.id;
				point.lat = pointPos.latitude;
				point.lng = pointPos.longitude;
				point.gpsType = "amap";
				pointsDao.create(point);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * The search view stays disabled until the listener answers, so repeated taps can't start
	 * overlapping searches; the query asks for the first page of 10 results in
	 * LocationProvider.lastCityCode.
	 */
	private void searchPoi() {
		searchView.setEnabled(false);
		PoiSearch.Query query = new PoiSearch.Query(
				filterEdit.getEditableText().toString(),
				"",
				LocationProvider.lastCityCode);
		query.setPageSize(10);
		query.setPageNum(1);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(poiSearchListener);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Set up when the activity is constructed, before onCreate runs.
	 */
	private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiSearched(PoiResult poiResult, int code) {
			searchView.setEnabled(true);
			// A failed search brings an error code and no result; the shown results stay.
			if (code != 1000 || poiResult == null) {
				Toast.makeText(BookAddAty.this, "搜索失败" + code, Toast.LENGTH_SHORT).show();
				return;
			}
			searchResultList.setVisibility(View.VISIBLE);
			// New results replace the old list.
			searchAdapter.items.clear();
			searchAdapter.items.addAll(poiResult.getPois());
			searchAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int i) {

		}
	};

	private void initMap(Bundle savedInstanceState) {
		mapView = findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				// Once the map has loaded, the camera goes to the last known coordinates at zoom
				// 15.
				LatLng lastLocation = LocUtils.toLatLng(LocationProvider.lastCoords[0],
						LocationProvider.lastCoords[1]);
				CameraUtils.moveCameraTo(aMap, lastLocation, 15);
			}
		});
		mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			FrequencyCtrl frequencyCtrl= new FrequencyCtrl();
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// While the camera moves, the selected point tracks the center and its marker
				// moves without animation.
				if (selectedPoi != null) {
					selectedPoi.position = cameraPosition.target;
					refreshMarker(selectedPoi, false);
				}
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				cameraCenter = cameraPosition.target;
				if (selectedPoi != null) {
					selectedPoi.position = cameraCenter;
					// Reverse geocoding runs only when frequencyCtrl.isIntervalElapsed(2000)
					// allows it; the position itself is updated on every finish.
					if (frequencyCtrl.isIntervalElapsed(2000)){
						reverseGeocodePoi(selectedPoi);
					}
				}
			}
		});
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				// An untitled marker gets null here instead of the custom title view.
				if (TextUtils.isEmpty(marker.getTitle())) {
					return null;
				}
				TextView infoWindow = (TextView) getLayoutInflater().inflate(R.layout.poi_info_window, null);
				infoWindow.setText(marker.getTitle());
				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Tapping any marker enters edit mode, even one with no matching route point.
				mode = STATE_EDIT;
				refreshModeViews();
				if (!TextUtils.isEmpty(marker.getTitle())) {
					marker.showInfoWindow();
				}

				for (PoiData poiData : markers.keySet()) {
					// Markers are matched by id; the matching point is selected, its row is
					// highlighted and scrolled to, and the camera centers on it.
					if (markers.get(poiData).getId().equals(marker.getId())) {
						selectedPoi = poiData;
						int indexOf = routeAdapter.items.indexOf(selectedPoi);
						routeList.requestFocusFromTouch();
						routeList.setSelection(indexOf);
						routeAdapter.commData.index = indexOf;
						routeAdapter.notifyDataSetChanged();
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(selectedPoi.position);
						aMap.moveCamera(cameraUpdate);
						refreshMarker(selectedPoi, true);
					}
				}
				// Returning true consumes the click, so the map's default marker handling does not
				// run.
				return true;
			}
		});
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * Looks up the address within 200 m of the point, in AMap coordinates. The formatted address,
	 * with the city and then the province text removed, becomes the point's title; for an address
	 * made of province P, city C and street S, the title is S.
	 */
	private void reverseGeocodePoi(final PoiData data) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
				// A failed lookup brings an error code and no result; the point keeps its name.
				if (code != 1000 || regeocodeResult == null) {
					return;
				}
				// The title and adapter are updated on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
						String onlyName = address.replace(regeocodeResult.getRegeocodeAddress().getCity(), "");
						String name = onlyName.replace(regeocodeResult.getRegeocodeAddress().getProvince(), "");
						data.title = name;
						routeAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

			}
		});
		// data.position must not be null here; the camera listener sets it just before calling.
		LatLonPoint lp = new LatLonPoint(data.position.latitude, data.position.longitude);
		RegeocodeQuery rQuery = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(rQuery);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A PoiData row becomes the selection: the camera moves to its position, or, if it has none
	 * yet, it takes the current camera center. Clicking the add row inserts a waypoint at that
	 * index and pushes the add row down; from [start, add, end], a click at 1 gives [start,
	 * waypoint, add, end] with index 1 highlighted. Either way the screen goes back to edit mode.
	 */
	private void selectRoutePoint(int position) {
		Object tagItem = routeAdapter.items.get(position);
		if (tagItem instanceof PoiData) {
			routeAdapter.commData.index = position;
			selectedPoi = (PoiData) tagItem;
			routeAdapter.notifyDataSetChanged();
			if (selectedPoi.position != null) {
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(selectedPoi.position);
				aMap.moveCamera(cameraUpdate);
				refreshMarker(selectedPoi, true);
			} else {
				selectedPoi.position = aMap.getCameraPosition().target;
				refreshMarker(selectedPoi, true);
			}
		}
		if (tagItem instanceof PoiAddData) {
			routeAdapter.commData.index = position;
			// The counter is incremented before use, so the first waypoint gets "1".
			PoiData poiData = new PoiData("请选择途经点", ++pointCounter + "", R.drawable.ic_cyc_marker, aMap.getCameraPosition().target);
			routeAdapter.items.add(position, poiData);
			selectedPoi = poiData;
			routeAdapter.notifyDataSetChanged();
			refreshMarker(poiData, true);
			mode = STATE_EDIT;
		}
		mode = STATE_EDIT;
		refreshModeViews();
	}

	public static final int STATE_EDIT = 0;
	public static final int STATE_SAVE = 1;

	/**
	 * Edit mode shows the point card and search box with the preview icon; save mode hides both
	 * and shows the done icon.
	 */
	private void refreshModeViews() {
		if (mode == STATE_EDIT) {
			cardView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.ic_preview);
		} else {
			cardView.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);
			actionButton.setImageResource(R.drawable.ic_done);
		}
	}

	/**
	 * Only the camera moves here; if a point is selected, the camera listener then moves it to the
	 * result's location.
	 */
	private void showSearchResult(int position) {
		searchResultList.setVisibility(View.GONE);
		PoiItem poiItem = (PoiItem) searchAdapter.getItem(position);
		LatLonPoint latLonPoint = poiItem.getLatLonPoint();
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
				new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
		aMap.moveCamera(cameraUpdate);

	}

	private PoiData selectedPoi;
	private int pointCounter;

	/**
	 * On first creation data.position must not be null. The title is set only when the marker is
	 * created, so later renames don't reach an existing marker. The info window is shown on every
	 * call.
	 */
	private void refreshMarker(PoiData data, boolean animate) {
		Marker marker = markers.get(data);
		if (marker == null) {
			marker = aMap.addMarker(new MarkerOptions()
							.position(data.position)
							.icon(BitmapDescriptorFactory.fromResource(
									data.iconRes)
							)
			);
			marker.setTitle(data.title);
			markers.put(data, marker);
		} else {
			marker.setPosition(data.position);
		}
		if (animate) {
			marker.setAnimation(markerAnimation);
			marker.startAnimation();
		}
		marker.showInfoWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Both lists share this handler and are told apart by which view sent the click.
		if (adapterView == routeList) {
			selectRoutePoint(position);
		} else if (adapterView == searchResultList) {
			showSearchResult(position);
			CyclingUtil.hideKeyboard(this);
		}
	}

	/**
	 * Every search row uses view type 0 and is drawn as a SearchResultItem.
	 */
	class SearchResultAdapter extends MultiItemAdapter {

		public SearchResultAdapter(Context context) {
			super(context);
		}

		@Override
		public void registerItemTypes(SparseArray<Class> classes, SparseArray<Object[]> args) {
			classes.put(0, SearchResultItem.class);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}
	}

	/**
	 * Replaces the route rows with the keys of pointsByIndex, in ascending order.
	 */
	private void refreshRoutePoints() {
		routeAdapter.items.clear();
		routeAdapter.items.addAll(pointsByIndex.keySet());
		routeAdapter.notifyDataSetChanged();
	}

	public class RoutePointsAdapter extends MultiItemAdapter {
		public static final int TYPE_POI = 0;
		public static final int TYPE_ADD = 1;
		public static final int TYPE_PRE = 2;
		/**
		 * Passed to each RoutePointItem through args; index marks the highlighted row, and -1
		 * means none.
		 */
		public CommData commData = new CommData();

		public RoutePointsAdapter(Context context) {
			super(context);
		}

		@Override
		public void registerItemTypes(SparseArray<Class> classes, SparseArray<Object[]> args) {
			classes.put(TYPE_POI, RoutePointItem.class);
			classes.put(TYPE_ADD, RouteAddItem.class);
			classes.put(TYPE_PRE, PreItem.class);
			args.put(TYPE_PRE, new Object[]{BookAddAty.this});
			// Deletes by the row's index: it clears the selection if that point was selected,
			// removes its marker and row, and returns to edit mode.
			args.put(TYPE_POI, new Object[]{commData, new RoutePointItem.OnDelClickListener() {
				@Override
				public void onDelete(PoiData data, int index) {
					Object item = routeAdapter.items.get(index);
					if (item instanceof PoiData) {
						PoiData poiData = (PoiData) item;
						if (selectedPoi == poiData) {
							selectedPoi = null;
						}
						markers.get(poiData).remove();
						markers.remove(poiData);
						routeAdapter.items.remove(poiData);
						routeAdapter.notifyDataSetChanged();
						mode = STATE_EDIT;
						refreshModeViews();
					}
				}
			}});
		}

		@Override
		public int getItemViewType(int position) {
			// Any other item type falls back to TYPE_POI.
			Object item = getItem(position);
			if (item instanceof PoiData) {
				return TYPE_POI;
			} else if (item instanceof PoiAddData) {
				return TYPE_ADD;
			} else if (item instanceof PreData) {
				return TYPE_PRE;
			}
			return TYPE_POI;
		}

		/**
		 * A mutable holder, so rows see index changes without their args being registered again.
		 */
		public class CommData {
			public int index;
		}
	}
}
