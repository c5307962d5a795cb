/*
 * Holds the WeChat app ID that AppRegister and both entry activities pass to WXAPIFactory, the app
 * secret, and ShowMsgActivity key names for title, message and thumbnail data.
 */
package com.dalranor.cycling.wxapi;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	
	public static class ShowMsgActivity {
        public static final String TITLE = "showmsg_title";
        public static final String MESSAGE = "showmsg_message";
        public static final String THUMB_DATA = "showmsg_thumb_data";
	}
}
