/*
 * Binds a list of string-keyed maps to rows of one layout: each key names the tag of a view in the
 * row, and the value is written into that view according to the view's type. getView caches the
 * tag-to-view map on each new row, calls the bindItem hook, applies the standard binding and the
 * optional background, and finally calls the bindExtra hook. Both hooks are empty here for
 * subclasses to fill. colorAt and ringAt pick per-row decorations by rotating their tables with a
 * random offset fixed per adapter.
 */
package com.dalranor.cycling.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataBindAdapter extends BaseAdapter {

    public Context context;
    public List<Map<String, Object>> dataList;
    public int layoutRes;
    public int backgroundRes;
    public final String[] colors = new String[]{
            "#e51c23", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#5677fc", "#03a9f4", "#00bcd4",
            "#009688", "#259b24", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b"
    };
    public final int[] ringIcons = new int[] {
            R.drawable.sp_ring_1,
            R.drawable.sp_ring_2,
            R.drawable.sp_ring_3,
            R.drawable.sp_ring_4,
            R.drawable.sp_ring_5,
            R.drawable.sp_ring_6,
            R.drawable.sp_ring_7,
            R.drawable.sp_ring_8,
            R.drawable.sp_ring_9,
            R.drawable.sp_ring_a,
    };
    /**
     * Chosen once in the constructor from 0 to 18; Math.random() is below 1, so the product
     * truncates to at most colors.length - 1.
     */
    public final int colorOffset;

    public DataBindAdapter(Context context, List<Map<String, Object>> dataList,
                           int layoutRes) {
        colorOffset = (int) (Math.random() * colors.length);
        this.context = context;
        this.dataList = dataList;
        this.layoutRes = layoutRes;
    }

    /**
     * With offset 5, position 16 gives index 21 % 19 = 2, the third color; ringAt on the same row
     * gives 21 % 10 = 1, the second ring.
     */
    public int colorAt(int position) {
        return Color.parseColor(colors[(colorOffset + position) % colors.length]);
    }

    public int ringAt(int position) {
        return ringIcons[(colorOffset + position) % ringIcons.length];
    }

    public void setBackgroundRes(int res) {
        backgroundRes = res;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, View> views;
        // The tag lookup uses only the keys of the row that first inflated this view; when the
        // view is recycled, keys found only in a later row's map are not bound.
        if (convertView == null) {
            views = new HashMap<>();

            convertView = LayoutInflater.from(context).inflate(
                    layoutRes, null);

            Map<String, Object> rowData = dataList.get(position);
            Set<String> keys = rowData.keySet();
            for (String tag : keys) {
                View view = convertView.findViewWithTag(tag);
                if (view != null) {
                    views.put(tag, view);
                }
            }
            convertView.setTag(views);
        } else {
            views = (Map<String, View>) convertView.getTag();
        }

        Map<String, Object> rowData = dataList.get(position);

        // bindItem runs before the standard binding, so anything it sets on a tagged view may be
        // overwritten below; the raw Map cast lets the view map pass as Map<String, Object>.
        bindItem(convertView, (Map) views, position, rowData);

        for (String key : views.keySet()) {
            View v = views.get(key);
            if (v instanceof ToggleButton) {
                // The value must be a non-null Boolean, or the unboxing cast throws.
                boolean b = (Boolean) rowData.get(key);
                ((ToggleButton) v).setChecked(b);
            } else if (v instanceof SwitchCompat) {
                // SwitchCompat, like ToggleButton, is itself a TextView, so both checks have to come
                // before the TextView branch.
                boolean b = (Boolean) rowData.get(key);
                ((SwitchCompat) v).setChecked(b);
            } else if (v instanceof TextView) {
                // A null value leaves the text from whatever row this view last showed.
                if (rowData.get(key) != null)
                    ((TextView) v).setText(rowData.get(key).toString());
            } else if (v instanceof ImageView) {
                // Accepts a Drawable, a drawable resource id as an Integer, or a String handed to
                // Glide as the image source; any other value leaves the image unchanged.
                Object o = rowData.get(key);
                if (o instanceof Drawable) {
                    ((ImageView) v).setImageDrawable((Drawable) o);
                } else if (o instanceof Integer) {
                    int drawableRes = (Integer) rowData.get(key);
                    ((ImageView) v).setImageResource(drawableRes);
                } else if (o instanceof String) {
                    String url = (String) rowData.get(key);
                    Glide.with(context).load(url).into((ImageView) v);
                }
            }
        }
        // Zero, the default, means no background is applied.
        if (backgroundRes > 0) {
            convertView.setBackgroundResource(backgroundRes);
        }

        // This runs after all standard binding.
        bindExtra(context, (Map) views, convertView, position);

        return convertView;
    }

    public void bindExtra(Context context, Map<String, Object> views, View view, int position){

    }

    public void bindItem(View convertView, Map<String, Object> views, int position, Map<String, Object> rowData) {

    }
}
