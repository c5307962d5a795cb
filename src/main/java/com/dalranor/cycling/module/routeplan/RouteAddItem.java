/*
 * A list row that inflates route_add_item and keeps its one text view; bindData sets nothing, so
 * each row shows the layout unchanged, whatever data it gets.
 */
package com.dalranor.cycling.module.routeplan;

import android.content.Context;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class RouteAddItem extends ItemView {
    public TextView tv;

    public RouteAddItem(Context context, Object[] params) {
        super(context, params);
    }

    @Override
    public void bindData(Object data, int position) {

    }

    @Override
    public void initView() {
        setItemView(R.layout.route_add_item);
        tv = (TextView) findViewById(R.id.tv);
    }
}
