/*
 * A static row whose btnPre and btnNav buttons share the one click listener passed as args[0].
 * Binding changes nothing.
 */
package com.dalranor.cycling.module.routeplan.items;

import android.content.Context;
import android.view.View;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class PreItem extends ItemView {
    public PreItem(Context context, Object[] args) {
        super(context, args);

    }

    @Override
    public void initView() {
        setItemView(R.layout.item_route_pre);
        // Because both buttons get the same listener, it can tell them apart only by the clicked
        // view.
        findViewById(R.id.btnPre).setOnClickListener((View.OnClickListener) args[0]);
        findViewById(R.id.btnNav).setOnClickListener((View.OnClickListener) args[0]);
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
