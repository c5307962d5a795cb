/*
 * Lists saved route plans, newest first, from the local plan database and lets the user select,
 * delete or ride them. Each onResume starts a RoutePlanLoader, which reads the plans and their
 * points off the UI thread and then, in onPostExecute, replaces BookAdapter.items. onPause cancels
 * a load that is still running. Every row is an ItemPlan that reads the shared selectedIndex
 * through dataProvider and reports delete and point taps through actionClickListener. A delete
 * removes the row at once and deletes the plan and its points from the database on a separate
 * thread. Location updates run only between onResume and onPause.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.list.MultiItemAdapter;
import com.dalranor.cycling.module.routeplan.db.PlanDBHelper;
import com.dalranor.cycling.module.routeplan.items.ItemPlan;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.location.LocationProvider;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;

public class BooksAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener {
    public View emptyView;
    public ListView listView;
    public BookAdapter adapter;
    public RoutePlanLoader loader;

    public static final String KEY_MODE = "MODE";
    public static final int MODE_NORMAL = 0;//正常模式
    public static final int MODE_SELECT = 1;
    public static final String KEY_PLAN = "KEY_PLAN";
    public static final String KEY_PLAN_POINT_INDEX = "KEY_PLAN_POINT_INDEX";

    /**
     * Set from the launch extras by readExtras, and stays MODE_NORMAL when there are none.
     */
    public int mode = MODE_NORMAL;//页面进入模式
    /**
     * Adapter position of the selected row, or -1; only onItemClick changes it.
     */
    public Integer selectedIndex = -1;

    private void initListView() {
        listView = findViewById(R.id.lvBooks);
        // Grey dividers 10dp high and a transparent selector, so a tap draws no default highlight.
        listView.setDivider(new ColorDrawable(0xFFE5E5E5));
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(DrawTool.dpToPx(this, 10.0F));
        adapter = new BookAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Only the loader's onPostExecute makes this visible or hides it.
        emptyView = findViewById(R.id.clEmpty);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_aty);
        getSupportActionBar().setTitle("路书");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, and readExtras then keeps the
        // default mode.
        readExtras(intent.getExtras());

        initListView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_books, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the selected row clears the selection and tapping any other row selects it. With
        // selectedIndex 2, tapping row 2 gives -1 and tapping row 5 gives 5. The redraw lets every
        // row read the new index.
        selectedIndex = selectedIndex == position ? -1 : position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Opens the plan editor, and the list shows a new plan on return because onResume
            // reloads.
            case R.id.actionAdd:
                Intent intent = new Intent();
                intent.setClass(this, BookAddAty.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationProvider.instance.stopLocating();

        // Cancelling an unfinished load keeps its onPostExecute from running and touching the
        // views after the page has paused.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationProvider.instance.startLocating();

        // A load still running is cancelled before a fresh one starts, so only the newest load
        // fills the list.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
        }

        // Reloading on every resume shows plans that were added or changed on other pages.
        loader = new RoutePlanLoader();
        loader.execute();
    }

    /**
     * Given to each ItemPlan row so that it can read the current selection and report a tap on one
     * of a plan's points.
     */
    public ItemPlan.DataProvider dataProvider = new ItemPlan.DataProvider() {
        @Override
        public int getSelectedIndex() {
            // -1 when no row is selected.
            return selectedIndex;
        }

        @Override
        public void onPointClick(int planIndex, int sepIndex) {
            openRide(planIndex, sepIndex);
        }
    };

    /**
     * Given to each ItemPlan row; index is the row's position in adapter.items.
     */
    public ItemPlan.OnActionClickLisener actionClickListener = new ItemPlan.OnActionClickLisener() {
        @Override
        public void onDeleteClick(int index) {
            final RoutePlan plan = (RoutePlan) adapter.items.get(index);
            // The row leaves the list before the database delete runs. If that delete throws, the
            // error is only printed, and the next load shows whatever the database still holds.
            adapter.items.remove(plan);
            adapter.notifyDataSetChanged();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OrmLiteSqliteOpenHelper helper = new PlanDBHelper(getApplicationContext());
                        Dao<RoutePlan, Integer> dao = helper.getDao(RoutePlan.class);
                        Dao<PlanPoints, Integer> ppDao = helper.getDao(PlanPoints.class);
                        // The plan row is deleted first, then every PlanPoints row whose planId
                        // equals the plan's id.
                        dao.delete(plan);
                        DeleteBuilder<PlanPoints, Integer> ppBuilder = ppDao.deleteBuilder();
                        ppBuilder.where().eq("planId", plan.id);
                        ppBuilder.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    /**
     * Loads all plans with their points on a background thread; routePlans stays null if the first
     * query throws.
     */
    private class RoutePlanLoader extends AsyncTask<Void, Void, Void> {
        public List<RoutePlan> routePlans;

        @Override
        public Void doInBackground(Void... voids) {
            try {
                OrmLiteSqliteOpenHelper helper = new PlanDBHelper(getApplicationContext());
                Dao<RoutePlan, Integer> dao = helper.getDao(RoutePlan.class);
                Dao<PlanPoints, Integer> ppDao = helper.getDao(PlanPoints.class);
                // Descending createTime puts the newest plan first.
                routePlans = dao.queryBuilder().orderBy("createTime", false).query();
                if (routePlans != null) {
                    for (RoutePlan routePlan : routePlans) {
                        // Each plan's points are split by the isKey column: non-key points form
                        // planPath and key points form planKeyPoints.
                        routePlan.planPath = ppDao.queryBuilder().where().eq("planId", routePlan.id).and().eq("isKey", false).query();
                        routePlan.planKeyPoints = ppDao.queryBuilder().where().eq("planId", routePlan.id).and().eq("isKey", true).query();
                    }
                }
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed load shows the empty view and keeps the current rows. An empty result also
            // shows it, and clears the rows.
            if (routePlans == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(routePlans.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.items.clear();
                adapter.items.addAll(routePlans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Single-type adapter in which every position is an ItemPlan row.
     */
    class BookAdapter extends MultiItemAdapter {
        public BookAdapter(Context context) {
            super(context);
        }

        public static final int TYPE_PLAN = 0;

        @Override
        public void registerItemTypes(SparseArray<Class> typeToHolderClz, SparseArray<Object[]> typeToParams) {
            typeToHolderClz.put(TYPE_PLAN, ItemPlan.class);
            // Each ItemPlan row is built with these two objects as its params.
            typeToParams.put(TYPE_PLAN, new Object[]{actionClickListener, dataProvider});
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_PLAN;
        }
    }

    private void readExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        mode = extras.getInt(KEY_MODE, MODE_NORMAL);
    }

    /**
     * Starts the page with no extras, so it opens in MODE_NORMAL.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BooksAty.class);
        context.startActivity(intent);
    }

    private void openRide(int planIndex, int sepIndex) {
        RoutePlan plan = (RoutePlan) adapter.items.get(planIndex);
        // For plan id 7 and sepIndex 2 the address handed to Rt.instance.open ends in
        // ?planId=7&sepIndex=2.
        Rt.instance.open(String.format("cycwo://ride?planId=%s&sepIndex=%s", plan.id, sepIndex));
    }
}
