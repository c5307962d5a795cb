/*
 * Builds the "More" tab. initView inflates the layout, keeps references to the profile views and
 * wires each entry to onClick, which opens the login, user profile, about or settings screens. The
 * profile row opens only for a cached user. The ranking entry does nothing except warn, through
 * showLoginPrompt, when nobody is logged in.
 */
package com.dalranor.cycling.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;

public class MoreFragment extends FragBase implements View.OnClickListener{
	private TextView userName;
	private TextView account;
	private ImageView userAvatar;
	private TextView mileage;
	private TextView time;
	private View loginButton;
	
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows a short "please log in first" toast when DataCache has no user; with a user it does
	 * nothing.
	 */
	private void showLoginPrompt() {
		if (!DataCache.hasUser(this.getActivity())) {
			CyclingUtil.showShortToast(this.getActivity(), "请先登录!");
		}
	}

	@Override
	public void initView() {
		super.initView();
		this.setContentView(R.layout.fg_more);
		this.userAvatar = (ImageView) findView(R.id.ivUser);
		this.userName = (TextView) findView(R.id.tvUserName);
		this.account = (TextView) findView(R.id.tvAccount);
		this.loginButton = findView(R.id.btnLogin);
		this.loginButton.setOnClickListener(this);
		findView(R.id.llSort).setOnClickListener(this);
		findView(R.id.llAbout).setOnClickListener(this);
		findView(R.id.llSetting).setOnClickListener(this);
		this.mileage=(TextView) findView(R.id.tv_millage);
		this.time=(TextView) findView(R.id.tv_time);
		findView(R.id.rl_user).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			LoginAty.start(getActivity());
			break;
		case R.id.rl_user:
			// Without a cached user the tap is ignored silently, unlike the ranking entry, which
			// shows a toast.
			if(DataCache.hasUser(this.getActivity()))
			UserInfoActivity.launch(this.getActivity());
			break;
		case R.id.llSort:
			showLoginPrompt();
			break;
		case R.id.llAbout:
			AboutActivity.start(getActivity());
			break;
		case R.id.llSetting:
			SettingsActivity.start(getActivity());
			break;
		}
	}

}
