/*
 * A list row for one map search result, a PoiItem from the AMap search library, with the title on
 * the first line and the province, city and AdName joined on the second.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class SearchResultItem extends ItemView {
    public TextView tvName;
    public TextView tvDesc;
    public SearchResultItem(Context context, Object[] params) {
        super(context, params);
    }

    @Override
    public void bindData(Object data, int position) {
        PoiItem item = (PoiItem) data;
        tvName.setText(item.getTitle());
        // Empty names are skipped and the rest are joined without a separator: an empty province,
        // city "X" and AdName "Y" give "XY".
        String desc = "";
        desc += TextUtils.isEmpty(item.getProvinceName()) ? "" : item.getProvinceName();
        desc += TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();
        desc += TextUtils.isEmpty(item.getAdName()) ? "" : item.getAdName();
        tvDesc.setText(desc);
    }

    @Override
    public void initView() {
        setItemView(R.layout.poi_result_item);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
    }
}
