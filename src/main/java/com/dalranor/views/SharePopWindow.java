/*
 * Shares a link to the app through WeChat or Sina Weibo, choosing the target by list position.
 * Positions 0 and 1 go to WeChat timeline and chat, and position 2 goes to Weibo.
 * onShareTargetSelected creates both SDK clients on first use and checks that the matching app is
 * installed, showing a toast if not. It then builds a webpage message with a title, a description
 * and a drawable thumbnail, and sends it. The shareApps and intent fields are read by the item
 * click listener for the positions after these.
 */
package com.dalranor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.Util;
import com.jph.takephoto.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class SharePopWindow extends BasePopWindow implements
		View.OnClickListener {
	private IWXAPI wxApi;
	IWeiboShareAPI weiboApi;
	List<Map<String, Object>> shareApps;
	Intent intent;

	/**
	 * Builds a transaction id from the prefix followed by the current milliseconds, or from the
	 * milliseconds alone for a null prefix, e.g. "webpage" plus the millis.
	 */
	private String appendTimestamp(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		return prefix + System.currentTimeMillis();
	}
	
	private void shareToWeibo() {
		// 1. 注册微博应用
		weiboApi.registerApp();
		// An installed Weibo client that lacks share support gets a toast instead of a request.
		if (weiboApi.isWeiboAppSupportAPI()) {
			// 2. 初始化微博的分享消息
			WeiboMessage weiboMessage = new WeiboMessage();
			WebpageObject webpageObject = new WebpageObject();
			webpageObject.identify = Utility.generateGUID();
			webpageObject.title = getContentView().getContext().getResources().getString(R.string.app_name);
			webpageObject.description = "骑着车看世界";
			// The cast assumes the drawable resolves to a BitmapDrawable; any other drawable type
			// would throw here.
			Bitmap thumbBitmap = ((BitmapDrawable) getContentView().getContext().getResources()
					.getDrawable(com.dalranor.cycling.R.drawable.ic_app_white_bg)).getBitmap();
			webpageObject.setThumbImage(thumbBitmap);
			webpageObject.actionUrl = "http://share.example";
			webpageObject.defaultText = "骑行世界是服务于骑行者的一款软件，手机客户端包含码表、指南针、线路规划、记录骑行轨迹等功能。是骑行爱好者的不错的选择。";
			weiboMessage.mediaObject = webpageObject;
			// 3. 发送请求信息
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			// The content view's context must be an Activity for this cast to succeed.
			weiboApi.sendRequest((Activity) getContentView().getContext(), request);
		} else {
			CyclingUtil.showShortToast(getContentView().getContext(),"当前微博版本不支持分享，升级客户端后再试吧。");
		}
	}

	private void shareToWeixin(int target) {
		// 1. 初始化微信的分享消息
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Accessor.appStoreUrl;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = "骑行世界";
		message.description = "骑行世界是服务于骑行者的一款软件，手机客户端包含码表、指南针、线路规划、记录骑行轨迹等功能。是骑行爱好者的不错的选择。";
		Bitmap thumb = BitmapFactory.decodeResource(getContentView().getContext().getResources(), com.dalranor.cycling.R.drawable.ic_app_white_bg);
		// WeChat takes the thumbnail as bytes rather than as a Bitmap.
		message.thumbData = Util.bitmapToByteArray(thumb, true);
		// 2. 初始化微信的请求消息
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("webpage");
		req.message = message;
		// Target 0 posts to the timeline; any other value sends to a chat session.
		req.scene = target == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		this.wxApi.sendReq(req);
	}

	/**
	 * Positions other than 0 to 2 only create the clients and send nothing.
	 */
	public void onShareTargetSelected(int position) {
		// Both share APIs are created on the first pick and reused after that.
		if (wxApi == null) {
			// The client is registered with the app id before any request is sent through it.
			wxApi = WXAPIFactory.createWXAPI(getContentView().getContext(), "YOUR_WX_APP_ID");
			wxApi.registerApp("YOUR_WX_APP_ID");
		}
		if (weiboApi == null)
			weiboApi = WeiboShareSDK.createWeiboAPI(getContentView().getContext(), "YOUR_WEIBO_APP_KEY");
		switch (position) {
		case 0:
		case 1:
			if (wxApi.isWXAppInstalled())
				shareToWeixin(position);
			else
				CyclingUtil.showShortToast(getContentView().getContext(),"你尚未安装“微信”");

			break;
		case 2:
			// 新浪微博
			if (weiboApi.isWeiboAppInstalled())
				shareToWeibo();
			else
				CyclingUtil.showShortToast(getContentView().getContext(),"你尚未安装“新浪微博”");
			break;
		}
	}

	/**
	 * Dismisses before notifying, so the listener sees the window already closed.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		listener.onEvent(this, v.getId());
	}
}
