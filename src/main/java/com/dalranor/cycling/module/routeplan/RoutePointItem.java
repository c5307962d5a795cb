/*
 * A list row for one route point (PoiData). It shows the title, a description that is hidden when
 * empty, and the icon, and it greys the row whose position equals the shared commData.index. A tap
 * on the delete control sends the last bound data and position to the listener. params[0] must be
 * the adapter's CommData and params[1] the OnDelClickListener.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class RoutePointItem extends ItemView {
    public final BookAddAty.RoutePointsAdapter.CommData commData;
    public TextView tvName;
    public TextView tvDesc;
    public ImageView iv;
    public View vDel;
    public PoiData poiData;
    public OnDelClickListener onDelClickListener;
    /**
     * Kept from the last bindData, because the delete click set up once in initView reports
     * whatever this row was last bound to.
     */
    public int pos;
    public RoutePointItem(Context context, Object[] params) {
        super(context, params);
        commData = (BookAddAty.RoutePointsAdapter.CommData) params[0];
        onDelClickListener = (OnDelClickListener) params[1];
    }

    @Override
    public void bindData(Object data, int position) {
        PoiData poiData = (PoiData) data;
        pos = position;
        this.poiData = poiData;
        tvName.setText(poiData.title);
        tvDesc.setVisibility(TextUtils.isEmpty(poiData.description) ? View.GONE : View.VISIBLE);
        tvDesc.setText(poiData.description);
        iv.setImageResource(poiData.iconRes);
        // With commData.index 2, row 2 turns grey and every other row is white.
        getContentView().setBackgroundColor(position == commData.index ? 0xffeeeeee : 0xffffffff);
        // Start and end points, recognised by their icon, have their delete control hidden and so
        // cannot be removed from the row.
        vDel.setVisibility(poiData.iconRes == R.drawable.ic_poi_start || poiData.iconRes == R.drawable.ic_poi_end ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView() {
        setItemView(R.layout.route_point_item);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        iv = (ImageView) findViewById(R.id.iv);
        vDel = findViewById(R.id.ivDel);
        vDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelClickListener.onDelete(poiData, pos);
            }
        });
    }

    public interface OnDelClickListener {
        void onDelete(PoiData data, int pos);
    }
}
