/*
 * Shows a map with the live ride track, a location marker and a camera that follows one of three
 * modes, and runs riding turn-by-turn navigation either back to the ride's start or through the
 * key points of a stored route plan. While the fragment is visible, a background TrackDrawThread
 * polls the Tracker for points after lastTrackTime and draws them as joined polyline segments.
 * That thread also posts marker and camera updates to the UI thread. Every route goes through
 * calculateRoute, and the navigation listener starts guidance as soon as a route is calculated.
 * When a leg's end prompt is spoken, the listener moves planKeyIndex on to the next key point or
 * stops. startRoute may be called before an activity is attached; the plan id is then kept and
 * replayed from initArguments.
 */
package com.dalranor.cycling.activity.riding.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapHudViewListener;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.Mode;
import com.dalranor.cycling.activity.riding.NavHelpter;
import com.dalranor.cycling.adapter.AMapNavListenerWrap;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.module.routeplan.BooksAty;
import com.dalranor.cycling.module.routeplan.db.PlanDBHelper;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.cycling.utils.FileUtils;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.Util;
import com.dalranor.cycling.utils.XFVoice;
import com.dalranor.cycling.utils.ZLog;
import com.dalranor.cycling.utils.map.MapAdjustor;
import com.dalranor.location.LocUtils;
import com.dalranor.location.LocationProvider;
import com.dalranor.location.OrientationProvider;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends FragBase implements View.OnClickListener, AMapHudViewListener {
    /**
     * Request code for the route book list; onActivityResult only forwards to super, so no result
     * is read here.
     */
    public static final int REQUEST_CODE_BOOKS = 1;

    public MapView mapView;
    public AMap aMap;
    /**
     * Recreated on every onSupportVisible; onSupportInvisible clears its running flag so the
     * previous loop ends.
     */
    public TrackDrawThread trackThread;
    /**
     * Largest currentTime among drawn points, passed to queryPointsAfter as the lower bound so
     * later queries continue from the newest drawn point.
     */
    public long lastTrackTime;
    /**
     * Final point of the last drawn batch; it is prepended to the next batch so consecutive
     * polylines share an end point and the track shows no gaps.
     */
    public LatLng lastTrackPoint;
    public Marker locationMarker;
    /**
     * Shared by all M3D camera moves: the target follows the latest track point and the bearing
     * follows GPS heading or the compass, while tilt 45 and zoom 20 stay fixed.
     */
    public CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().tilt(45).zoom(20);
    public TrackInfo trackInfo;
    /**
     * Gathers every drawn track point through include; in M2D its fitBounds frames them, and a
     * false result makes applyMode fall back to the default camera.
     */
    public MapAdjustor mapAdjustor;
    public MapAdjustor planAdjustor;
    public OrientationProvider orientationProvider;
    public AMapNavi naviEngine;
    public Mode mode = Mode.M2D;
    public TextView navButton;
    public TextView modeButton;
    public ImageView guideIcon;
    public TextView guideText;
    public View guideLayout;
    /**
     * True only between startNavigation and stopNavigation and mirrored into
     * XFVoice.instance.navigating; startRoute and navigateToStart stop an active navigation before
     * routing again.
     */
    public boolean navigating;
    public RoutePlan routePlan;
    public LatLng planDestination;
    /**
     * Index into routePlan.planKeyPoints of the current navigation target; startRoute sets it, and
     * the leg-end prompt increments it.
     */
    public int planKeyIndex;
    /**
     * First track point drawn, which gets the start icon exactly once; it stays null until the
     * first batch arrives.
     */
    public LatLng startPoint;
    /**
     * Location whose bearing was last applied to the camera in M3D; later GPS bearings are
     * compared against it.
     */
    public Location lastLocation;
    public Polyline planPolyline;
    public Polyline naviPolyline;
    /**
     * Plan id kept by startRoute while no activity is attached; -1 means nothing is pending.
     */
    public int pendingPlanId = -1;
    public AMapNavListenerWrap naviListener = new AMapNavListenerWrap() {
        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // A successful calculation starts guidance at once and then draws the path, so every
            // calculateRoute call leads straight into navigation.
            super.onCalculateRouteSuccess(ints);
            startNavigation();
            ZLog.d("", "onCalculateRouteSuccess");
            drawNaviRoute();
        }

        @Override
        public void onArriveDestination() {
            super.onArriveDestination();
            ZLog.d("", "onArriveDestination");
        }

        @Override
        public void onReCalculateRouteForYaw() {
            super.onReCalculateRouteForYaw();
            ZLog.d("", "onReCalculateRouteForYaw");
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            super.onNaviInfoUpdate(naviInfo);
            // Navigation info can arrive off the UI thread, so the guide views are updated through
            // runOnUiThread, and only while the fragment has an activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (naviInfo.getNextRoadName().contains("")) return;
                    guideText.setText(String.format("", naviInfo.getCurStepRetainDistance(), naviInfo.getNextRoadName()));
                    int icon = NavHelpter.getNavIcon(naviInfo.getIconType());
                    guideIcon.setImageResource(icon);
                });
            }
        }

        @Override
        public void onGetNavigationText(int type, String text) {
            // When a route plan is active, the spoken text may be rewritten before it is spoken;
            // without a plan it is spoken as received.
            super.onGetNavigationText(type, text);
            if (routePlan != null) {
                ZLog.d("", text);
                if (text.contains("") && planKeyIndex != 0) {
                    return;
                }
                if (text.contains("")) {
                    TrackInfo trackInfo = Tracker.getCurrentTrack();
                    if (trackInfo != null) {
                        text = "";
                        text += CyclingUtil.formatKmWithUnit(trackInfo.getMileage());
                    }
                }
                // This prompt ends one leg, and the next key point is tried. Navigation stops only
                // when no key point is left. Example: with three key points and planKeyIndex 2,
                // the increment gives 3, navigateToKeyPoint(3) returns false, and stopNavigation
                // runs.
                if (text.contains("骑行导航结束")) {
                    if (!navigateToKeyPoint(++planKeyIndex)) {
                        stopNavigation();
                    } else {
                        // After the increment, planKeyIndex - 1 is the index of the key point just
                        // reached; index 0 is given separate text from the others, which carry the
                        // number.
                        text = (planKeyIndex - 1) == 0 ? "" : "" + (planKeyIndex - 1);
                    }
                } else if (text.contains("")) {
                    if (planKeyIndex != routePlan.planKeyPoints.size() - 1) {
                        text = text.replace("", planKeyIndex == 0 ? "" : "" + planKeyIndex);
                    }
                }
            }
            XFVoice.instance.speak(text);
        }

    };

    private void initGuideViews() {
        guideIcon = (ImageView) findView(R.id.ivGuide);
        guideText = (TextView) findView(R.id.tvGuide);
        guideLayout = findView(R.id.clNavGuide);
    }

    /**
     * Flat, north-up camera at zoom 1 centred on LatLng(28, 104); it is used at startup and
     * whenever M2D has no track bounds to fit.
     */
    private void moveCameraToDefault() {
        CameraPosition cpt = new CameraPosition.Builder().target(new LatLng(28, 104)).zoom(1).bearing(0).tilt(0).build();
        //设置地图的定位点 视图跳到我们具体的经纬度位置
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cpt));
    }

    private void startNavigation() {
        // The camera switches to M3D before guidance starts, so the rider sees the tilted,
        // heading-up view from the first instruction.
        applyMode(Mode.M3D);
        naviEngine.startGPS();
        naviEngine.startNavi(1);
        navButton.setText("");
        navButton.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.VISIBLE);
        navigating = true;
        XFVoice.instance.navigating = true;
    }

    /**
     * Sets mode to M2D directly instead of through applyMode, so neither the mode button nor the
     * camera is refreshed here; the next thread tick's updateCameraForMode fits the track. Both
     * route lines are removed and routePlan is dropped, so later voice text is spoken unmodified.
     */
    private void stopNavigation() {
        navigating = false;
        XFVoice.instance.navigating = false;
        mode = Mode.M2D;
        navButton.setText("");
        navButton.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
        if (naviPolyline != null) {
            naviPolyline.remove();
        }
        naviEngine.stopGPS();
        naviEngine.stopNavi();
        if (planPolyline != null) {
            planPolyline.remove();
        }
        routePlan = null;
    }

    private void animateToCameraPosition() {
        CameraPosition cameraPosition = cameraBuilder.build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(update);
    }

    /**
     * Runs on the UI thread once per caught-up thread tick. M2D refits to the track and M3D
     * re-centres on cameraBuilder, while MAUAL leaves the camera alone so the user's panning is
     * kept.
     */
    private void updateCameraForMode() {
        if (mode == Mode.M2D) {
            mapAdjustor.fitBounds(aMap, DrawTool.dpToPx(getActivity(), 20));
        } else if (mode == Mode.M3D) {
            // The GPS heading is used only above 1.1 m/s (Location speed is in metres per second),
            // and only when it differs from the last applied bearing by more than 10 degrees. For
            // example, after 90, a bearing of 95 is ignored and 105 is applied. The plain
            // difference means 355 after 5 counts as 350 and is applied.
            if (LocationProvider.lastLocation != null && LocationProvider.lastLocation.getSpeed() > 1.1
                    && (lastLocation == null
                    || Math.abs(LocationProvider.lastLocation.getBearing() - lastLocation.getBearing()) > 10)) {
                lastLocation = LocationProvider.lastLocation;
                cameraBuilder.bearing(lastLocation.getBearing());
            }
            animateToCameraPosition();
        }
    }

    private boolean checkNavPermission() {
        // Navigation is locked until the "nav" flag in the "permission" preferences is true; this
        // method only reads that flag.
        SharedPreferences sp = getActivity().getSharedPreferences("permission", Context.MODE_PRIVATE);
        boolean navPermission = sp.getBoolean("nav", false);
        if (!navPermission) {
            // When locked, the dialog offers to share the app store page to the WeChat timeline
            // with the app icon as thumbnail, and false is returned whatever the user picks, so
            // the caller aborts.
            new AlertDialog.Builder(getActivity()).setTitle("导航功能未解锁").setMessage("分享应用至朋友圈，解锁导航功能")
                    .setPositiveButton("分享到朋友圈", (dialog, which) -> {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = Accessor.appStoreUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "伴你骑行，丈量世界。";
                        msg.description = "";
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_white_bg);
                        msg.thumbData = Util.bitmapToByteArray(thumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as this share request's
                        // transaction tag.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "");
                        api.registerApp("");
                        api.sendReq(req);
                    })
                    .setNegativeButton("", null).show();
            return false;
        }
        return true;
    }

    private void drawNaviRoute() {
        AMapNaviPath naviPath = naviEngine.getNaviPath();
        List<AMapNaviStep> steps = naviPath.getSteps();
        List<LatLng> points = new ArrayList<>();
        for (AMapNaviStep step : steps) {
            List<NaviLatLng> stepPoints = step.getCoords();
            for (NaviLatLng stepPoint : stepPoints) {
                points.add(new LatLng(stepPoint.getLatitude(), stepPoint.getLongitude()));
            }
        }
        if (naviPolyline != null) {
            naviPolyline.remove();
        }
        naviPolyline = aMap.addPolyline(new PolylineOptions().setDottedLine(true).color(Color.YELLOW)
                .width(DrawTool.dpToPx(getActivity(), 4)).addAll(points));
    }

    private void drawPlanRoute() {
        // Only the plan's non-key points are drawn as the green line; the key points serve solely
        // as navigation targets.
        List<LatLng> points = new ArrayList<>();
        for (PlanPoints point : routePlan.planPath) {
            points.add(new LatLng(point.lat, point.lng));
        }
        if (planPolyline != null) {
            planPolyline.remove();
        }
        planPolyline = aMap.addPolyline(new PolylineOptions()
                .color(0xFF00FF00)
                .width(getResources().getDimension(R.dimen.track_width))
                .addAll(points));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvNav:
                stopNavigation();
                break;
            case R.id.tvModeSwitch:
                // The mode button moves MAUAL to M2D, M2D to M3D and M3D to M2D, so leaving manual
                // mode always lands in the 2D overview.
                if (mode == Mode.MAUAL) {
                    applyMode(Mode.M2D);
                } else if (mode == Mode.M2D) {
                    applyMode(Mode.M3D);
                } else if (mode == Mode.M3D) {
                    applyMode(Mode.M2D);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Navigation is stopped and the listener removed only if an engine was ever created, since
        // stopNavigation calls into naviEngine.
        mapView.onDestroy();
        if (naviEngine != null) {
            stopNavigation();
            naviEngine.removeAMapNaviListener(naviListener);
        }
        orientationProvider.unregisterSensors();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void openRouteBooks() {
        // The route book list opens with MODE extra 1, and only after the permission check passes.
        if (!checkNavPermission()) return;
        Intent intent = new Intent();
        intent.putExtra("MODE", 1);
        intent.setClass(getActivity(), BooksAty.class);
        startActivityForResult(intent, REQUEST_CODE_BOOKS);
    }

    public void navigateToStart() {
        // Routes from the last known coordinates to the ride's start point from Tracker. Each
        // missing value aborts with a toast before any engine is touched.
        if (navigating) {
            stopNavigation();
        }
        double[] currentLoc = LocationProvider.lastCoords;
        if (currentLoc == null) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        // Raw coordinates go through LocUtils.toLatLng, the same conversion the track points get
        // before drawing.
        LatLng currentLatLng = LocUtils.toLatLng(currentLoc[0], currentLoc[1]);
        LatLng startPoint = Tracker.getStartLatLng(getContext());
        if (startPoint == null) {
            Toast.makeText(getContext(), "未找到起点信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        calculateRoute(currentLatLng, startPoint);
    }

    private void loadRoutePlan(int routeId) {
        // The database is read on a new thread. The plan is selected by routeId, its points are
        // split by the isKey flag into path and key points, and navigation to the key point at
        // planKeyIndex is posted to the UI thread. Any exception, such as get(0) on an empty
        // result, is only printed and no navigation starts.
        new Thread(() -> {
            try {
                OrmLiteSqliteOpenHelper helper = new PlanDBHelper(getActivity().getApplicationContext());
                Dao<RoutePlan, Integer> planDao = helper.getDao(RoutePlan.class);
                Dao<PlanPoints, Integer> pointsDao = helper.getDao(PlanPoints.class);
                routePlan = planDao.queryBuilder().where().eq("", routeId).query().get(0);
                routePlan.planPath = pointsDao.queryBuilder().where().eq("planId", routeId).and().eq("isKey", false).query();
                routePlan.planKeyPoints = pointsDao.queryBuilder().where().eq("planId", routeId).and().eq("isKey", true).query();
                getActivity().runOnUiThread(() -> navigateToKeyPoint(planKeyIndex));
                drawPlanRoute();
                planAdjustor.fitBounds(aMap, DrawTool.dpToPx(getActivity(), 20));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();
    }

    private void initMap(Bundle savedInstanceState) {
        //创建地图
        mapView = (MapView) findView(R.id.mapView);
        // MapView.onCreate must receive the saved state before getMap is called for the map to be
        // set up.
        mapView.onCreate(savedInstanceState);

        mapAdjustor = new MapAdjustor();
        planAdjustor = new MapAdjustor();
        aMap = mapView.getMap();
        // The custom map style is read from a file in the cache directory and then enabled.
        aMap.setCustomMapStylePath(FileUtils.cachePath + "/" + FileUtils.mapStyleFileName);
        aMap.setMapCustomEnable(true);

        //获取地图控件引用
        UiSettings uiSettings = aMap.getUiSettings();
        //是否显示缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        moveCameraToDefault();
        uiSettings.setLogoBottomMargin(-1000);//隐藏logo

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            // Touch-down position; each move event measures its straight-line distance from here.
            private float startX, startY;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = motionEvent.getX() - startX;
                        float dy = motionEvent.getY() - startY;
                        float dis = (float) Math.sqrt(dx * dx + dy * dy);
                        // A drag farther than 50dp from the touch-down point switches to MAUAL, so
                        // the track thread stops moving the camera while the user pans. If 50dp is
                        // 150px, a move of dx 90, dy 120 is exactly 150 and keeps the mode, and
                        // any farther move switches it.
                        if (dis > DrawTool.dpToPx(getActivity(), 50)) {
                            if (mode != Mode.MAUAL) {
                                applyMode(Mode.MAUAL);
                                modeButton.setText("");
                            }
                        }
                        break;
                }
            }
        });

        // The marker and camera target start at the last known location; track updates move them
        // from there.
        LatLng center = LocationProvider.getLastLatLng();
        showLocationMarker(center, R.drawable.ic_cyc_marker);
        cameraBuilder.target(center);
    }

    @Override
    public void initArguments(Bundle bundle) {
        setContentView(R.layout.frag_map);
        initMap(bundle);
        initGuideViews();
        orientationProvider = new OrientationProvider(getActivity());
        // The compass sets the M3D bearing only when there is no fix or the speed is at most 1.1
        // m/s; faster riding is left to the GPS heading in updateCameraForMode.
        orientationProvider.setOnOrientationChangeListener(newOrientation -> {
            if (mode == Mode.M3D) {
                Location location = LocationProvider.lastLocation;
                if (location != null && location.getSpeed() > 1.1) {
                    return;
                }
                cameraBuilder.bearing(newOrientation);
                animateToCameraPosition();
            }
        });
        navButton = (TextView) findView(R.id.tvNav);
        navButton.setOnClickListener(this);//导航结束
        modeButton = (TextView) findView(R.id.tvModeSwitch);
        modeButton.setOnClickListener(this);//状态切换
        // The pending plan is replayed only after the mode and navigation buttons are bound,
        // because starting navigation later writes to both.
        if (pendingPlanId != -1) {
            startRoute(pendingPlanId, planKeyIndex);
        }
        // The home button asks for confirmation before routing back to the start point.
        findView(R.id.ivBackHome).setOnClickListener(v -> {
            new AlertDialog.Builder(getContext()).setTitle("")
                    .setMessage("是否导航到起点？")
                    .setPositiveButton("", (dialog, which) -> navigateToStart())
                    .setNegativeButton("", null).show();
        });
    }

    @Override
    public void onHudViewCancel() {

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Only the flag is cleared, so the old thread finishes its current iteration, including
        // any one-second sleep, before it exits.
        trackThread.running = false;
        mapView.onPause();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A new thread is started on each show, continuing from lastTrackTime, so points stored
        // while hidden are drawn first.
        trackThread = new TrackDrawThread();
        trackThread.start();
        mapView.onResume();
    }


    /****************
     * begin 路径规划
     ********************/

    private void calculateRoute(LatLng from, LatLng to) {
        // The previous engine is unhooked and destroyed before getInstance supplies the one that
        // receives the listener, so callbacks come from a single engine. The result arrives later
        // in onCalculateRouteSuccess.
        if (naviEngine != null) {
            naviEngine.removeAMapNaviListener(naviListener);
            naviEngine.destroy();
        }
        naviEngine = AMapNavi.getInstance(getActivity().getApplicationContext());
        naviEngine.addAMapNaviListener(naviListener);
        NaviLatLng end = new NaviLatLng(to.latitude, to.longitude);
        naviEngine.calculateRideRoute(new NaviLatLng(from.latitude, from.longitude), end);
    }

    /****************
     * end 路径规划
     ********************/

    /**
     * begin 导航相关
     */

    private boolean navigateToKeyPoint(int index) {
        // Returns false without routing when there is no plan, no key point list or no key point
        // at index; the leg-end handler relies on this to detect the end of the plan. Otherwise
        // the key point is stored in planDestination and a route from the current coordinates is
        // requested.
        if (routePlan == null || routePlan.planKeyPoints == null) {
            return false;
        }
        if (index >= routePlan.planKeyPoints.size()) {
            return false;
        }
        double[] currentLoc = LocationProvider.lastCoords;
        LatLng currentLatLngGps = LocUtils.toLatLng(currentLoc[0], currentLoc[1]);
        PlanPoints planPoint = routePlan.planKeyPoints.get(index);
        planDestination = new LatLng(planPoint.lat, planPoint.lng);
        calculateRoute(currentLatLngGps, planDestination);
        return true;
    }

    /**
     * end 导航相关
     */

    /****************
     * 图标
     ********************/

    private void addMarkerAt(LatLng pos, int res) {
        // Each call adds a new marker and keeps no reference to it; here it is used only for the
        // one-time start marker.
        aMap.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromResource(res)));
    }

    private void showLocationMarker(LatLng pos, int res) {
        // A single location marker is created on the first call and only moved afterwards.
        if (locationMarker == null) {
            MarkerOptions options = new MarkerOptions();
            locationMarker = aMap.addMarker(options.position(pos).icon(BitmapDescriptorFactory.fromResource(res)));
        } else {
            locationMarker.setPosition(pos);
        }
    }

    /****************
     * begin 跟踪绘制
     ********************/
    private class TrackDrawThread extends Thread {
        public boolean running = true;

        @Override
        public void run() {
            // Each pass fetches up to 500 points after lastTrackTime, and a null result waits one
            // second. A batch under 100 points counts as caught up: marker and camera are updated
            // and the loop sleeps for a second. Larger batches loop at once. Example: with 1200
            // stored points, batches of 500, 500 and 200 are drawn back to back, and the next
            // empty query triggers the camera update and sleep.
            Tracker tracker = new Tracker(getActivity());
            while (running) {
                try {
                    List<TrackPoint> trackPoints = tracker.queryPointsAfter(lastTrackTime, 500);
                    if (trackPoints == null) {
                        Thread.sleep(1000);
                        continue;
                    }
                    if (trackPoints.size() > 0) {
                        drawTrackPoints(trackPoints);
                    }
                    if (trackPoints.size() < 100) {
                        // The marker, camera and mode are the UI thread's, where touches and the
                        // orientation change them too; nothing moves once the map is hidden.
                        getActivity().runOnUiThread(() -> {
                            if (!running) return;
                            if (lastTrackPoint != null) {
                                LatLng last = lastTrackPoint;
                                showLocationMarker(last, R.drawable.ic_cyc_marker);
                                cameraBuilder.target(last);
                            }
                            updateCameraForMode();
                        });
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void drawTrackPoints(List<TrackPoint> points) {
            // An empty or null batch is ignored, so lastTrackPoint and lastTrackTime stay
            // unchanged.
            if (points == null || points.size() == 0) return;
            List<LatLng> latLngList = new ArrayList<>();
            if (lastTrackPoint != null) {
                latLngList.add(lastTrackPoint);
            }
            for (TrackPoint point : points
                    ) {
                LatLng latLng = LocUtils.toLatLng(point.getLatitude(), point.getLongitude());
                // The very first converted point becomes startPoint and gets the start icon; later
                // batches skip this because startPoint is already set.
                if (startPoint == null) {
                    startPoint = latLng;
                    addMarkerAt(startPoint, R.drawable.ic_poi_start);
                }
                mapAdjustor.include(latLng);
                latLngList.add(latLng);
                // Math.max keeps lastTrackTime from moving back if points arrive out of time
                // order.
                lastTrackTime = Math.max(point.getCurrentTime(), lastTrackTime);
            }
            // The last entry is this batch's final point, which the next batch starts from.
            lastTrackPoint = latLngList.get(latLngList.size() - 1);
            aMap.addPolyline(new PolylineOptions()
                    .color(Color.rgb(255, 101, 14))
                    .width(getResources().getDimension(R.dimen.track_width))
                    .addAll(latLngList));
        }

    }

    /****************
     * end 跟踪绘制
     ********************/

    private void applyMode(Mode mode) {
        // M3D animates to cameraBuilder at once. M2D fits the track bounds or falls back to the
        // default camera when there are none. MAUAL only relabels the button.
        this.mode = mode;
        if (mode == Mode.M3D) {
            modeButton.setText("");
            animateToCameraPosition();
        } else if (mode == Mode.M2D) {
            modeButton.setText("");
            if (!mapAdjustor.fitBounds(aMap, DrawTool.dpToPx(getActivity(), 20))) {
                moveCameraToDefault();
            }
        } else if (mode == Mode.MAUAL) {
            modeButton.setText("");
        }
    }

    public void startRoute(int planId, int index) {
        // The index is stored before the attach check, so a deferred start replayed from
        // initArguments uses the same key point.
        planKeyIndex = index;
        if (getActivity() == null) {
            pendingPlanId = planId;
            return;
        }
        // Any active navigation is stopped, and a location fix is required, before the plan is
        // loaded in the background.
        if (navigating) {
            stopNavigation();
        }
        double[] currentLoc = LocationProvider.lastCoords;
        if (currentLoc == null) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        loadRoutePlan(planId);
    }
}
