/*
 * Shows the app's about screen. onCreateView inflates the layout, prints the version with the
 * distribution channel appended and sends the text entries' clicks to onClick. onClick either runs
 * an upgrade check through an UpgradeTask that is created lazily and kept for later taps, or opens
 * the help, feedback or share screens. It logs analytics events for the upgrade and share entries.
 */
package com.dalranor.cycling.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mobstat.StatService;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.FeedbackActivity;
import com.dalranor.cycling.activity.ShareAty;
import com.dalranor.cycling.activity.WebActivity;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CommTools;
import com.dalranor.cycling.utils.UpgradeTask;

public class AboutFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private UpgradeTask upgradeTask;

	
	/**
	 * Reads the channel from the "BaiduMobAd_CHANNEL" meta-data entry in the app's own manifest.
	 * Any exception, including the one thrown when the application has no meta-data bundle, is
	 * printed and the empty string is returned. A bundle without the key yields null.
	 */
	public String getChannelName(){

		String channel="";

		try {
			ApplicationInfo appInfo = getActivity().getPackageManager()
					.getApplicationInfo(getActivity().getComponentName().getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_check_update:
			StatService.onEvent(getActivity(), "check_upgrade", "pass");

			// Created on the first tap only, so repeated taps reuse one task.
			if(null == upgradeTask)
			{
				upgradeTask = new UpgradeTask(getActivity());
				
			}
			upgradeTask.setShowTip(true);
			upgradeTask.checkUpgrade();
			break;
			
		case R.id.tv_help:
			// The page title comes from R.string.help, and the URL is Accessor.baseUrl followed by
			// "help.html".
			WebActivity.start(getActivity(),getResources().getString(R.string.help),Accessor.baseUrl + "help.html");
			break;

		case R.id.tv_feed_back:
			FeedbackActivity.start(getActivity());
			break;
			
		case R.id.tv_share:
			StatService.onEvent(getActivity(), "about_share", "pass");
			ShareAty.start(getActivity());
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_about_legacy, container, false);
		TextView versionTV = view.findViewById(R.id.tv_version);
		// Example: version name "2.1" and channel "web" give "v2.1_web". A failed lookup gives
		// "v2.1_", and a missing key gives "v2.1_null".
		versionTV.setText("v" + CommTools.getVersionName(getActivity()) + "_" + getChannelName());
	
		view.findViewById(R.id.tv_system_msg).setOnClickListener(this);		
		view.findViewById(R.id.tv_check_update).setOnClickListener(this);
		view.findViewById(R.id.tv_feed_back).setOnClickListener(this);
		view.findViewById(R.id.tv_help).setOnClickListener(this);
		view.findViewById(R.id.tv_share).setOnClickListener(this);
		return view;
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	

}
