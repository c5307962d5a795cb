/*
 * Presents a grid of share targets and sends a promotional message to whichever one the user taps.
 * onCreate sets up the WeChat and Weibo SDK handles. It builds shareItems with three fixed
 * entries, followed by every other installed app that accepts plain-text ACTION_SEND, and hands
 * the list to DataBindAdapter. Tapping one of the first three positions goes through shareByIndex,
 * which checks that the target app is installed and then calls shareWebpageToWx or shareToWeibo.
 * Any later position launches that app's activity directly with a text message. The index
 * constants must match the order in which the fixed items are added.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.adapter.DataBindAdapter;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.Util;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAty extends BaseAty {
	/*
	 * 分享项的索引
	 */
	private final int wxTimelineIndex=0,wxFriendIndex=1,weiboIndex=2;
	/*
	 * 微信api
	 */
	private IWXAPI wxApi;
	/*
	 * 微博分享api
	 */
	IWeiboShareAPI weiboShareApi;
	/*
	 * 分享项集合
	 */
	private ArrayList<Map<String, Object>> shareItems;
	/** 用于标识一个请求 */
	private String buildTransactionId(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ShareAty.class);
		context.startActivity(intent);
	}
	
	/**
	 * 向微信发送网页类型的消息
	 * @param index 发送的类型
	 */
	private void shareWebpageToWx(int index) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Accessor.appStoreUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "伴你骑行，丈量世界。";
		msg.description = "每个人心中都会有对自由的渴望。" + "骑上单车一路向前，探索未知的世界。";

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_app_white_bg);
		msg.thumbData = Util.bitmapToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		// Index 0 posts to the timeline; any other value, in practice index 1, sends to a chat
		// session.
		req.scene = (index == wxTimelineIndex) ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
	/**
	 * 向新浪微博发送网页类型的消息
	 */
	private void shareToWeibo() {
		// The app is registered with the Weibo API on each share, right before asking whether the
		// installed client supports the share API; onCreate only creates the handle.
		weiboShareApi.registerApp();
		if (weiboShareApi.isWeiboAppSupportAPI()) {
			WeiboMessage weiboMessage = new WeiboMessage();
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = getResources().getString(R.string.app_name);
			
			mediaObject.description = "骑着车看世界";
			// 设置 Bitmap 类型的图片到网页对象里
			mediaObject.setThumbImage(((BitmapDrawable)getResources().getDrawable(R.drawable.ic_app_white_bg)).getBitmap());
			mediaObject.actionUrl = "http://share.example";
			mediaObject.defaultText = "骑行世界是服务于骑行者的一款软件，手机客户端包含码表、指南针、线路规划、记录骑行轨迹等功能。是骑行爱好者的不错的选择。";
			weiboMessage.mediaObject = mediaObject;
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// The Weibo transaction is just the millisecond timestamp, without the type prefix
			// that buildTransactionId adds for WeChat.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			// 发送请求消息到微博，唤起微博分享界面
			weiboShareApi.sendRequest(ShareAty.this, request);

		} else {
			CyclingUtil.showShortToast(
					this,
					"当前微博版本不支持分享，升级客户端后再试吧。");
		}
	}
	/**
	 * 在索引指引的项上分享
	 * @param index 要进行分享的项
	 */
	public void shareByIndex(int index){
		switch (index) {
		case wxFriendIndex:
		case wxTimelineIndex:
			if (wxApi.isWXAppInstalled())
				shareWebpageToWx(index);
			else
				CyclingUtil.showShortToast(this, "你尚未安装“微信”");
			break;
		case weiboIndex:
			if (weiboShareApi.isWeiboAppInstalled())
				shareToWeibo();
			else
				CyclingUtil.showShortToast(this, "你尚未安装“新浪微博”");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_share);
		getSupportActionBar().setTitle("关于");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// shareByIndex relies on wxApi and weiboShareApi being non-null, so both must be set here,
		// before the grid listener can fire.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		GridView gv = findViewById(R.id.gv_share);
		shareItems = new ArrayList<Map<String, Object>>();
		// 微信分享朋友圈项设置
		Map<String, Object> wxTimelineItem = new HashMap<String, Object>();
		wxTimelineItem.put("icon", R.drawable.ic_wx_circle);
		wxTimelineItem.put("item", "微信朋友圈");
		shareItems.add(wxTimelineItem);
		// 微信分享好友项设置
		Map<String, Object> wxFriendItem = new HashMap<String, Object>();
		wxFriendItem.put("icon", R.drawable.ic_weixin);
		wxFriendItem.put("item", "微信好友");
		shareItems.add(wxFriendItem);
		// 微博分享项设置
		Map<String, Object> weiboItem = new HashMap<String, Object>();
		weiboItem.put("icon", R.drawable.ic_weibo);
		weiboItem.put("item", "新浪微博");
		shareItems.add(weiboItem);

		// 查询所有可以分享文本的应用
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		final PackageManager pm = getPackageManager();
		// 与微信可分享的应用合并排列
		List<ResolveInfo> apps = pm.queryIntentActivities(sendIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo app : apps) {
			// 去掉微信和微博
			String pkgName = app.activityInfo.applicationInfo.packageName;
			// These two packages are already represented by the fixed entries, so they are dropped
			// to avoid duplicate tiles.
			if (pkgName.equals("com.tencent.mm")
					|| pkgName.equals("com.sina.weibo"))
				continue;

			HashMap<String, Object> appItem = new HashMap<String, Object>();
			appItem.put("icon", app.loadIcon(pm));
			appItem.put("item", app.loadLabel(pm));
			// Only these query-built entries carry package and activity names; the click handler
			// reads them for positions past the fixed three.
			appItem.put("AppPackageName", app.activityInfo.applicationInfo.packageName);
			appItem.put("AppActivityName", app.activityInfo.name);
			shareItems.add(appItem);
		}

		// 点击分享项事件处理
		gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 2 are the fixed SDK entries, so this bound must change if fixed
				// items are added or removed.
				if(position<3){
					shareByIndex(position);
				}else{
					// 查询应用进行启动
					Map<String, Object> item = shareItems.get(position);
					sendIntent.setClassName((String)item.get("AppPackageName"), (String)item.get("AppActivityName"));
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							"我正在使用”骑行世界“的骑行软件。挺好用的，试试吧。下载地址:" + Accessor.appStoreUrl);
					startActivity(sendIntent);
				}
			}
		});

		DataBindAdapter adapter = new DataBindAdapter(this, shareItems,
				R.layout.share_grid_item);
		adapter.setBackgroundRes(R.drawable.grid_item);
		gv.setAdapter(adapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes the activity, and the item is still passed on to the superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
