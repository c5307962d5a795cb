/*
 * Receives Weibo share results: onCreate builds the share API and passes the launching intent to
 * handleWeiboResponse, onNewIntent does the same for later intents, and the SDK then calls
 * onResponse, which toasts the outcome and closes the activity.
 */
package com.dalranor.cycling.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class RequestMessageActivity extends Activity implements
		IWeiboHandler.Response {

	IWeiboShareAPI shareApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare TextView gives the activity a content view without a layout file.
		setContentView(new TextView(this));

		shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		shareApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles results delivered to an instance that is already running.
		shareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 show no toast but still finish.
		switch (baseResp.errCode) {
		case 0: // 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1: // 取消
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2: // 失败
			Toast.makeText(this, baseResp.errMsg + ":失败！！", Toast.LENGTH_LONG)
					.show();
			break;
		}
		finish();
	}

}
