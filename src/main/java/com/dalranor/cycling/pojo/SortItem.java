/*
 * Ranking row holding the user fields inherited from User plus a rank number, weekly riding
 * distance and weekly riding time, filled through plain setters.
 */
package com.dalranor.cycling.pojo;

public class SortItem extends User {
	/**
	 * 序号
	 */
	private long No;
	/**
	 * 骑行里程
	 */
	private float weekDistance;
	/**
	 * 骑行总时长
	 */
	private long weekTime;

	public long getNo() {
		return No;
	}

	

	public float getWeekDistance() {
		return weekDistance;
	}

	public float getWeekTime() {
		return weekTime;
	}

	public void setNo(long no) {
		No = no;
	}



	public void setWeekDistance(float weekDistance) {
		this.weekDistance = weekDistance;
	}

	public void setWeekTime(long weekTime) {
		this.weekTime = weekTime;
	}


}
