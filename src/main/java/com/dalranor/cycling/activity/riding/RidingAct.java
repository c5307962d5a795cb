/*
 * Runs the live riding screen: it binds to a tracking service through ServiceConn, starts tracking
 * once connected, and on each data update rebuilds two grids of ride figures and feeds speeds to a
 * chart meter. The lower grid also switches between a map fragment and a chart fragment, with the
 * chosen cell highlighted. A status subscription closes the screen when the status becomes 1 or 2,
 * and leaving while it is 0 asks whether to pause or finish. The data listener is attached in
 * onResume and removed in onPause, so the grids refresh only while the screen is in the
 * foreground.
 */
package com.dalranor.cycling.activity.riding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sylenix.router.annotation.RouterMap;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.riding.frag.ChartFragment;
import com.dalranor.cycling.activity.riding.frag.MapFragment;
import com.dalranor.cycling.activity.riding.items.InfoItem;
import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.chart.ChartMeter;
import com.dalranor.cycling.eventdriven.ConfigLoader;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.list.MultiItemAdapter;
import com.dalranor.cycling.module.trkdetail.TrackAty;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.service.ServiceConn;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.VipTip;
import com.dalranor.location.StatusProvider;

import io.reactivex.disposables.Disposable;

@RouterMap("cycwo://ride")
public class RidingAct extends BaseAty {
    public GridView summaryGrid;
    public GridView mapGrid;

    public InfoAdapter summaryAdapter;
    public InfoAdapter mapAdapter;

    public ServiceConn serviceConn;
    public ChartMeter meter;
    public String speedUnit;
    /**
     * Starts true, so restricted cells stay locked until onResume finds a stored user; with no
     * user it keeps its last value.
     */
    public boolean vipLocked = true;
    public Disposable statusSubscription;
    public FragBase[] fragments;
    public MapFragment mapFragment;

    /**
     * Position of the focused cell in mapAdapter, where 0 is the map cell; it outlives each grid
     * rebuild because updates re-apply focus from it.
     */
    public int selectedIndex = 0;
    public ChartFragment chartFragment;

    /**
     * Rebuilds both grids from scratch on each update, so item count and order must match
     * initViews, since clicks read cells by position; it returns early while there is no current
     * track.
     */
    public ServiceConn.OnDataUpdateListener dataListener = new ServiceConn.OnDataUpdateListener() {
        @Override
        public void onDataUpdate() {
            TrackInfo track = Tracker.getCurrentTrack();
            if (track == null) return;
            float speed = RealInfo.instance.speed;
            float averageSpeed = track.getAverageSpeed();
            // The meter gets speeds converted with toKmPerHour, while the grid text is formatted
            // from the raw track values together with speedUnit.
            meter.setSpeed(CyclingUtil.toKmPerHour(speed));
            float maxSpeed = CyclingUtil.toKmPerHour(track.getMaxSpeed());
            meter.setMaxspeed(maxSpeed);
            meter.setAvespeed(CyclingUtil.toKmPerHour(track.getAverageSpeed()));
            String duration = CyclingUtil.formatElapsed(track.getRideTime());
            String mileage = CyclingUtil.formatKm(track.getMileage());
            meter.reset();
            String averageSpeedText = CyclingUtil.formatSpeedValue(speedUnit, averageSpeed);
            summaryAdapter.items.clear();
            mapAdapter.items.clear();
            summaryAdapter.items.add(new InfoItem.Data("里程", mileage, "km", false));
            summaryAdapter.items.add(new InfoItem.Data("骑行时间", duration, "", false));
            // Locked flags use vipLocked as read in the latest onResume, so a change in VIP state
            // shows on the next update.
            summaryAdapter.items.add(new InfoItem.Data("最高速度", CyclingUtil.formatSpeedValue(speedUnit, track.getMaxSpeed()), speedUnit, vipLocked));

            mapAdapter.items.add(new InfoItem.Data("地图", "", "", false));
            mapAdapter.items.add(new InfoItem.Data("平均速度", averageSpeedText, speedUnit, false).setOrder(0));
            mapAdapter.items.add(new InfoItem.Data("卡路里", "" + CyclingUtil.calculateCalories(track.getMileage(), track.getRideTime()), "大卡", vipLocked).setOrder(1));
            // String.format without a Locale uses the device default, so 12.3 may show as 12,3 in
            // some locales.
            mapAdapter.items.add(new InfoItem.Data("海拔", String.format("%.1f", RealInfo.instance.distance), "米", vipLocked).setOrder(2));
            ((InfoItem.Data) mapAdapter.items.get(selectedIndex)).setFocused(true);

            // Both adapters are notified only after every cell has been rebuilt and focus set.
            summaryAdapter.notifyDataSetChanged();
            mapAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //横屏时全屏显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//是否为横屏模式
            // requestWindowFeature must run before setContentView, which is why landscape
            // fullscreen setup comes ahead of the layout.
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        }

        // mapFragment must exist before handleIntent runs at the end of onCreate.
        initFragments();

        // 骑行页不黑屏
        if (DataCache.isScreenKeep(this)) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        serviceConn = new ServiceConn(this);
        // Once the service connects, startTracking is called on it.
        serviceConn.setConnectedListener(() -> serviceConn.startTracking());
        // Connecting after the listener is set means the first connection already triggers
        // startTracking.
        serviceConn.connect();
        setContentView(R.layout.riding_act);
        initToolbar();
        initViews();
        // Only statuses 1 and 2 close the screen; the subscription is kept so onDestroy can
        // dispose it.
        statusSubscription = StatusProvider.INSTANCE.subscribeStatus(status -> {
            if (status == 1 || status == 2) {
                finish();
            }

        });
        // Handles the launching intent; intents sent to a running instance arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    private void initFragments() {
        // The assignments inside the call fill fragments in the order they are passed: 0 is the
        // map, 1 the chart.
        fragments = new FragBase[2];
        mapFragment = new MapFragment();
        chartFragment = new ChartFragment();
        loadMultipleRootFragment(R.id.flMap, 0,
                fragments[0] = mapFragment, fragments[1] = chartFragment);
    }

    private void initToolbar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ride_aty_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe and connect in onCreate, releasing the status stream and the
        // service binding.
        statusSubscription.dispose();
        serviceConn.disconnect();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item still falls through to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.actionNav: {
                mapFragment.openRouteBooks();
                break;
            }
            case R.id.actionSettings: {
                SettingsActivity.start(this);
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here, and re-adding it in onResume, keeps updates from touching
        // the grids while paused.
        serviceConn.removeListener(dataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so a unit changed in settings applies at the next grid
        // rebuild.
        speedUnit = DataCache.getSpeedUnit(this);
        serviceConn.addListener(dataListener);
        if (DataCache.hasUser(this)) {
            // Cells lock only when the config requires VIP and the stored user's VIP has expired.
            vipLocked = ConfigLoader.isVipRequired() && DataCache.getUser(this).isVipExpired();
        }
    }

    @Override
    public void confirmExit() {
        // 状态为0时先确认是暂停还是结束骑行
        if (StatusProvider.INSTANCE.currentStatus != 0) {
            super.confirmExit();
        } else {
            // The dialog lets the rider pause or finish; dismissing it without a button leaves the
            // status unchanged.
            showFinishDialog();
        }
    }

    /**
     * Builds placeholder cells before any data arrives; on first creation vipLocked is still true
     * here because onResume has not run, so restricted placeholders start locked.
     */
    public void initViews(){
        summaryGrid = findViewById(R.id.gvInfo);
        mapGrid = findViewById(R.id.gvInfo1);

        // One listener serves both grids; parent decides which adapter the position refers to.
        AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
            InfoAdapter adapter = parent == summaryGrid ? summaryAdapter : mapAdapter;
            InfoItem.Data data = (InfoItem.Data) adapter.items.get(position);
            // A locked cell only prompts, with login when no user is stored and otherwise the VIP
            // tip; focus and fragment stay unchanged.
            if (data.locked) {
               checkVipThenTip();//先提示登录
                return;
            }

            // Summary cells do nothing more; only map-grid cells switch fragments.
            if(parent == mapGrid){
                // Stored before switching so later data updates keep focus on this cell.
                selectedIndex = position;

                // A cell with an order shows the chart in that mode, e.g. tapping 卡路里 (order 1)
                // calls setMode(1); a cell whose order is -1 brings the map back.
                if(data.order != -1){
                    showHideFragment(chartFragment);

                    chartFragment.setLabel(data.label).setMode(data.order);
                }else {
                    showHideFragment(mapFragment);
                }
                highlightMapItem(selectedIndex);
            }

        };
        summaryGrid.setOnItemClickListener(itemClickListener);
        mapGrid.setOnItemClickListener(itemClickListener);
        summaryAdapter = new InfoAdapter(this);
        mapAdapter = new InfoAdapter(this);

        // Values stay empty until the first data update fills them.
        summaryAdapter.items.add(new InfoItem.Data("小计里程", "", "km",false));
        summaryAdapter.items.add(new InfoItem.Data("骑行时间", "", "",false));
        summaryAdapter.items.add(new InfoItem.Data("最高速度", "", speedUnit, vipLocked));

        mapAdapter.items.add(new InfoItem.Data("地图", "", "", false));
        mapAdapter.items.add(new InfoItem.Data("平均速度", "", speedUnit,false).setOrder(0));
        mapAdapter.items.add(new InfoItem.Data("卡路里", "", "大卡", vipLocked).setOrder(1));
        mapAdapter.items.add(new InfoItem.Data("海拔高度", String.format("%.1f", RealInfo.instance.distance), "米", vipLocked).setOrder(2));
        summaryGrid.setAdapter(summaryAdapter);
        mapGrid.setAdapter(mapAdapter);

        // Set before onResume adds dataListener, which writes to the meter.
        this.meter = findViewById(R.id.meter);

    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RidingAct.class);

        context.startActivity(intent);

    }

    private void showFinishDialog() {
        // 暂停 dispatches a status change through the service, while 完成 runs finishRide.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("点击“完成”结束本次骑行")
                .setNegativeButton("暂停",
                        (dialog, which) -> serviceConn.dispatchStatus())
                .setPositiveButton("完成", (dialog, which) -> finishRide())
                .show();
    }

    private void checkVipThenTip() {
        if (!DataCache.hasUser(this)) {
            LoginAty.start(this);
        } else {
            VipTip.show(this);
        }
    }

    /**
     * The track detail screen opens only when the track is not too short, but stopTracking is
     * called either way.
     */
    private void finishRide() {
        if (!Tracker.isTrackTooShort()) {
            TrackAty.start(this, Tracker.getCurrentTrack());
        }

        // The current track is read for TrackAty before tracking is stopped.
        serviceConn.stopTracking();
    }

    private class InfoAdapter extends MultiItemAdapter {
        /**
         * The only registered view type, so every cell in both grids is drawn by InfoItem.
         */
        public static final int ITEM_INFO = 0;

        public InfoAdapter(Context context) { super(context); }
        @Override
        public void registerItemTypes(SparseArray<Class> types,
                SparseArray<Object[]> extraArgs) { types.put(ITEM_INFO, InfoItem.class);
        }
    }

    private void handleIntent(Intent intent) {
        // Both extras are strings parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        String planId = intent.getStringExtra("planId");
        String sepIndex = intent.getStringExtra("sepIndex");
        // A route starts only when both extras are non-empty, e.g. planId "12" and sepIndex "0"
        // call startRoute(12, 0); start() sends neither.
        if (!TextUtils.isEmpty(planId)
                && !TextUtils.isEmpty(sepIndex)) {
            mapFragment.startRoute(Integer.valueOf(planId), Integer.valueOf(sepIndex));
        }
    }

    /**
     * Focuses the cell at index and clears the rest; an index past the end leaves no cell focused.
     */
    private void highlightMapItem(int index){
        for(int i = 0; i < mapAdapter.items.size(); i++){
            ((InfoItem.Data)mapAdapter.items.get(i)).setFocused(i == index);
        }
        mapAdapter.notifyDataSetChanged();
    }
}
