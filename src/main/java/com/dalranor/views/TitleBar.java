/*
 * A title bar that reports taps on its left, first-right and second-right buttons to one listener
 * as indices 0, 1 and 2. Taps from other ids, or taps with no listener set, are ignored. Setting a
 * right icon also shows that icon's container; a resource id of 0 shows the container without
 * changing its image.
 */
package com.dalranor.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.cycling.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	public interface OnTitleClickListenter {
		public void onTitleClick(View v, int buttonId);
	}

	private ImageView leftIcon;
	private TextView titleView;
	private ImageView right1Icon;
	private ImageView right2Icon;
	private View right1Container;
	private View right2Container;
	OnTitleClickListenter listener;

	protected TitleBar() {
		super(null);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			switch (v.getId()) {
			case R.id.btn_title_left:
				listener.onTitleClick(v, 0);
				break;
			case R.id.btn_title_right1:
				listener.onTitleClick(v, 1);
				break;
			case R.id.btn_title_right2:
				listener.onTitleClick(v, 2);
				break;
			}
	}

	public void setLeftIcon(int resId) {
		leftIcon.setImageResource(resId);
	}

	public void setOnTitleClickListenter(OnTitleClickListenter titleClickListener) {
		listener = titleClickListener;
	}

	public void setRight1Icon(int resId) {
		right1Container.setVisibility(View.VISIBLE);
		if (resId != 0)
			right1Icon.setImageResource(resId);
	}

	public void setRight2Icon(int resId) {
		right2Container.setVisibility(View.VISIBLE);
		if (resId != 0)
			right2Icon.setImageResource(resId);
	}

	/**
	 * This overload takes a string resource id; the String overload sets literal text.
	 */
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
