/*
 * Broadcast receiver that registers the app with WeChat under Constants.APP_ID on every broadcast
 * it receives.
 */
package com.dalranor.cycling.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, null).registerApp(Constants.APP_ID);
	}
}
