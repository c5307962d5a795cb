package com.dalranor.cycling.pojo;

/**
 * Login answer; the payload is the logged-in user with its session key.
 */
public class LoginResult extends Result {

	public User result;

	public User getResult() {
		return result;
	}
}
