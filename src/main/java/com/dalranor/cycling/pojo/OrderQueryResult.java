/*
 * Extends Result with a RealData payload carried in the result field.
 */
package com.dalranor.cycling.pojo;

/**
 * 下单结果
 */
public class OrderQueryResult extends Result{

	public RealData result;

	public RealData getResult() {
		return result;
	}

	public void setResult(RealData result) {
		this.result = result;
	}
}
