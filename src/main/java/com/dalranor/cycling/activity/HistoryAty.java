/*
 * Shows the user's saved rides as a list, newest first, with totals for mileage, ride time and
 * ride count. Each time the screen resumes, a background TrackLoader reads every TrackInfo row
 * through OrmLite, sums the totals into activity fields, and the UI thread then copies the rows
 * into the list the adapter shares. A toolbar refresh button starts a server sync when a user is
 * cached, or opens login when not. The sync result arrives as an EventTrackSync over EventBus; the
 * subscription is held only between onResume and onPause.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dalranor.cycling.R;
import com.dalranor.cycling.adapter.TrackerListAdapter;
import com.dalranor.cycling.event.EventTrackSync;
import com.dalranor.cycling.module.trkdetail.TrackAty;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.DatabaseHelper;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.views.MyProgressDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryAty extends BaseAty implements AdapterView.OnItemClickListener {

    /**
     * The same list instance is handed to the adapter in onCreate, so it is only ever cleared and
     * refilled, never replaced.
     */
    List<TrackInfo> tracks = new ArrayList<>();
    private TextView timeView;
    private TextView mileageView;

    private ListView listTracks;
    private TrackerListAdapter adapter;
    private View noTrackView;
    private TrackLoader loader;
    private Dao<TrackInfo, ?> recordDao;
    /**
     * Written by TrackLoader on its background thread and read in onPostExecute on the UI thread.
     */
    private float totalMileage;
    private long totalRideTime;
    private TextView countView;
    private int trackCount;
    private MyProgressDialog progressDialog;

    /**
     * Starts this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HistoryAty.class);
        context.startActivity(intent);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("历史记录");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returning false leaves the item unconsumed. Without a cached user the refresh opens
        // login instead of syncing; with one, the dialog stays up until onEvent sees the
        // EventTrackSync.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.actionRefresh) {
                    boolean loggedIn = DataCache.hasUser(HistoryAty.this);
                    if (!loggedIn) {
                        LoginAty.start(HistoryAty.this);
                    } else {
                        TrackSync.instance.startSync();
                        showProgress();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The list stays empty here; rows and totals are first filled by the loader that onResume
     * starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);
        initToolbar();
        listTracks = findViewById(R.id.lv_tracks);
        timeView = findViewById(R.id.tv_time);
        mileageView = findViewById(R.id.tv_millage);
        countView = findViewById(R.id.tv_count);
        adapter = new TrackerListAdapter(this, tracks);
        listTracks.setOnItemClickListener(this);
        listTracks.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_white)));
        // The divider is 5 dp, converted to pixels for the current screen density.
        listTracks.setDividerHeight(DrawTool.dpToPx(this, 5.0F));
        listTracks.setAdapter(adapter);
        noTrackView = findViewById(R.id.l_no_track);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    /**
     * The dialog is built once, lazily, and reused for every later sync.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.show(this);
            progressDialog.setMessage("同步中...");
        }
        progressDialog.show();
    }

    /**
     * Subscribing to Object means every posted event reaches this method. It hops to the UI thread
     * because the poster may be a background thread. Any EventTrackSync reloads the list and
     * closes the dialog, but only the success and failure values also show a toast.
     */
    @Subscribe
    public void onEvent(final Object event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event instanceof EventTrackSync) {
                    loadTracks();
                    dismissProgress();
                    int value = ((EventTrackSync) event).value;
                    switch (value) {
                        case EventTrackSync.TYPE_SUCCESS:
                            CyclingUtil.showShortToast(HistoryAty.this, "同步成功");
                            break;
                        case EventTrackSync.TYPE_FAILURE:
                            Toast.makeText(HistoryAty.this, "同步失败，请重试", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            }
        });
    }

    /**
     * A row whose stat is STAT_RECORDING is the ride still in progress, so the live track from
     * Tracker is opened instead of the stored row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TrackInfo trackInfo = tracks.get(position);

        TrackAty.start(this, trackInfo.getStat() == TrackInfo.STAT_RECORDING ? Tracker.getCurrentTrack() : trackInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A loader still pending or running is cancelled so that it does not update views while
        // the screen is paused.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTracks();
        EventBus.getDefault().register(this);
    }

    /**
     * A call made while a loader is still pending or running is ignored; a new one starts only if
     * none exists yet or the last one has finished.
     */
    public void loadTracks() {
        if (loader == null || loader.getStatus() == AsyncTask.Status.FINISHED) {
            loader = new TrackLoader();
            loader.execute();
        }
    }


    class TrackLoader extends AsyncTask<Void, Void, List<TrackInfo>> {

        @Override
        public List<TrackInfo> doInBackground(Void[] objects) {
            DatabaseHelper helper = OpenHelperManager.getHelper(HistoryAty.this, DatabaseHelper.class);
            try {
                recordDao = helper.getRecordDataDao();
                // Passing false to orderBy sorts by startTime descending, so the newest ride comes
                // first.
                List<TrackInfo> rs = recordDao.query(recordDao.queryBuilder().orderBy("startTime", false).prepare());
                // The totals are reset before summing so that repeated loads do not add up. For
                // example, rides of 12.5 and 7.5 give a totalMileage of 20.0.
                totalMileage = 0;
                totalRideTime = 0;
                for (TrackInfo t : rs) {
                    totalMileage += t.getMileage();
                    totalRideTime += t.getRideTime();
                }
                trackCount = rs.size();
                return rs;
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            } finally {
                // OrmLite counts helper users, so every getHelper must be matched by this release,
                // even when the query fails.
                OpenHelperManager.releaseHelper();
            }
        }

        @Override
        public void onPostExecute(List<TrackInfo> trackInfos) {
            super.onPostExecute(trackInfos);

            // A null result is treated like an empty one: the list is cleared and the empty view
            // is shown.
            tracks.clear();
            if (trackInfos != null) {
                tracks.addAll(trackInfos);
            }
            if (tracks == null || tracks.size() <= 0) {
                noTrackView.setVisibility(View.VISIBLE);
                listTracks.setVisibility(View.GONE);

            } else {
                // The adapter is only notified when there are rows; when there are none, the list
                // view is hidden instead.
                adapter.notifyDataSetChanged();
                noTrackView.setVisibility(View.GONE);
                listTracks.setVisibility(View.VISIBLE);
            }
            mileageView.setText(CyclingUtil.formatKmWithUnit(totalMileage));

            timeView.setText(CyclingUtil.formatElapsed(totalRideTime));

            countView.setText("" + trackCount);
        }
    }
}
