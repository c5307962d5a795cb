package com.dalranor.cycling.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order answer; the payload carries the parameters of the pay request.
 */
public class OrderResult extends Result {

	public PayParam result;

	public static class PayParam {
		public String appid;
		public String partnerid;
		public String prepayid;
		@SerializedName("package")
		public String packageX;
		public String noncestr;
		public String timestamp;
		public String sign;
		public String orderId;
	}
}
