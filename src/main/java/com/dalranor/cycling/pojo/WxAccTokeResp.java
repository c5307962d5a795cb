/*
 * Holds token response fields whose snake_case names match the JSON keys directly.
 */
package com.dalranor.cycling.pojo;

public class WxAccTokeResp {
	
	public String access_token;
	
	public int expires_in;
	
	public String refresh_token;
	
	public String openid;
	
	public String scope;
	
	public String unionid;
}
