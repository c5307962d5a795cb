/*
 * Displays one entry as a row with a label, a value and its unit, a lock or map icon, and a focus
 * marker. Data carries the values for one row, and bindData copies them into the views that
 * initView looked up, so initView must run before any bindData call.
 */
package com.dalranor.cycling.activity.riding.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class InfoItem extends ItemView {
    public TextView tvLabel;
    public TextView tvInfo;
    public TextView tvUnit;
    public ImageView ivLock;
    public View vFocus;

    public InfoItem(Context context, Object[] args) {
        super(context, args);
    }

    @Override
    public void bindData(Object data, int position) {
        Data d = (Data) data;
        tvLabel.setText(d.label);
        tvInfo.setText(d.info);
        tvUnit.setText(d.unit);
        // The icon is reset to the lock on every bind, so a recycled row that last showed the map
        // icon does not keep it.
        ivLock.setImageResource(R.drawable.ic_lock_outline_black_24dp);
        // A locked row hides the value with INVISIBLE, which keeps its space in the layout, and
        // shows the lock in its place.
        tvInfo.setVisibility(d.locked ? View.INVISIBLE : View.VISIBLE);
        ivLock.setVisibility(d.locked ? View.VISIBLE : View.INVISIBLE);
        vFocus.setVisibility(d.focused ? View.VISIBLE : View.GONE);

        // Runs after the lock settings so the row with exactly this label always shows the map
        // icon, whatever locked says; label must not be null here.
        if (d.label.equals("地图")) {
            ivLock.setImageResource(R.drawable.ic_map_black_24dp);
            ivLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        setItemView(R.layout.info_item);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        ivLock = (ImageView) findViewById(R.id.ivLock);
        vFocus = findViewById(R.id.vFocus);
    }

    public static class Data {
        public String label;
        public String info;
        public String unit;
        public boolean locked;
        /**
         * Stays -1 until setOrder is called; setOrder and setFocused return this so they can be
         * chained after the constructor.
         */
        public int order = -1;
        public boolean focused = false;

        public Data(String label, String info, String unit, boolean locked) {
            this.label = label;
            this.info = info;
            this.unit = unit;
            this.locked = locked;
        }

        public Data setOrder(int order) {
            this.order = order;
            return this;
        }

        public Data setFocused(boolean focused) {
            this.focused = focused;
            return this;
        }
    }
}
