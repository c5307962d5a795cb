/*
 * Refreshes the cached user's profile from the server asynchronously, then stores the returned
 * user with its total mileage and time; a cached user with no session key is cleared instead.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.pojo.UserInfoResult;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoRefreshTask {

	public Context context;

	public UserInfoRefreshTask(Context context) {
		super();
		this.context = context;
	}
	public void refresh() {
		User user = DataCache.getUser(context);
		if(user==null)
		{
			return;
		}
		// A user without a session key is removed locally and never sent to the server.
		if(TextUtils.isEmpty(user.getSessionKey())){
			DataCache.clearUser(context);
			return;
		}
		OkWrap.create(Accessor.apiUrl+"CycAction!getUserInfo").addParam("userid", "" + user.getUserId()).addParam("sessionKey", user.getSessionKey()).enqueuePost(new GsonCallBack<UserInfoResult>() {
			@Override
			public void onSuccess(Call call, Response response, UserInfoResult result,
								  boolean isCache) {
				// Only code 0 with a user body updates the cache; any other code shows the
				// server's message as a toast, and network errors are ignored.
				if(result!=null){
					if(result.getCode()==0){
						User userInfo = result.getResult();
						if(userInfo!=null){
							DataCache.setTotalMill(context, userInfo.getTotalMileage());
							DataCache.setTotalTime(context, (long) userInfo.getTotalTime());
							DataCache.setUser(context, userInfo);
						}
					}else{
						CyclingUtil.showShortToast(context, result.getMessage());
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
	}

}
