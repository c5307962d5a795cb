package com.dalranor.cycling.pojo;

/**
 * Answer of CycAction!getUserInfo; the payload is the refreshed user.
 */
public class UserInfoResult extends Result {

	public User result;

	public User getResult() {
		return result;
	}
}
