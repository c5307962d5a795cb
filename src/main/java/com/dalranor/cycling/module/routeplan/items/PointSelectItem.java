/*
 * Shows one key point of a plan as a row with a label and the point's keyName. The label is S for
 * the first position, E for the last, and the position number otherwise, using the count that the
 * DataProvider supplies.
 */
package com.dalranor.cycling.module.routeplan.items;

import android.content.Context;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;

public class PointSelectItem extends ItemView {

    public TextView tvNo;
    public TextView tvDesc;
    public final DataProvider itemPlanData;

    public PointSelectItem(Context context, Object[] args) {
        super(context, args);
        itemPlanData = (DataProvider) args[0];
    }

    @Override
    public void bindData(Object data, int position) {

        // With 4 points, positions 0 to 3 give S, 1, 2, E. With one point, position 0 gives S
        // because that test comes first.
        String no = position == 0 ? "S" : (position == itemPlanData.getPointCount() - 1 ? "E" : position + "");
        tvNo.setText(no);
        tvDesc.setText(((PlanPoints)data).keyName);
    }

    @Override
    public void initView() {
        setItemView(R.layout.item_point_select);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
    }
    public static interface DataProvider {
        int getPointCount();
    }
}
