/*
 * Holds a response's numeric code, message and plain string result.
 */
package com.dalranor.cycling.pojo;

public class OrderAliResult {

	public int code;

	public String message;

	public String result;

}
