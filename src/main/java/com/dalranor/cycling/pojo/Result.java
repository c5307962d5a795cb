package com.dalranor.cycling.pojo;

/**
 * Envelope of the app's API answers: code 0 means success, any other code carries a message to
 * show. Subclasses add the payload as result.
 */
public class Result {

	public int code;

	public String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
