/*
 * Shows one recorded ride: the TrackInfo arrives in the intent, and once the map has loaded a
 * TrackReader streams its points back through readerListener. The first point seeds a bounding box
 * and start marker, each batch widens the box, adds a polyline and feeds the speed and altitude
 * charts, and the last point places the end marker, fits the camera and refreshes both charts.
 * Summary figures are recomputed and bound in onResume. The toolbar menu deletes the ride (on the
 * server first when a user is logged in) or opens the edit screen, whose result renames the title.
 * Sharing grabs a map screenshot, composes a header, the screenshot and the stats panel into one
 * bitmap on a worker thread, and hands it to WeChat or Weibo.
 */
package com.dalranor.cycling.module.trkdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.activity.TrackEditActivity;
import com.dalranor.cycling.chart.ChartCoordinate;
import com.dalranor.cycling.pojo.Result;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataBinder;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.cycling.utils.ImageTools;
import com.dalranor.cycling.utils.TrackReader;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.Util;
import com.dalranor.location.LocUtils;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

public class TrackAty extends BaseAty implements View.OnClickListener, AMap.OnMapLoadedListener {
    /**
     * Fallback title pattern used by buildTitle when the track has no name: month/day, then the
     * hour followed by a literal suffix character.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH点");

    private MapView mapView;
    private AMap map;
    private DataBinder dataBinder;
    private String speedUnit;
    private TrackReader trackReader;
    /**
     * Callbacks run in the order first point, batches, last point; the bounding-box fields are
     * only meaningful because onFirstPoint seeds them before any batch calls updateBounds.
     */
    private TrackReader.OnResponseListner readerListener = new TrackReader.OnResponseListner() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFirstPoint(TrackPoint startPoint) {
            // Stored track coordinates are converted with LocUtils before anything is drawn or
            // measured, so the box and the polyline use the same coordinate system.
            final LatLng p = LocUtils.toLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            minLatitude = maxLatitude = p.latitude;
            minLongitude = maxLongitude = p.longitude;

            // 绘制起始点
            addMarker(p, R.drawable.tag_start);
            // Zoom 10 is an interim view centred on the start; onLastPoint later replaces it with
            // fitBounds. Passing a zoom other than -1 also records it in zoomLevel.
            moveCamera(p, 10);

        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onLastPoint(TrackPoint endPoint) {
            final LatLng end = LocUtils.toLatLng(endPoint.getLatitude(), endPoint.getLongitude());
            // 绘制终点
            addMarker(end, R.drawable.tag_end);

            // Runs only after every batch has widened the box, so the camera covers the whole
            // route.
            fitBounds();

            // addPoint only accumulates; the charts are redrawn once here rather than per batch.
            speedChart.refresh();
            altitudeChart.refresh();
        }

        @Override
        public void onPointsBatch(List<TrackPoint> trackPoints, TrackReader reader) {
            // Each batch becomes its own Polyline, so a ride delivered in N batches is drawn as N
            // overlays.
            List<LatLng> points = new ArrayList<>();
            for (TrackPoint trackPoint : trackPoints) {
                LatLng latLng = LocUtils.toLatLng(trackPoint.getLatitude(), trackPoint.getLongitude());
                updateBounds(latLng);
                points.add(latLng);
                // 3.6 is the metres-per-second to kilometres-per-hour factor, so a speed of 5 is
                // plotted as 18. Both charts use the point's cumulative mileage as the x value.
                speedChart.addPoint(trackPoint.getCurrentMile(), trackPoint.getSpeed() * 3.6f);
                altitudeChart.addPoint(trackPoint.getCurrentMile(), (float) trackPoint.getAltitude());
            }
            // The line is 1.2 times the track_width dimension, in pixels.
            PolylineOptions overlayOptions = new PolylineOptions()
                    .color(getResources().getColor(R.color.blue_light))
                    .width(getResources().getDimension(R.dimen.track_width) * 1.2f)
                    .addAll(points);
            Polyline polyline = map.addPolyline(overlayOptions);
            // Same z-index as the start and end markers, which keeps the route above the base map
            // layers.
            polyline.setZIndex(1000);
        }
    };

    /**
     * Bounding box of every converted point seen so far; it holds default zeros until onFirstPoint
     * seeds it.
     */
    private double minLatitude, minLongitude, maxLatitude, maxLongitude;
    /**
     * Last map centre kept by DataCache; onCreate only moves to it when pendingMove is set, and
     * onResume clears that flag.
     */
    private LatLng savedPosition;
    private boolean pendingMove;
    private boolean destroyed;

    /**
     * Set from the "track" intent extra in onCreate and replaced by the edited copy in
     * onActivityResult; buildTitle, deleteTrack and onResume all read it.
     */
    TrackInfo track;
    private ChartCoordinate speedChart;
    private ChartCoordinate altitudeChart;
    private View wxCircleButton;
    private View wxButton;
    private View weiboButton;

    /**
     * Renders the view at its measured size onto a white temporary bitmap, copies that to the
     * canvas at x 0 and the given top, then recycles the temporary. The view must already have
     * been measured, since Bitmap.createBitmap rejects a zero width or height.
     */
    private void drawView(Canvas canvas, View v, int top) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        canvas.drawBitmap(b, 0, top, new Paint());
        b.recycle();
    }

    /**
     * Recycles the bitmap it is given, so the caller must not draw it again afterwards.
     */
    private void drawImage(Canvas canvas, Bitmap bitmap, int top) {
        canvas.drawBitmap(bitmap, 0, top, new Paint());
        bitmap.recycle();
    }

    /**
     * Only widens the box. It depends on the seeding in onFirstPoint.
     */
    private void updateBounds(LatLng latLng) {
        if (latLng.latitude < minLatitude) minLatitude = latLng.latitude;
        if (latLng.longitude < minLongitude) minLongitude = latLng.longitude;
        if (latLng.latitude > maxLatitude) maxLatitude = latLng.latitude;
        if (latLng.longitude > maxLongitude) maxLongitude = latLng.longitude;
    }

    /**
     * Markers share z-index 1000 with the route polylines.
     */
    private void addMarker(LatLng position, int resId) {
        Marker marker = map.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(resId)));
        marker.setZIndex(1000);
    }

    /**
     * -1 means keep the map's current zoom; any other value sets the zoom and stores it in
     * zoomLevel. Both branches reset bearing and tilt to 0, and the move is immediate, not
     * animated.
     */
    private void moveCamera(LatLng latLng, int zoom) {
        if (zoom == -1) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).bearing(0).tilt(0).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).zoom(zoom).bearing(0).tilt(0).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            this.zoomLevel = zoom;
        }
    }

    private Toolbar toolbar;

    /**
     * Needs track to be set already, because buildTitle reads its name and start time.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(buildTitle(track));
        setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Delete and edit are the only handled items; the listener returns false for every
                // item.
                switch (menuItem.getItemId()) {
                    case R.id.actionDelete:
                        deleteTrack();
                        break;
                    case R.id.actionEdit:
                        Intent intent = new Intent();
                        intent.setClass(TrackAty.this, TrackEditActivity.class);
                        // The edit screen receives the track under the same "track" key that
                        // start uses.
                        intent.putExtra("track", track);
                        startActivityForResult(intent, 0);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A logged-in user's ride is deleted on the server first, and the local copy is removed only
     * when the server answers code 0; any other code shows the server's message and keeps the
     * local copy. Without a user, only the local copy is removed.
     */
    private void deleteTrack() {
        if (DataCache.hasUser(this)) {
            final User user = DataCache.getUser(TrackAty.this);
            showProgress("正在删除...");
            // The server identifies the ride by the user id plus the track's start time, and the
            // request is authorised with the cached session key.
            OkWrap.create(Accessor.apiUrl + "TrackAction!deleteTrack")
                    .addParam("trackInfo.userid", "" + user.getUserId())
                    .addParam("trackInfo.startTime", "" + track.getStartTime())
                    .addParam("sessionKey", user.getSessionKey())
                    .enqueuePost(new GsonCallBack<Result>() {
                        @Override
                        public void onFinish() {
                            // Dismisses the dialog opened by showProgress above; this is the only
                            // place the delete flow closes it.
                            super.onFinish();
                            dismissProgress();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(TrackAty.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Call call, Response response, Result result, boolean fromCache) {
                            if (result.getCode() == 0) {
                                deleteLocal();
                            } else {
                                Toast.makeText(TrackAty.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            deleteLocal();
        }
    }

    /**
     * Closes the screen after deleting, because track then refers to a ride that no longer exists.
     */
    private void deleteLocal() {
        new Tracker(this).deleteTrack(track);
        CyclingUtil.showShortToast(this, "删除成功");
        finish();
    }

    /**
     * An empty or null name falls back to the start time formatted with dateFormat.
     */
    private String buildTitle(TrackInfo track) {
        String name = track.getName();
        if (TextUtils.isEmpty(name)) {
            name = dateFormat.format(track.getStartTime());
        }
        return name;
    }

    /**
     * Callers open this screen through here so that the track travels under the "track" extra that
     * onCreate reads.
     */
    public static void start(Context context, TrackInfo track) {
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.setClass(context, TrackAty.class);
        context.startActivity(intent);
    }

    /**
     * The box corners become a LatLngBounds, and the camera fits it with a padding of
     * share_banner_height converted to whole pixels.
     */
    private void fitBounds() {
        LatLng minPoint = new LatLng(minLatitude, minLongitude);
        LatLng maxPoint = new LatLng(maxLatitude, maxLongitude);

        final CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(new LatLngBounds(minPoint, maxPoint),
                        (int) getResources().getDimension(R.dimen.share_banner_height));
        map.moveCamera(cameraUpdate);
    }

    /**
     * mapView.onCreate receives the saved state before getMap is called. The track is read before
     * TrackReader is built, and initToolbar runs last because it needs the track. With no extras,
     * track stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinder = new DataBinder();
        setContentView(R.layout.fg_track_map);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            track = (TrackInfo) arguments.getSerializable("track");
        }
        trackReader = new TrackReader(this.getApplicationContext(), track);
        dataBinder.putValue("trackName", "骑行信息");

        speedUnit = DataCache.getSpeedUnit(this);

        shareView = findViewById(R.id.rl_to_share);

        // Zoom buttons are hidden. The reader is not started here but in onMapLoaded, so the
        // listener only draws onto a map that has finished loading.
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        savedPosition = DataCache.getMapCenter(this);
        if (savedPosition != null && pendingMove) {
            moveCamera(savedPosition, 10);
        }
        map.setOnMapLoadedListener(this);

        // Both charts are views in the layout and receive their points from readerListener.
        speedChart = findViewById(R.id.chartSpeed);
        altitudeChart = findViewById(R.id.chartAlti);

        wxCircleButton = findViewById(R.id.ivWxCircle);
        wxButton = findViewById(R.id.ivWx);
        weiboButton = findViewById(R.id.ivWeibo);

        wxCircleButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

        rootView = findViewById(R.id.rootView);

        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_track, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TrackEditFragment hands the renamed track back under "track" with result code 1.
        if (requestCode == 0 && resultCode == 1 && data != null) {
            track = (TrackInfo) data.getSerializableExtra("track");
            toolbar.setTitle(buildTitle(track));
        }
    }

    @Override
    public void onDestroy() {
        // Set before the superclass and map teardown run.
        this.destroyed = true;
        super.onDestroy();
        // MapView needs each activity lifecycle call forwarded to it; onLowMemory, onPause,
        // onResume and onSaveInstanceState do the same.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // Registering the listener before start ensures that the first-point callback is not
        // missed.
        trackReader.addListener(readerListener);
        trackReader.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Values are rebuilt on every resume, so they follow the current track. Without a track
        // nothing is bound.
        if (track != null) {
            dataBinder.putValue("averageSpeed", CyclingUtil.formatSpeedValue(speedUnit, track.getAverageSpeed()));
            dataBinder.putValue("speedUnit", speedUnit);
            dataBinder.putValue("speedUnit1", speedUnit);
            dataBinder.putValue("maxSpeed", CyclingUtil.formatSpeedValue(speedUnit, track.getMaxSpeed()));
            dataBinder.putValue("rideTime", CyclingUtil.formatElapsed(track.getRideTime()));
            dataBinder.putValue("mileage", CyclingUtil.formatKm(track.getMileage()));
            dataBinder.putValue("startTime", CyclingUtil.formatClockTime(track.getStartTime()));
            // An end time of 0 marks a ride without an end, which is shown as "...".
            if (track.getEndTime() != 0)
                dataBinder.putValue("endTime", CyclingUtil.formatClockTime(track.getEndTime()));
            else
                dataBinder.putValue("endTime", "...");
            // Calories come from mileage and ride time, and the fat figure is derived from that
            // calorie count.
            int cal = CyclingUtil.calculateCalories(track.getMileage(), track.getRideTime());
            dataBinder.putValue("cal", cal);
            dataBinder.putValue("fat", CyclingUtil.calcFat(cal));
            // Pushes every value put above into the matching views under rootView.
            dataBinder.bindViews(rootView);
        }
        pendingMove = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    int zoomLevel;

    /**
     * Current milliseconds with the type as a prefix; "img" yields "img" followed by the clock
     * value, and a null type yields the bare number.
     */
    private String uniqueId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    private void shareToWx(int shareType, Bitmap bitmap) {
        //用图片初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        //设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 60, (int) (1.0f * bitmap.getHeight() / bitmap.getWidth() * 60), true);
        // The full bitmap is recycled straight after the thumbnail is made, so any later use of it
        // must come before this line.
        bitmap.recycle();
        msg.thumbData = Util.bitmapToByteArray(thumb, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueId("img");
        req.message = msg;
        // The WeChat timeline constant goes to the Timeline scene; every other type goes to a chat
        // session.
        req.scene = shareType == shareWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * With Weibo support at level 10351 or higher, a multi message carrying text, the image and a
     * web-page card is sent; below that, only a single image message is sent. If the app reports
     * no supported API at all, only a toast is shown.
     */
    private void shareToWeibo(Bitmap bitmap) {
        weiboApi.registerApp();

        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            if (supportApi >= 10351) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                TextObject textObject = new TextObject();
                textObject.text = "新的里程碑，向大家Show下";
                weiboMessage.textObject = textObject;

                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.imageObject = imageObject;

                WebpageObject mediaObject = new WebpageObject();
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = getResources().getString(R.string.app_name);
                mediaObject.description = "骑着车看世界";

                // 设置缩略图
                mediaObject.setThumbImage(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_app_white_bg)).getBitmap());
                // The card links to Accessor.appStoreUrl.
                mediaObject.actionUrl = Accessor.appStoreUrl;
                mediaObject.defaultText = "骑行世界是服务于骑行者的一款软件，手机客户端包含码表、指南针、线路规划、记录骑行轨迹等功能。是骑行爱好者的不错的选择。";
                weiboMessage.mediaObject = mediaObject;

                // 初始化从第三方到微博的消息请求
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                weiboApi.sendRequest(this, request);
            } else {
                // 初始化微博的分享消息
                WeiboMessage weiboMessage = new WeiboMessage();
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.mediaObject = imageObject;
                // 初始化从第三方到微博的消息请求
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                // 用transaction唯一标识一个请求
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                weiboApi.sendRequest(this, request);
            }
        } else {
            CyclingUtil.showShortToast(this, "当前微博版本不支持分享，升级客户端后再试吧。");
        }
    }

    IWeiboShareAPI weiboApi;
    private IWXAPI wxApi;

    private View shareView;
    MyProgressDialog progressDialog;
    private MyProgressDialog shareProgressDialog;

    /**
     * Keeps the dialog in progressDialog so that dismissProgress can close it later.
     */
    public void showProgress(String message) {
        progressDialog = MyProgressDialog.show(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Both SDK clients are created on first use and reused after that. The map screenshot arrives
     * asynchronously, and composing the image runs on a new thread because drawHeader blocks while
     * loading the avatar; every dialog or toast change is posted back with runOnUiThread.
     */
    public void share(final int type) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        }
        shareProgressDialog = MyProgressDialog.show(this);
        shareProgressDialog.setMessage("数据准备中...");
        shareProgressDialog.show();
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {

            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                new Thread(new Runnable() {
                    public void run() {
                        // 分享图：顶部用户栏 + 地图截图 + 骑行数据
                        int height = DrawTool.dpToPx(TrackAty.this, 60);
                        Bitmap allBitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(),
                                shareView.getMeasuredHeight() + height + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(allBitmap);
                        canvas.drawColor(Color.WHITE);
                        drawHeader(canvas, height);
                        drawImage(canvas, bitmap, height);
                        drawView(canvas, shareView, height + bitmap.getHeight());
                        // A missing app shows a toast, closes the progress dialog and returns
                        // early, so the "sharing" toast below is skipped.
                        switch (type) {
                            case shareWxCircle:
                            case shareWx:
                                if (wxApi.isWXAppInstalled()) {
                                    shareToWx(type, allBitmap);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            CyclingUtil.showShortToast(TrackAty.this, "你尚未安装“微信”");
                                            shareProgressDialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                                break;
                            case shareWeibo:
                                if (weiboApi.isWeiboAppInstalled()) {
                                    shareToWeibo(allBitmap);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            CyclingUtil.showShortToast(TrackAty.this, "你尚未安装“新浪微博”");
                                            shareProgressDialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                                break;
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(TrackAty.this, "正在分享，请稍后...", Toast.LENGTH_SHORT).show();
                                shareProgressDialog.dismiss();
                            }
                        });
                    }
                }).start();
            }

            // Only the single-argument callback above composes and shares the image; this overload
            // does nothing.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });
    }

    /**
     * Paints a solid band of the given height, then draws the rounded avatar inset 10 px on the
     * left, the QR image the same size on the right, and the username between them in white.
     */
    private void drawHeader(Canvas canvas, int height) {
        Paint paint = new Paint();
        paint.setColor(0xff2b4265);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), height), paint);
        User user = DataCache.getUser(this);
        Bitmap qcodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qcode);
        Bitmap avatarBitmap = null;
        try {
            // Waits for the avatar at 500x500. On interruption or failure, or with no user logged
            // in, it stays null and the avatar is skipped.
            avatarBitmap = Glide.with(this).load(user == null ? null : user.getAvatar()).asBitmap().into(500, 500).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // A square inset 10 px from the band edges; with a 180 px band it is (10,10)-(170,170).
        Rect rcDest = new Rect(10, 10, height - 10, height - 10);
        if (avatarBitmap != null) {
            // A radius of half the width turns a square avatar into a circle; the rounded copy is
            // drawn over the full source bounds into rcDest.
            Bitmap avatarRoundedBitmap = ImageTools.toRoundBitmap(avatarBitmap, avatarBitmap.getWidth() / 2);
            Rect rcSrc = new Rect(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
            canvas.drawBitmap(avatarRoundedBitmap, rcSrc, rcDest, paint);
            avatarRoundedBitmap.recycle();
        }

        Rect rcQCode = new Rect(rcDest);
        // Mirrors rcDest against the right edge: on a 1080 px canvas with a 160 px square, the
        // left edge is 1080 - 10 - 160 = 910 and the right edge is 1070.
        rcQCode.left = canvas.getWidth() - 10 - rcDest.height();
        rcQCode.right = canvas.getWidth() - 10;
        canvas.drawBitmap(qcodeBitmap, new Rect(0, 0, qcodeBitmap.getWidth(), qcodeBitmap.getHeight()), rcQCode, paint);
        paint.setTextSize(DrawTool.dpToPx(this, 15));
        paint.setColor(0xff3d3d3d);
        // The text starts 10 dp to the right of the avatar square, even when no avatar was drawn.
        int left = rcDest.right + DrawTool.dpToPx(this, 10);
        paint.setColor(Color.WHITE);
        DrawTool.drawTextInRect(canvas, user == null ? null : user.getUsername(), paint, new RectF(left, 0, canvas.getWidth(), height), 3, true);
        qcodeBitmap.recycle();
    }

    /**
     * Null-checked because it can run before showProgress has ever created a dialog.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private PopupWindow sharePopup;
    private View rootView;

    /**
     * Shows the popup anchored to the bottom of rootView, or dismisses it when it is already
     * showing; the popup and the item listener both call this to open and close it.
     */
    public void togglePopup() {
        if (!sharePopup.isShowing()) {
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {
            sharePopup.dismiss();
        }
    }

    /**
     * Values 0, 1 and 2 select the share target; ShareItemClickListener passes a list position
     * straight to share, so item positions must follow this same order.
     */
    private final int shareWxCircle = 0, shareWx = 1, shareWeibo = 2;

    /**
     * Each of the three share buttons maps to its own constant; any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWxCircle:
                share(shareWxCircle);
                break;
            case R.id.ivWx:
                share(shareWx);
                break;
            case R.id.ivWeibo:
                share(shareWeibo);
                break;
        }
    }
}
