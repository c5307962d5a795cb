/*
 * Version-check response with a result string and description, plus an Item giving the latest APK
 * version, whether updating is mandatory, its release notes and download address; UpgradeTask
 * reads Item to decide whether and how to prompt.
 */
package com.dalranor.cycling.pojo;

public class VersionResult {
	/**
	 * Fields are public as well as reachable through getters and setters, so either route reads or
	 * changes them.
	 */
	public String result;
	public String description;
	public Item item;
	public String getDescription() {
		return description;
	}
	public Item getItem() {
		return item;
	}
	public String getResult() {
		return result;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, so an Item belongs to an enclosing VersionResult.
	 */
	public class Item {
		/**
		 * 版本号
		 */
		private String apkVersion;
		/**
		 * 是否为强制更新
		 */
		private boolean forceFlag;
		/**
		 * 应用说明
		 */
		private String remark;
		/**
		 * 最新应用地址
		 */
		private String url;
		public String getApkVersion() {
			return apkVersion;
		}
		public boolean getForceFlag() {
			return forceFlag;
		}
		public String getRemark() {
			return remark;
		}
		public String getUrl() {
			return url;
		}
		public void setApkVersion(String apkVersion) {
			this.apkVersion = apkVersion;
		}
		public void setForceFlag(boolean forceFlag) {
			this.forceFlag = forceFlag;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
}
