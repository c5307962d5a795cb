/*
 * Shows one saved route plan as a list row with its creation time, distance, a delete button and a
 * static-map preview. The preview is drawn from a thinned copy of the path, with start, end and
 * numbered markers for the key points. When the DataProvider reports this row as selected, the row
 * expands into a nested list of its key points, which the inner MyAdapter builds from
 * PointSelectItem rows. Delete taps go to OnActionClickLisener. Point taps go to
 * DataProvider.onPointClick with both the row position and the point position.
 */
package com.dalranor.cycling.module.routeplan.items;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;
import com.dalranor.cycling.list.MultiItemAdapter;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.map.StaticAMap;
import com.dalranor.views.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemPlan extends ItemView {
    /**
     * One formatter is shared by every row. SimpleDateFormat is not thread-safe, so this only
     * holds while binding stays on the UI thread.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public ImageView ivPre;
    public TextView tvCreateTime;
    public TextView tvDistance;
    public View ivDel;
    public OnActionClickLisener onActionClickLisener;
    public final DataProvider provider;
    public RoutePlan dat;
    public NoScrollListView lvItem;
    public MyAdapter adapter;
    public View tvTip;

    /**
     * The args are cast unchecked in the order [listener, provider]. Any other order throws
     * ClassCastException when the row is constructed.
     */
    public ItemPlan(Context context, Object[] args) {
        super(context, args);
        onActionClickLisener = (OnActionClickLisener) args[0];
        provider = (DataProvider) args[1];
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Object data, int position) {
        dat = (RoutePlan) data;
        tvCreateTime.setText(sdf.format(dat.createTime));
        List<double[]> path = new ArrayList<>();
        // The path is sampled with step max(size/30, 1). For example, 95 points give step 3 and
        // indices 0, 3, …, 93, which is 32 points. Fewer than 60 points keeps every point. The
        // last point is included only when the step lands on it.
        for (int i = 0; i < dat.planPath.size(); i += Math.max(dat.planPath.size() / 30, 1)) {
            final PlanPoints planPoints = dat.planPath.get(i);
            path.add(new double[]{planPoints.lat, planPoints.lng});
        }
        StaticAMap staticAMap = new StaticAMap().setSize(480, 192).addPoints(path).setColor("0x025910").setWeight(6);
        // The first key point gets a green S marker, the last a red E, and those between a cyan
        // marker labelled with their index. A single key point gets only S, because the first
        // branch wins.
        for (int i = 0; i < dat.planKeyPoints.size(); i++) {
            final PlanPoints planPoints = dat.planKeyPoints.get(i);
            if (i == 0)
                staticAMap.addMarker("large", new double[]{planPoints.lat, planPoints.lng}, "0x00ff00", "S");
            else if (i == dat.planKeyPoints.size() - 1)
                staticAMap.addMarker("large", new double[]{planPoints.lat, planPoints.lng}, "0xff0000", "E");
            else
                staticAMap.addMarker("large", new double[]{planPoints.lat, planPoints.lng}, "0x00FFFF", i + "");
        }
        // Glide loads the image from the URL that staticAMap builds, so any change to the path or
        // markers changes the URL.
        Glide.with(context).load(staticAMap.toUrl()).into(ivPre);
        tvDistance.setText(CyclingUtil.formatDistance(dat.distance));
        // The lambda captures the position from this bind, so a recycled row reports the position
        // it was bound to most recently.
        ivDel.setOnClickListener(v -> {
            if (onActionClickLisener != null)
                onActionClickLisener.onDeleteClick(position);
        });
        // Expanded only when the provider's getSelectedIndex() equals this row's position. A null
        // provider never expands.
        final boolean selected = provider != null && provider.getSelectedIndex() == position;
        // Reports this row's position together with the tapped point index. Set before
        // setAdapter, which only wires rows to a listener already present.
        lvItem.setOnItemClickListener(pointPosition -> provider.onPointClick(position, pointPosition));
        // An unselected row keeps whatever items the adapter held before, but the list is hidden
        // by the visibility calls below.
        if (selected) {
            adapter.items.clear();
            adapter.items.addAll(dat.planKeyPoints);
            lvItem.setAdapter(adapter);
        }
        lvItem.setVisibility(selected ? View.VISIBLE : View.GONE);
        tvTip.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        setItemView(R.layout.item_plan);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        ivPre = (ImageView) findViewById(R.id.ivPre);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        ivDel = findViewById(R.id.ivDel);
        lvItem = (NoScrollListView) findViewById(R.id.lvItems);
        // There is one adapter per row view, reused across binds. Its items are replaced only when
        // the row is selected.
        adapter = new MyAdapter(getContext());
        tvTip = findViewById(R.id.tvTip);
    }

    public interface OnActionClickLisener {
        void onDeleteClick(int position);
    }

    public interface DataProvider {
        void onPointClick(int planPosition, int pointPos);

        int getSelectedIndex();
    }

    class MyAdapter extends MultiItemAdapter {

        public static final int TYPE_POINT_SELECT = 0;

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void registerItemTypes(SparseArray<Class> idToItems, SparseArray<Object[]> idToArgs) {
            idToItems.put(TYPE_POINT_SELECT, PointSelectItem.class);
            // The count is read from dat at call time, so the S and E labels follow the plan this
            // row was bound to most recently.
            idToArgs.put(TYPE_POINT_SELECT, new Object[]{(PointSelectItem.DataProvider) () -> dat.planKeyPoints.size()});
        }
    }
}
