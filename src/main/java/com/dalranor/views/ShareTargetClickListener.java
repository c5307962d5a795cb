/*
 * Handles a tap in the share list. The first three positions go to the popup's built-in WeChat and
 * Weibo sharing. Later positions launch the app stored at that position with a text containing the
 * store link. The popup is dismissed in every case, and anchorView and popWindow must be set
 * before use.
 */
package com.dalranor.views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalranor.cycling.utils.Accessor;

import java.util.Map;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
	View anchorView;
	SharePopWindow popWindow;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < 3)
			popWindow.onShareTargetSelected(position);
		else {
			// shareApps is read at the raw list position, so it needs an entry at every position
			// the list shows.
			Map<String, Object> appInfo = popWindow.shareApps.get(position);
			// The same intent is reused for each launch, and only its target class and text extra
			// are set here.
			popWindow.intent.setClassName(
					(String) appInfo.get("AppPackageName"),
					(String) appInfo.get("AppActivityName"));
			popWindow.intent.putExtra(Intent.EXTRA_TEXT,
					"我正在使用”骑行世界“的骑行软件。挺好用的，试试吧。下载地址:" + Accessor.appStoreUrl);
			anchorView.getContext().startActivity(popWindow.intent);
		}
		popWindow.dismiss();
	}
}
