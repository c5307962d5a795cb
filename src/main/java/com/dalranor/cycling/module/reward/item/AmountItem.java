/*
 * List row that displays one value as text; initView inflates the amount layout and caches its
 * label, which bindData then fills.
 */
package com.dalranor.cycling.module.reward.item;

import android.content.Context;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;

public class AmountItem extends ItemView {

	private TextView tvAmount;
	
	public AmountItem(Context context, Object[] params) {
		super(context, params);
	}
	
	@Override
	public void bindData(Object data, int position) {
		// Needs non-null data, and initView must have run so tvAmount is set; the value's toString
		// is what appears.
		tvAmount.setText(data.toString());
	}
	
	@Override
	public void initView() {
		setItemView(R.layout.item_amount);
		tvAmount=(TextView) findViewById(R.id.tvAmount);
	}

}
