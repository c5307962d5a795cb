/*
 * Background task that awards daily experience for sharing or for the first launch of a day, and
 * shows a toast for a nonzero result. markTodayChecked limits each type to once per calendar day
 * by storing a yyyyMMdd string in DataCache's preferences. computeReward gives 100 for each of the
 * three known types.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExperiTask extends AsyncTask<Void, Void, Integer> {
	public static final int TYPE_SHARE_OK = 0;
	public static final int TYPE_SHARE_ALT = 1;
	public static final int TYPE_DAILY = 2;
	public Context context;
	public int type;

	public ExperiTask(Context ctx, int type) {
		this.context = ctx;
		this.type = type;
	}

	private int computeReward() {
		if (!markTodayChecked())
			return 0;
		int experi = 0;
		switch (type) {
		case TYPE_SHARE_OK:
		case TYPE_SHARE_ALT:
		case TYPE_DAILY:
			experi = 100;
			break;
		}
		return experi;
	}

	private String getDescription() {
		String str = "";
		switch (type) {
		case TYPE_SHARE_OK:
		case TYPE_SHARE_ALT:
			str = "分享成功";
			break;
		case TYPE_DAILY:
			str = "每日启动";
			break;
		}
		return str;
	}

	// returns false if this type was already recorded today, otherwise records today
	private boolean markTodayChecked() {
		String key = "experi_type" + type;
		String recordedDay = DataCache.getPrefs(context).getString(key, null);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String todayStr = format.format(date);
		if(recordedDay != null && todayStr.equals(recordedDay))
			return false;
		
		DataCache.getPrefs(context).edit().putString(key, todayStr).commit();
		return true;
	}
	
	public void start() {
		execute();
	}
	
	public void cancel(){
		// After cancel(true), onPostExecute does not run, so dropping the context here keeps it
		// from reaching the toast.
		if(getStatus() != Status.FINISHED)
			cancel(true);
		context = null;
	}

	@Override
	public Integer doInBackground(Void... params) {
		return 0;
	}

	@Override
	public void onPostExecute(Integer result) {
		// Zero means no reward, so nothing is shown.
		if(result != null && result != 0)
			CyclingUtil.showShortToast(context, getDescription()+",获得："+result+"点经验");
		super.onPostExecute(result);
	}

	
}
